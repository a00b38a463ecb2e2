package app.gallery;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import app.gallery.core.AppConfig;

import e.g.b.c.b.f_2;
import e.g.b.c.b.g_2;
import e.g.b.c.b.i_2;

public class BannerAd extends Activity {
    public static i_2 bannerView;

    public static void showBanner(Context context, LinearLayout linearLayout){
        bannerView= new i_2(context);
        bannerView.setAdUnitId(AppConfig.admobBanner);
        linearLayout.addView(bannerView);
        f_2 adRequest = new f_2.a()
                .f();
         g_2 adSize =buildAdSize(context);
        bannerView.setAdSize(adSize);
        bannerView.c(adRequest);

    }
    /**
     * Width is passed in dp, e.g. 1080 px / 2.75 density gives 392 (392.7 truncated).
     */
    public static g_2 buildAdSize(Context context) {
        // Ad width derived from the stored screen width and density
        return g_2.a(context, (int) (AppConfig.screenWidth / AppConfig.screenDensity));
    }


}
