// Stand-in for the ad SDK's AdSize (com.google.android.gms.ads.AdSize): the anchored adaptive size
// has the given width and a height in the 320x50 aspect ratio, kept between 50 dp and the smaller
// of 90 dp and 15% of the screen's height.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    final int widthDp;
    final int heightDp;

    private AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        int screenHeightDp = context.getResources().getConfiguration().screenHeightDp;
        int maxHeightDp = Math.max(50, Math.min(90, Math.round(screenHeightDp * 0.15f)));
        return new AdSize(widthDp, Math.max(50, Math.min(maxHeightDp, Math.round(widthDp * 50 / 320f))));
    }
}
