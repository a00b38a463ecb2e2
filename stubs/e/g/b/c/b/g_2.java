// Stand-in for the ad SDK's AdSize (com.google.android.gms.ads.AdSize): a(Context, widthDp) =
// getCurrentOrientationAnchoredAdaptiveBannerAdSize. It keeps the asked width; the plain banner has no height.
package e.g.b.c.b;

import android.content.Context;

public class g_2 {
    private final int widthDp;

    private g_2(int widthDp) {
        this.widthDp = widthDp;
    }

    public static g_2 a(Context context, int widthDp) {
        return new g_2(widthDp);
    }
}
