// Stand-in for the ad runtime's ValueListener, named in ads/runtime/service/RuntimeComponent.java; a plain type.
package ads.api.value;

public class ValueListener {
}
