// Stand-in for the ad SDK's InterstitialAd (com.google.android.gms.ads.InterstitialAd, play-services-ads 19.x),
// under the obfuscated names the code calls: k(String) = setAdUnitId, h(request) = loadAd,
// i(listener) = setAdListener, f() = isLoaded, o() = show. No ad service is rebuilt: a load whose ad
// unit id is null or empty fails (x, invalid request), every other load is filled (both on the main
// thread, after the caller's current task, so a listener set right after h() hears it) and showing
// closes the ad at once.
package e.g.b.c.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class n {
    private static final int ERROR_CODE_INVALID_REQUEST = 1;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private c_2 listener;
    private boolean loaded;
    private String adUnitId;

    public n(Context context) {
    }

    public void k(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void i(c_2 listener) {
        this.listener = listener;
    }

    public void h(f_2 request) {
        final boolean filled = adUnitId != null && !adUnitId.isEmpty();
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = filled;
                if (listener != null) {
                    if (filled) {
                        listener.N();
                    } else {
                        listener.x(ERROR_CODE_INVALID_REQUEST);
                    }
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
