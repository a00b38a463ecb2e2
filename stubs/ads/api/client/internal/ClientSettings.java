// Stand-in for the ad runtime's ClientSettings, named in ads/runtime/service/RuntimeComponent.java; a plain type.
package ads.api.client.internal;

public class ClientSettings {
}
