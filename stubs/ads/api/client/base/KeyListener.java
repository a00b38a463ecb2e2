// Stand-in for the ad runtime's KeyListener, named in ads/runtime/service/RuntimeComponent.java; a plain type.
package ads.api.client.base;

public class KeyListener {
}
