/*
 * Robolectric check that the settings screen, once set up, holds exactly one AdView in its banner
 * container, still shows the change-pin row, and gives the banner a height of 50 dp.
 */
package app.gallery;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.google.android.gms.ads.AdView;
import spe.photogallery.trentss.R;
import spe.photogallery.trentss.Setting;

@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {

    /** The banner takes its ad size's 50 dp, so the rows above it keep their room. */
    @Test
    public void onlineSettingsScreenGetsABannerInItsSlot() {
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        // Idling the main looper runs work posted during setup before the slot is read.
        shadowOf(getMainLooper()).idle();
        LinearLayout slot = setting.findViewById(R.id.banner_container);
        assertEquals(1, slot.getChildCount());
        assertTrue(slot.getChildAt(0) instanceof AdView);
        assertTrue(setting.findViewById(R.id.btn_changepin1).getGlobalVisibleRect(new Rect()));
        // 50 dp becomes pixels by multiplying by the display density and rounding, e.g. 100 px at
        // density 2.0.
        assertEquals(Math.round(50 * setting.getResources().getDisplayMetrics().density), slot.getChildAt(0).getHeight());
    }
}
