/*
 * Drives the app's launch flow under Robolectric and checks where each entry point leads. Every
 * test starts with storage granted and MediaStoreProvider registered; some deny storage again. A
 * test then starts the splash, Home or the picker and reads three things: the Intent of the next
 * activity, the prefs written through PrefUtils, and the static GalleryData lists the splash
 * fills. The splash hands off only by starting another activity, so launch() polls for that
 * Intent, and tests build the target from that same Intent. Background fetches run on AsyncTask's
 * serial executor, so two tests queue a latch behind them to learn when the fetches are done.
 */
package spe.photogallery.trentss.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.gallery.GalleryData;
import app.gallery.GalleryState;
import host.media.MediaStoreProvider;
import host.net.AdServer;
import photo.gallery.core.util.PrefUtils;
import spe.photogallery.trentss.R;
import spe.photogallery.trentss.Setting;
import spe.photogallery.trentss.TestHelpers;
import spe.photogallery.trentss.activity.pinlock.SetLockPinActivity;
import spe.photogallery.trentss.statussaver.activity.StatusmainActivity;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    /**
     * Application context, used to read and seed the same prefs the activities use.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Granted up front so the splash goes straight on to loading; the rationale and
        // app-settings tests deny both permissions again before they start it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers the provider under the "media" authority, so media queries from the splash and
        // Home resolve inside the test.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** Launches the splash and waits for the activity it opens. */
    private Intent launch() throws InterruptedException {
        // setup() runs create, start and resume, so any hand-off the splash makes from those
        // callbacks is already queued or posted.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At most 400 rounds with a 25 ms sleep each, so the wait gives up after about ten seconds
        // of real time plus idling.
        for (int i = 0; i < 400; i++) {
            // Runs whatever background loads have posted back, since the splash may only decide
            // where to go once those results arrive.
            shadowOf(getMainLooper()).idle();
            // getNextStartedActivity removes the Intent from the queue, so a caller that needs it
            // must keep the returned value.
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // Real sleep, so threads outside the looper get time to finish and post.
            Thread.sleep(25);
        }
        // Fails the test rather than returning null when no activity was started.
        throw new AssertionError("the splash opened nothing");
    }

    @Test
    public void firstLaunchSeedsPrefsAndOpensPatternSetup() throws Exception {
        // With no "oneTime" pref set, the splash treats this as a first launch and opens pattern
        // setup.
        Intent next = launch();
        assertEquals(SetLockPinActivity.class.getName(), next.getComponent().getClassName());
        // The first launch seeds these defaults: a slide delay of "2" and a grid of "4" columns.
        assertEquals("2", PrefUtils.getPref(context, "slideTimeDelay"));
        assertEquals("4", PrefUtils.getPref(context, "gridColumn"));
    }

    /** The splash preloads the media, albums and date sections; Home opens on the Album tab. */
    @Test
    public void laterLaunchPreloadsAndOpensMainOnAlbumTab() throws Exception {
        // Marks setup as done, so the splash opens Main instead of pattern setup.
        PrefUtils.setPref(context, "oneTime", "1");
        // The first-launch test shows the splash seeding this value; setup is skipped here, so the
        // test sets it by hand.
        PrefUtils.setPref(context, "gridColumn", "4");
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        // A single one-byte file is enough to create one medium, one album and one summary; the
        // album's path is the folder name "Camera".
        Files.write(new File(camera, "a.jpg").toPath(), new byte[]{1});
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, GalleryData.mediaList.size());
        assertEquals(1, GalleryData.albums.size());
        assertEquals("Camera", GalleryData.albums.get(0).getPath());
        assertEquals(1, GalleryData.albumSummaries.size());
        // Built from the splash's own Intent, so any extras the splash put on it reach Main.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(getMainLooper()).idle();
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Picture", tabs.getTabAt(0).getText().toString());
        assertEquals("Album", tabs.getTabAt(1).getText().toString());
        assertEquals("Private", tabs.getTabAt(2).getText().toString());
        // Index 1 is "Album", so Home opens on the middle tab rather than the first.
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(1, MainActivity.viewPager.getCurrentItem());

        main.findViewById(R.id.menu_setting).performClick();
        // Each read removes the started Intent from the queue, so the next check sees only the
        // Status click.
        assertEquals(Setting.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.Status_img).performClick();
        assertEquals(StatusmainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Splash, then Home from the Intent it starts, then the Picture tab: every item under its date header. */
    @Test
    public void laterLaunchShowsTheTimelineOnThePictureTabAndATapOpensTheViewer() throws Exception {
        PrefUtils.setPref(context, "oneTime", "1");
        PrefUtils.setPref(context, "gridColumn", "4");
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        for (int day = 0; day < 6; day++) {
            // Six files, with the age argument growing by 24*60 per file; the Today and Yesterday
            // headers below show they fall on separate days. Only day 0 is a video.
            TestHelpers.put(camera, "p" + day + (day == 0 ? ".mp4" : ".jpg"), day * 24 * 60);
        }
        Intent next = launch();
        // All six files end up in favoriteList, which the viewer position indexes into further
        // down.
        assertEquals(6, GalleryData.favoriteList.size());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(0).select();
        RecyclerView timeline = main.findViewById(R.id.rvTimeLine);
        // Waits until the timeline has laid out rows, because its data arrives from a background
        // load.
        TestHelpers.await(() -> timeline.getChildCount() > 0);
        // 12 rows, one header plus one item per file, because each of the six files falls on its
        // own day.
        assertEquals(12, timeline.getAdapter().getItemCount());
        assertEquals("Today ", ((TextView) timeline.getChildAt(0).findViewById(R.id.txtHeader)).getText().toString());
        // Row 1 is p0.mp4, so its video badge shows; row 3 is p1.jpg, an image, so its badge is
        // gone.
        assertEquals(View.VISIBLE, timeline.getChildAt(1).findViewById(R.id.imgVideo).getVisibility());
        assertEquals("Yesterday ", ((TextView) timeline.getChildAt(2).findViewById(R.id.txtHeader)).getText().toString());
        assertEquals(View.GONE, timeline.getChildAt(3).findViewById(R.id.imgVideo).getVisibility());
        // Taps the thumbnail of p1.jpg, the first item under the Yesterday header.
        timeline.getChildAt(3).findViewById(R.id.imageView).performClick();
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets only a position, and that position must point at p1.jpg inside
        // favoriteList.
        assertEquals(new File(camera, "p1.jpg").getPath(),
                GalleryData.favoriteList.get(viewer.getIntExtra(GalleryData.KEY_POSITION, -1)).getPath());
    }

    /** Home registers the device on the first two online launches only. */
    @Test
    public void firstTwoOnlineLaunchesPingTheRegistrationServer() throws Exception {
        PrefUtils.setPref(context, "gridColumn", "4");
        // Starts the local config and registration server; the finally block stops it even when an
        // assertion fails.
        AdServer server = AdServer.startProxy(AdServer.DEFAULT_CONFIG);
        try {
            // Three launches; only the first two may register.
            for (int launch = 1; launch <= 3; launch++) {
                Robolectric.buildActivity(MainActivity.class).setup();
                // AsyncTask runs its tasks one at a time: once this one runs, the ping is done.
                CountDownLatch done = new CountDownLatch(1);
                AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
                // await returns false after 30 seconds, which fails the test instead of hanging
                // it.
                assertTrue(done.await(30, TimeUnit.SECONDS));
                // Runs onPostExecute and anything else posted back after the ping finished.
                shadowOf(getMainLooper()).idle();
            }
            // The server records each registration request, and the third launch adds none.
            assertEquals(2, server.registrations().size());
            assertTrue(server.registrations().get(0).endsWith("&app_id=Gallery_New(Special)"));
            // Home keeps its launch count in an int pref keyed by the app id; it stops at 2
            // because the third launch did not count.
            assertEquals(2, PreferenceManager.getDefaultSharedPreferences(context).getInt("Gallery_New(Special)", 0));
        } finally {
            server.stop();
        }
    }

    /** Storage refused while a rationale is due: the splash explains, and its button asks again. */
    @Test
    public void refusedStorageShowsTheRationaleWhoseButtonAsksAgain() {
        // Denied before the splash starts, so setup() itself issues the first permission request.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The request made during setup, kept so the test can answer it and compare it with the
        // next one.
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        // Set only after the first request, so it affects how the denial is handled, not whether
        // the first request is made.
        shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.READ_EXTERNAL_STORAGE, true);
        // Both requested permissions are refused, in the order the splash asked for them.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Clicking the rationale's button must issue a new request object for the same
        // permissions.
        ShadowActivity.PermissionsRequest again = shadowOf(splash).getLastRequestedPermission();
        assertNotSame(asked, again);
        assertArrayEquals(asked.requestedPermissions, again.requestedPermissions);
    }

    /** First launch, storage granted in app settings: back on the splash, pattern setup opens once. */
    @Test
    public void returnFromAppSettingsWithStorageGrantedOpensPatternSetupOnce() throws Exception {
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Storage is denied at first and then granted while the splash is away, as if the user had
        // granted it in app settings.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        // Marks the read permission as true in the "permissionStatus" prefs. With storage denied,
        // the splash then shows a dialog whose positive button starts the app-settings activity.
        context.getSharedPreferences("permissionStatus", 0).edit().putBoolean(storage[0], true).commit();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent settings = shadowOf(splash).getNextStartedActivity();
        // The splash goes through pause and stop, as it does when the settings screen covers it.
        controller.pause().stop();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        controller.restart();
        // The settings screen returns no result, so RESULT_CANCELED is delivered before resume.
        shadowOf(splash).receiveResult(settings, Activity.RESULT_CANCELED, null);
        controller.resume().postResume();
        // Every fetch runs on AsyncTask's serial executor: once this runs, all of them are done.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(30, TimeUnit.SECONDS));
        shadowOf(getMainLooper()).idle();
        // Exactly one pattern-setup start is expected: the second read must find the queue empty
        // even though both the result callback and resume run.
        assertEquals(SetLockPinActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** Picker: backing out of an album leaves the picker open; a pick from it goes to the caller. */
    @Test
    public void pickerPassesOnOnlyAPickedResult() {
        PrefUtils.setPref(context, "gridColumn", "4");
        // An ACTION_PICK for images starts Main as a picker.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_PICK).setType("image/*")).setup().get();
        // A cancelled result from the album screen (request code 1) must not close the picker.
        main.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertFalse(main.isFinishing());
        Intent picked = new Intent().setData(android.net.Uri.parse("content://spe.photogallery.trentss.provider/a.jpg"));
        // A result with data finishes Main and passes the same URI on to whoever started the
        // picker.
        main.onActivityResult(1, Activity.RESULT_OK, picked);
        assertTrue(main.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
        assertEquals(picked.getData(), shadowOf(main).getResultIntent().getData());
        // The static selection flag outlives the activity, so it is reset here to leave it false
        // for whatever runs next.
        GalleryState.isSelectionMode = false;
    }

    @Test
    public void backOnMainShowsRateDialog() {
        PrefUtils.setPref(context, "gridColumn", "4");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back on Main must not finish the activity; it only shows the rating dialog.
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(main.isFinishing());
        // The rate button starts a view Intent for the app's store page and closes the dialog.
        dialog.findViewById(R.id.btn_rate).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertNotNull(store);
        assertEquals("https://play.google.com/store/apps/details?id=spe.photogallery.trentss", store.getDataString());
        assertFalse(dialog.isShowing());
    }
}
