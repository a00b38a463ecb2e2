package spe.photogallery.trentss.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import host.media.MediaStoreProvider;
import photo.gallery.core.util.PrefUtils;
import spe.photogallery.trentss.R;
import spe.photogallery.trentss.activity.pinlock.SetLockPinActivity;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** Launches the splash and waits for the activity it opens. */
    private Intent launch() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; i < 400; i++) {
            shadowOf(getMainLooper()).idle();
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("the splash opened nothing");
    }

    @Test
    public void firstLaunchSeedsPrefsAndOpensPatternSetup() throws Exception {
        Intent next = launch();
        assertEquals(SetLockPinActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", PrefUtils.getPref(context, "slideTimeDelay"));
        assertEquals("4", PrefUtils.getPref(context, "gridColumn"));
    }

    @Test
    public void laterLaunchOpensMainOnAlbumTab() throws Exception {
        PrefUtils.setPref(context, "oneTime", "1");
        PrefUtils.setPref(context, "gridColumn", "4");
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(getMainLooper()).idle();
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Picture", tabs.getTabAt(0).getText().toString());
        assertEquals("Album", tabs.getTabAt(1).getText().toString());
        assertEquals("Private", tabs.getTabAt(2).getText().toString());
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(1, MainActivity.viewPager.getCurrentItem());
    }

    @Test
    public void backOnMainShowsRateDialog() {
        PrefUtils.setPref(context, "gridColumn", "4");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(main.isFinishing());
        dialog.findViewById(R.id.btn_rate).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertNotNull(store);
        assertEquals("https://play.google.com/store/apps/details?id=spe.photogallery.trentss", store.getDataString());
        assertFalse(dialog.isShowing());
    }
}
