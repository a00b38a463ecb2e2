/*
 * Two Robolectric tests of the interstitial ad manager. The first starts a local ad server, writes
 * one JPEG into a "Trips" album, sets the album-click setting and gallery ad unit, and taps the
 * first album twice. The first tap must show one dialog, open AlbumItemActivity and replace the
 * loaded interstitial; the second must open the album with no new dialog and keep the same ad. The
 * second test checks that showing before a load has answered leaves neither the loading flag nor a
 * waiting dialog.
 */
package app.gallery;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.gallery.adapter.AlbumAdapter;
import app.gallery.core.AppConfig;
import com.google.android.gms.ads.InterstitialAd;
import host.media.MediaStoreProvider;
import host.net.AdServer;
import spe.photogallery.trentss.R;
import spe.photogallery.trentss.activity.AlbumItemActivity;
import spe.photogallery.trentss.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest {

    @Test
    public void galleryInterstitialRunsOnFirstAlbumTapNotOnSecond() throws Exception {
        // The finally block stops this server and puts back the two AppConfig values saved below,
        // so later tests see the first settings.
        AdServer server = AdServer.startProxy(AdServer.DEFAULT_CONFIG);
        int albumClick = AppConfig.albumClick;
        String adUnitId = AppConfig.admobInterstitialGallery;
        try {
            Application app = RuntimeEnvironment.getApplication();
            File album = new File(Environment.getExternalStorageDirectory(), "Trips");
            album.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(album, "a.jpg"))) {
                // An 8x8 bitmap saved as JPEG gives the album one readable image file.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
            GalleryState.initGallery(app);
            AppConfig.albumClick = 3;
            AppConfig.admobInterstitialGallery = "standin-interstitial-gallery";
            // The static click counter is reset so that the first tap here is the first one
            // counted, whatever earlier tests did.
            AlbumAdapter.clickCounter = 0;

            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            GridView grid = main.findViewById(R.id.gvAlbumName);
            // Waits until the grid has a cell, idling the looper and sleeping 25 ms per round, for
            // at most 1000 rounds.
            for (int i = 0; i < 1000 && grid.getChildCount() == 0; i++) {
                shadowOf(getMainLooper()).idle();
                Thread.sleep(25);
            }
            // Dialogs already shown, so the check below counts only the one opened by the tap.
            int dialogs = ShadowDialog.getShownDialogs().size();
            InterstitialAd loaded = InterstitialAdManager.getInterstitial();

            grid.getChildAt(0).performClick();
            Intent opened = null;
            // Polls for at most 500 rounds of 100 ms looper time and a 20 ms sleep, because the
            // album activity is started only after posted work runs.
            for (int i = 0; i < 500 && opened == null; i++) {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                opened = shadowOf(main).getNextStartedActivity();
            }
            assertNotNull(opened);
            assertEquals(AlbumItemActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
            // shown, closed at once, and a fresh one loaded
            assertNotSame(loaded, InterstitialAdManager.getInterstitial());
            shadowOf(getMainLooper()).idle();

            loaded = InterstitialAdManager.getInterstitial();
            grid.getChildAt(0).performClick();
            // No polling here: the test expects the second click to start the album at once, with
            // no dialog.
            opened = shadowOf(main).getNextStartedActivity();
            assertEquals(AlbumItemActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
            assertSame(loaded, InterstitialAdManager.getInterstitial());
        } finally {
            server.stop();
            AppConfig.albumClick = albumClick;
            AppConfig.admobInterstitialGallery = adUnitId;
        }
    }

    @Test
    public void showAdBeforeTheAdHasLoadedLeavesNoWaitingDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialAdManager.loadAd(activity); // answered later, on the main looper
        InterstitialAdManager.showAd(activity);
        assertFalse(InterstitialAdManager.loading);
        assertFalse(InterstitialAdManager.getWaitingDialog().isShowing());
    }
}
