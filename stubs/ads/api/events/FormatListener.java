// Stand-in for the ad runtime's FormatListener, named in ads/runtime/service/RuntimeComponent.java; a plain type.
package ads.api.events;

public class FormatListener {
}
