package app.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import e.g.b.c.b.i_2;
import spe.photogallery.trentss.R;
import spe.photogallery.trentss.Setting;

@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {

    @Test
    public void onlineSettingsScreenGetsABannerInItsSlot() {
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        LinearLayout slot = setting.findViewById(R.id.banner_container);
        assertEquals(1, slot.getChildCount());
        assertTrue(slot.getChildAt(0) instanceof i_2);
    }
}
