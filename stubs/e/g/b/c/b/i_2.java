// Stand-in for the ad SDK's banner AdView (com.google.android.gms.ads.AdView): setAdUnitId, setAdSize
// and c(request) = loadAd. No ad service is rebuilt: the banner is an empty view that keeps what it is given.
package e.g.b.c.b;

import android.content.Context;
import android.view.View;

public class i_2 extends View {
    private String adUnitId;
    private g_2 adSize;
    private f_2 request;

    public i_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(g_2 adSize) {
        this.adSize = adSize;
    }

    public void c(f_2 request) {
        this.request = request;
    }
}
