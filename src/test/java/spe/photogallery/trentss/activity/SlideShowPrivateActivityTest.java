package spe.photogallery.trentss.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.gallery.GalleryData;
import app.gallery.model.CustomMediaPrivate;
import photo.gallery.core.util.PrefUtils;
import spe.photogallery.trentss.R;

@RunWith(RobolectricTestRunner.class)
public class SlideShowPrivateActivityTest {
    /** Settings stores intervals such as "2.5" seconds; the show advances on them and ends after the last picture. */
    @Test
    public void decimalIntervalAdvancesAndEndsAfterLastPicture() {
        PrefUtils.setPref(RuntimeEnvironment.getApplication(), "slideTimeDelay", "2.5");
        GalleryData.favoriteItems.clear();
        for (int i = 0; i < 3; i++) {
            GalleryData.favoriteItems.add(new CustomMediaPrivate(i, 1, 0L, "", "b", "p", "/orig/" + i + ".jpg", "/hidden/" + i + ".jpg"));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SlideShowPrivateActivity.class)
                .putExtra(GalleryData.KEY_POSITION, 1);
        SlideShowPrivateActivity show = Robolectric.buildActivity(SlideShowPrivateActivity.class, intent).setup().get();
        ViewPager pager = show.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(2, pager.getCurrentItem());
        // the last picture stays 2.5 s (wide margins: the pager's frames move the clock a little too)
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2200));
        assertFalse(show.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(show.isFinishing());
    }
}
