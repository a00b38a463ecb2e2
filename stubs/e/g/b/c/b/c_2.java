// Stand-in for the ad SDK's AdListener (com.google.android.gms.ads.AdListener, play-services-ads 19.x),
// under the obfuscated name the code calls: N() = loaded, u() = closed, x(int) = failed to load.
package e.g.b.c.b;

public abstract class c_2 {
    public void N() {
    }

    public void u() {
    }

    public void x(int errorCode) {
    }
}
