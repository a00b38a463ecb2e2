package app.gallery.core;

import android.content.Context;

import spe.photogallery.trentss.activity.MainActivity;

/**
 * App-wide settings. SplashActivity fills the ad ids and click intervals from the remote config.
 */
public class AppConfig {
    public static String admobSplash;
    public static String admobInterstitialGallery;
    public static String admobInterstitialSaver;
    public static String admobBanner;
    public static String admobNativeAdvance1;
    public static int splashOn;
    public static int albumClick;
    public static int backClick;
    public static boolean adLoaded;
    public static int screenWidth;
    public static float screenDensity;
    public static String privacyUrl = "http://privacy-policy.example/gallery.html";

    /**
     * The same network rule as MainActivity.isNetworkAvailable.
     */
    public static boolean isOnline(Context context) {
        return MainActivity.isNetworkAvailable(context);
    }

    /**
     * Nothing records a rating, so the rate prompt is always offered.
     */
    public static boolean isRated(Context context) {
        return false;
    }
}
