// Stand-in for the ad SDK's AdSize (com.google.android.gms.ads.AdSize): a(Context, widthDp) =
// getCurrentOrientationAnchoredAdaptiveBannerAdSize: the given width and a height in the 320x50
// aspect ratio, kept between 50 dp and the smaller of 90 dp and 15% of the screen's height.
package e.g.b.c.b;

import android.content.Context;

public class g_2 {
    final int widthDp;
    final int heightDp;

    private g_2(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public static g_2 a(Context context, int widthDp) {
        int screenHeightDp = context.getResources().getConfiguration().screenHeightDp;
        int maxHeightDp = Math.max(50, Math.min(90, Math.round(screenHeightDp * 0.15f)));
        return new g_2(widthDp, Math.max(50, Math.min(maxHeightDp, Math.round(widthDp * 50 / 320f))));
    }
}
