// Stand-in for the ad SDK's InterstitialAd (com.google.android.gms.ads.InterstitialAd, play-services-ads 19.x),
// under the obfuscated names the code calls: k(String) = setAdUnitId, h(request) = loadAd,
// i(listener) = setAdListener, f() = isLoaded, o() = show. No ad service is rebuilt: every load is
// filled (on the main thread, after the caller's current task, so a listener set right after h() hears it)
// and showing closes the ad at once.
package e.g.b.c.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class n {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private c_2 listener;
    private boolean loaded;

    public n(Context context) {
    }

    public void k(String adUnitId) {
    }

    public void i(c_2 listener) {
        this.listener = listener;
    }

    public void h(f_2 request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.N();
                }
            }
        });
    }

    public boolean f() {
        return loaded;
    }

    public void o() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (listener != null) {
            listener.u();
        }
    }
}
