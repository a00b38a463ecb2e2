package photo.gallery.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences store for the app's settings. A key that was never set reads as "0".
 */
public class PrefUtils {
    private static final String PREFS_NAME = "gallery_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getPref(Context context, String key) {
        return prefs(context).getString(key, "0");
    }

    public static void setPref(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
