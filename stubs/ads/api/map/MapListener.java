// Stand-in for the ad runtime's MapListener, named in ads/runtime/service/RuntimeComponent.java; a plain type.
package ads.api.map;

public class MapListener {
}
