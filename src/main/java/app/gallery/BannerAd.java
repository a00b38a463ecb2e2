/*
 * Creates a banner AdView and keeps it in a static field, adds it to the given layout, gives it an
 * adaptive anchored size for the current orientation, then requests an ad. The size is set before
 * loadAd because AdView needs one before loading.
 */
package app.gallery;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import app.gallery.core.AppConfig;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BannerAd extends Activity {
    public static AdView bannerView;

    public static void showBanner(Context context, LinearLayout linearLayout){
        bannerView= new AdView(context);
        bannerView.setAdUnitId(AppConfig.admobBanner);
        linearLayout.addView(bannerView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
         AdSize adSize =buildAdSize(context);
        bannerView.setAdSize(adSize);
        bannerView.loadAd(adRequest);

    }
    /**
     * The width passed is the stored screen width divided by the density, cut to an int, so a
     * width of 1080 with density 3 gives 360.
     */
    public static AdSize buildAdSize(Context context) {
        // Ad width derived from the stored screen width and density
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, (int) (AppConfig.screenWidth / AppConfig.screenDensity));
    }


}
