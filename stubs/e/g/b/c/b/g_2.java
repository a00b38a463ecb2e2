// Stand-in for the ad SDK's AdSize (com.google.android.gms.ads.AdSize): a(Context, widthDp) =
// getCurrentOrientationAnchoredAdaptiveBannerAdSize. The plain banner has no size of its own.
package e.g.b.c.b;

import android.content.Context;

public class g_2 {
    private g_2() {
    }

    public static g_2 a(Context context, int widthDp) {
        return new g_2();
    }
}
