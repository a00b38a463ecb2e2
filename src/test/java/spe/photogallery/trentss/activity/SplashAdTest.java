/*
 * Tests the splash screen's ad flow against a local AdServer proxy that serves a JSON ad config.
 * Each launch marks the app as not on its first run. The tests check that the fetched values land
 * in the static AppConfig fields. They also check the order of screens: a waiting dialog while the
 * splash ad loads, then MainActivity once 1100 ms of looper time have passed. Other cases are
 * covered too: a config whose splash unit id is empty, a return from app settings after the
 * storage permission is granted there, and an ad load that finishes while the splash is stopped.
 * Each test starts a server, and the After method stops it and puts AppConfig back.
 */
package spe.photogallery.trentss.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.gallery.core.AppConfig;
import host.media.MediaStoreProvider;
import host.net.AdServer;
import photo.gallery.core.util.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private AdServer server;
    /**
     * The AppConfig values are captured when each test instance is created, before any fetch. The
     * After method writes them back, because a fetch overwrites the statics.
     */
    private final String[] ids = {AppConfig.admobSplash, AppConfig.admobInterstitialGallery,
            AppConfig.admobInterstitialSaver, AppConfig.admobBanner, AppConfig.admobNativeAdvance1};
    private final int[] ints = {AppConfig.splashOn, AppConfig.albumClick, AppConfig.backClick};

    @After
    public void stopServerAndRestoreConfig() {
        // server is set by every test, so stop always has a server to act on here.
        server.stop();
        // The fetched config lives in static fields; later test classes must not inherit it.
        AppConfig.admobSplash = ids[0];
        AppConfig.admobInterstitialGallery = ids[1];
        AppConfig.admobInterstitialSaver = ids[2];
        AppConfig.admobBanner = ids[3];
        AppConfig.admobNativeAdvance1 = ids[4];
        AppConfig.splashOn = ints[0];
        AppConfig.albumClick = ints[1];
        AppConfig.backClick = ints[2];
    }

    /** A later launch (not the first) of the splash with the config server serving config. */
    private SplashActivity launchWith(File config) throws Exception {
        server = AdServer.startProxy(config);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Setting the "oneTime" preference to "1" before building the splash makes it take the
        // later-launch path.
        PrefUtils.setPref(app, "oneTime", "1");
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void laterLaunchShowsWaitingDialogThenSplashAdThenHome() throws Exception {
        SplashActivity splash = launchWith(AdServer.DEFAULT_CONFIG); // splash_on 1
        // The config is fetched on AsyncTask's executor; the ad load is answered on the main looper.
        Dialog waiting = null;
        // The config is fetched outside the looper's clock. Up to 400 rounds each idle the looper
        // and, until a dialog is showing, sleep 25 ms, which gives about 10 s in total.
        for (int i = 0; i < 400 && waiting == null; i++) {
            shadowOf(getMainLooper()).idle();
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest.isShowing()) {
                waiting = latest;
            } else {
                Thread.sleep(25);
            }
        }
        assertNotNull(waiting);
        // While the waiting dialog shows, no next activity has started yet.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Moving the clock on 1100 ms covers the waiting dialog's delay. After that the dialog has
        // closed and MainActivity has been started.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(waiting.isShowing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Each static now holds the value from the served config, not the value captured before
        // the test.
        assertEquals("standin-splash", AppConfig.admobSplash);
        assertEquals("standin-interstitial-gallery", AppConfig.admobInterstitialGallery);
        assertEquals("standin-interstitial-saver", AppConfig.admobInterstitialSaver);
        assertEquals("standin-banner", AppConfig.admobBanner);
        assertEquals("standin-native", AppConfig.admobNativeAdvance1);
        assertEquals(1, AppConfig.splashOn);
        assertEquals(3, AppConfig.albumClick);
        assertEquals(3, AppConfig.backClick);
    }

    /** The splash ad is on but has no unit id: its load fails and the splash goes on to Home at once. */
    @Test
    public void splashAdWithoutUnitIdFailsAndGoesHome() throws Exception {
        File config = folder.newFile("ads_config.json");
        // A copy of the default config is written with the splash unit id set to an empty string.
        // All other values stay the same.
        Files.write(config.toPath(), new String(Files.readAllBytes(AdServer.DEFAULT_CONFIG.toPath()), StandardCharsets.UTF_8)
                .replace("\"standin-splash\"", "\"\"").getBytes(StandardCharsets.UTF_8));
        SplashActivity splash = launchWith(config);
        // The clock stays still: a filled ad would wait 1100 ms on its waiting dialog first.
        Intent next = null;
        // Only idle is called, never idleFor, so delayed tasks do not run. Reaching MainActivity
        // therefore shows the splash did not wait on a delayed ad.
        for (int i = 0; i < 400 && next == null; i++) {
            shadowOf(getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(25);
            }
        }
        assertEquals("", AppConfig.admobSplash);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Storage granted in app settings on a later launch: back on the splash, the ad shows, then Home opens. */
    @Test
    public void returnFromAppSettingsWithStorageGrantedShowsSplashAdThenHome() throws Exception {
        server = AdServer.startProxy(AdServer.DEFAULT_CONFIG);
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        PrefUtils.setPref(app, "oneTime", "1");
        // The preference marks READ_EXTERNAL_STORAGE as asked before, but it is not granted. Setup
        // then shows an AlertDialog whose positive button opens the app's settings page.
        app.getSharedPreferences("permissionStatus", 0).edit().putBoolean(Manifest.permission.READ_EXTERNAL_STORAGE, true).commit();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The splash is stopped while settings is in front. The grant is made while it is stopped,
        // the same way a user grants it in settings.
        controller.pause().stop();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller.restart();
        // The settings screen returns RESULT_CANCELED with no data. The splash must check the
        // permission itself rather than trust the result.
        shadowOf(splash).receiveResult(settings, Activity.RESULT_CANCELED, null);
        controller.resume().postResume();
        Dialog waiting = null;
        for (int i = 0; i < 400 && waiting == null; i++) {
            shadowOf(getMainLooper()).idle();
            Dialog latest = ShadowDialog.getLatestDialog();
            waiting = latest != null && latest.isShowing() ? latest : null;
            // Once a showing dialog is found, it sleeps 0 ms so the loop ends without waiting
            // further.
            Thread.sleep(waiting == null ? 25 : 0);
        }
        assertNotNull(waiting);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** Home pressed on the splash before its ad loads: back on the splash, the ad shows, then Home opens. */
    @Test
    public void adLoadedWhileInBackgroundShowsOnReturnThenHome() throws Exception {
        server = AdServer.startProxy(AdServer.DEFAULT_CONFIG);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        PrefUtils.setPref(app, "oneTime", "1");
        // The fetch waits behind this gate on AsyncTask's serial executor until the splash is stopped.
        CountDownLatch gate = new CountDownLatch(1), fetched = new CountDownLatch(1);
        // This task blocks AsyncTask's serial executor until the gate opens. The splash's fetch is
        // queued behind it, so the fetch cannot finish before the splash is stopped.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        controller.pause().stop();
        gate.countDown();
        // Queued after the fetch on the same serial executor, this task only runs once the fetch
        // is done. Its latch shows the fetch finished, with a 30 s limit.
        AsyncTask.SERIAL_EXECUTOR.execute(fetched::countDown);
        assertTrue(fetched.await(30, TimeUnit.SECONDS));
        // The 1100 ms that would end the waiting dialog pass while the splash is stopped, and no
        // activity is started.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        // After the splash comes back to the front, idling alone is enough to start MainActivity.
        controller.restart().resume().postResume();
        shadowOf(getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
