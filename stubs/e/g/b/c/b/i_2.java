// Stand-in for the ad SDK's banner AdView (com.google.android.gms.ads.AdView): setAdUnitId, setAdSize
// and c(request) = loadAd. No ad service is rebuilt: the banner is an empty view.
package e.g.b.c.b;

import android.content.Context;
import android.view.View;

public class i_2 extends View {
    public i_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(g_2 adSize) {
    }

    public void c(f_2 request) {
    }
}
