/*
 * Tests the status saver screens against real files in emulated external storage. setUp creates
 * the .Statuses folder and the download folder, and put() writes a file whose age is set through
 * its modified time. Each test opens the saver, a details pager or TestActivity, or calls the
 * static loaders directly, then checks lists, visibility, started Intents and toasts. The
 * fragments keep their item lists and views in static fields, which the tests read directly. Loads
 * run off the main thread: idle() covers plain posts, waitUntil() covers slower or delayed work,
 * and cell() forces a layout so view holders exist before a click.
 */
package spe.photogallery.trentss.statussaver.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.anim.StatusUtils;
import app.model.SavedStatusItem;
import app.model.StatusItem;
import app.statussaver.fragment.StatusTabFragment;
import app.statussaver.fragment.SavedTabFragment;
import host.media.MediaScanner;
import host.media.MediaStoreProvider;
import spe.photogallery.trentss.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaScanner.class)
public class StatusSaverTest {

    /**
     * One hour in milliseconds, the unit put() uses for ages.
     */
    private static final long HOUR = 3600_000L;
    private File statuses;
    /**
     * Download folder; its contents are what the Saved tab lists and what the Status tab leaves
     * out.
     */
    private File saved;

    @Before
    public void setUp() {
        File root = Environment.getExternalStorageDirectory();
        statuses = new File(root, "WhatsApp/Media/.Statuses");
        saved = new File(root, "Pictures/Status Downloader");
        // mkdirs returns false when a folder already exists, so the test fails unless both folders
        // are newly created; with && the download folder is not attempted once the status folder
        // fails.
        assertTrue(statuses.mkdirs() && saved.mkdirs());
    }

    private static File put(File dir, String name, long age) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Each file holds its own name as bytes, so files are non-empty and differ from one
            // another.
            out.write(name.getBytes());
        }
        // Age is set through the modified time: HOUR makes a file one hour old. The assertion
        // catches a setLastModified that returned false.
        assertTrue(file.setLastModified(System.currentTimeMillis() - age));
        return file;
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Lets background work finish and its results (and delayed posts) reach the main thread. */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 1500 rounds, each advancing the looper clock 10 ms and sleeping 10 ms of real
        // time, so delayed posts and background threads can both progress. That is about 15
        // seconds at most.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // Checked again after the loop, so a timeout fails with a message instead of passing
        // silently.
        assertTrue("timed out", done.getAsBoolean());
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Returns the first fragment of the requested type among those the activity's fragment
        // manager has added.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static View cell(RecyclerView grid, int position, int id) {
        // An unattached RecyclerView has no size, so it is measured at exactly 480 by 800 and laid
        // out; only then are view holders bound.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        // findViewHolderForAdapterPosition returns null for a position not laid out, so asking for
        // a row outside the 480x800 area throws.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static View page(FragmentActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.pagerStatus);
        // Looks the page fragment up by the "android:switcher:<pager id>:<position>" tag that a
        // FragmentPagerAdapter gives its pages, so only pages the pager has already created are
        // found.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + position).getView();
    }

    private static ActivityController<StatusmainActivity> openSaver() {
        // setup() runs create through resume, and idle() then lets the tabs' first posts run.
        ActivityController<StatusmainActivity> controller = Robolectric.buildActivity(StatusmainActivity.class).setup();
        idle();
        return controller;
    }

    private static <T extends Activity> T open(Class<T> type, String key, ArrayList<? extends Serializable> list, int position) {
        // Details screens take the whole list as a Serializable extra under the given key, plus
        // the start index under "position".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra(key, list).putExtra("position", position);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void statusTabListsOnlyRecentUnsavedStatusesNewestFirst() throws Exception {
        // Files are 1, 2, 23 and 25 hours old. old.jpg is past 24 hours, kept.jpg already has a
        // copy in the download folder, and .nomedia is not a status, so only three files should be
        // listed.
        put(statuses, "new.jpg", HOUR);
        put(statuses, "clip.mp4", 2 * HOUR);
        put(statuses, "day.jpg", 23 * HOUR);
        put(statuses, "old.jpg", 25 * HOUR);
        put(statuses, "kept.jpg", HOUR);
        put(saved, "kept.jpg", HOUR);
        put(statuses, ".nomedia", HOUR);

        StatusmainActivity activity = openSaver().get();

        TabLayout tabs = activity.findViewById(R.id.tablayout);
        assertEquals("Status", tabs.getTabAt(0).getText());
        assertEquals("Saved", tabs.getTabAt(1).getText());
        ArrayList<String> names = new ArrayList<>();
        for (StatusItem item : StatusTabFragment.statusItems) {
            names.add(item.fileName + ":" + item.fileType);
        }
        // Newest first by modified time, with type 1 for images and 2 for videos.
        assertEquals("[new.jpg:1, clip.mp4:2, day.jpg:1]", names.toString());
        assertEquals(3, fragment(activity, StatusTabFragment.class).recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void statusTabShowsItsGridAgainWhenStatusesArrive() throws Exception {
        ActivityController<StatusmainActivity> controller = openSaver();
        StatusTabFragment tab = fragment(controller.get(), StatusTabFragment.class);
        // With no statuses, the empty layout is shown and the grid is hidden.
        View empty = tab.rootView.findViewById(R.id.lout_noitem);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, tab.recyclerView.getVisibility());
        // With no target app installed, the button shows the not-installed toast instead of
        // opening anything.
        tab.openAppLayout.performClick();
        assertEquals("Whatsapp Not Installed", ShadowToast.getTextOfLatestToast());

        put(statuses, "fresh.jpg", HOUR);
        // A pause followed by a resume must reload the folder and bring the grid back.
        controller.pause().resume();
        idle();

        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, tab.recyclerView.getVisibility());
        assertEquals(1, tab.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void recentModeListsTheStatusFolderMinusTheSavedOnes() throws Exception {
        put(statuses, "new.jpg", HOUR);
        put(statuses, "kept.jpg", HOUR);
        put(saved, "kept.jpg", HOUR);
        ArrayList<SavedStatusItem> list = new ArrayList<>();
        // With mode 5, only new.jpg is listed: kept.jpg is dropped because a file of that name
        // sits in the download folder.
        StatusUtils.loadItems(5, list);
        assertEquals(1, list.size());
        assertEquals("new.jpg", list.get(0).fileName);
        // SavedTabFragment.loadStatuses with the same mode gives the same first item.
        assertEquals("new.jpg", SavedTabFragment.loadStatuses(5, new ArrayList<>()).get(0).fileName);
    }

    @Test
    public void withoutADownloadFolderStatusesStillListAndNothingIsSaved() throws Exception {
        put(statuses, "new.jpg", HOUR);
        File pictures = saved.getParentFile();
        // Deletes the download folder and its parent and puts a plain file where the parent was,
        // so the download folder can neither exist nor be created.
        assertTrue(saved.delete() && pictures.delete() && pictures.createNewFile());
        openSaver();
        // Statuses are still listed and the Saved list stays empty.
        assertEquals("new.jpg", StatusTabFragment.statusItems.get(0).fileName);
        assertTrue(SavedTabFragment.items.isEmpty());
        ArrayList<SavedStatusItem> list = new ArrayList<>();
        list.add(new SavedStatusItem(1, "old.jpg", "old.jpg"));
        // Mode 6 clears the list first and finds nothing to add, so the item already in the list
        // is gone.
        StatusUtils.loadItems(6, list);
        assertTrue(list.isEmpty());
        StatusUtils.loadItems(5, list);
        assertEquals("new.jpg", list.get(0).fileName);
    }

    @Test
    public void refreshChangesTheSavedGridsListOnlyOnTheMainThread() throws Exception {
        put(saved, "k.jpg", HOUR);
        openSaver();
        // Starts a refresh, then the test keeps the main looper from running for half a second.
        SavedTabFragment.refreshStatuses();
        Thread.sleep(500);
        // With the looper not run, the static list has not changed yet, which shows that the
        // update only happens when the result is handled on the main thread.
        assertTrue(SavedTabFragment.items.isEmpty());
        // Refreshing ends only after the result has reached the main thread.
        waitUntil(() -> !SavedTabFragment.swipeLayout.isRefreshing());
        assertEquals("k.jpg", SavedTabFragment.items.get(0).fileName);
        assertEquals(1, SavedTabFragment.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void downloadCopiesTheStatusWhichThenLeavesStatusTabAndShowsInSaved() throws Exception {
        File source = put(statuses, "a.jpg", HOUR);
        put(statuses, "b.jpg", 2 * HOUR);
        ActivityController<StatusmainActivity> controller = openSaver();
        StatusmainActivity main = controller.get();

        // Tapping the first status (a.jpg, the newer one) opens the details pager.
        cell(fragment(main, StatusTabFragment.class).recyclerView, 0, R.id.imgStatus).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(StatusDetails.class.getName(), intent.getComponent().getClassName());
        // Pausing the saver, so its later resume reloads the Status tab.
        controller.pause();
        StatusDetails details = Robolectric.buildActivity(StatusDetails.class, intent).setup().get();
        idle();
        details.findViewById(R.id.btn_download).performClick();
        // The copy runs in the background; the toast shows that it finished.
        waitUntil(() -> "Status saved".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(details.isFinishing());
        assertTrue(new File(saved, "a.jpg").exists());
        // The status is copied, not moved.
        assertTrue(source.exists());
        controller.resume();
        idle();
        // On resume, a.jpg has a saved copy, so only b.jpg is left on the Status tab.
        assertEquals(1, StatusTabFragment.statusItems.size());
        assertEquals("b.jpg", StatusTabFragment.statusItems.get(0).fileName);

        ((TabLayout) main.findViewById(R.id.tablayout)).getTabAt(1).select();
        // Waits for the Saved tab's load, which the tab selection starts, to land and stop
        // refreshing.
        waitUntil(() -> !SavedTabFragment.items.isEmpty() && !SavedTabFragment.swipeLayout.isRefreshing());
        assertEquals(1, SavedTabFragment.items.size());
        assertEquals("a.jpg", SavedTabFragment.items.get(0).fileName);
    }

    @Test
    public void downloadOfAnAlreadySavedStatusOnlySaysSo() throws Exception {
        File source = put(statuses, "a.jpg", HOUR);
        // A copy already exists; its modified time is recorded to show that it is not rewritten.
        File copy = put(saved, "a.jpg", 5 * HOUR);
        long copied = copy.lastModified();
        ArrayList<StatusItem> list = new ArrayList<>();
        list.add(new StatusItem(1, source.getAbsolutePath(), "a.jpg"));
        StatusDetails details = open(StatusDetails.class, "model_status", list, 0);

        details.findViewById(R.id.btn_download).performClick();
        idle();

        // Only the already-downloaded toast appears, and the copy's modified time is unchanged.
        assertEquals("Already downloaded", ShadowToast.getTextOfLatestToast());
        assertEquals(copied, copy.lastModified());
    }

    @Test
    public void deleteRemovesTheSavedFileAfterConfirming() throws Exception {
        // gone.mp4 is newer, so it is first in the Saved list and row 0 of the grid.
        File keep = put(saved, "keep.jpg", 2 * HOUR);
        File gone = put(saved, "gone.mp4", HOUR);
        openSaver();
        assertEquals("gone.mp4", SavedTabFragment.items.get(0).fileName);

        cell(SavedTabFragment.recyclerView, 0, R.id.img_Delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The file is deleted only after the positive button of the confirm dialog is pressed.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion finishes in the background, and the toast marks it.
        waitUntil(() -> "Status deleted".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(gone.exists());
        assertTrue(keep.exists());
        // Both the grid and the static list now hold only keep.jpg.
        assertEquals(1, SavedTabFragment.recyclerView.getAdapter().getItemCount());
        assertEquals("keep.jpg", SavedTabFragment.items.get(0).fileName);
    }

    @Test
    public void rightZoneGoesToTheNextItemAndLeftZoneBackInBothPagers() throws Exception {
        ArrayList<StatusItem> recent = new ArrayList<>();
        ArrayList<SavedStatusItem> kept = new ArrayList<>();
        for (String name : new String[] {"1.jpg", "2.jpg", "3.jpg"}) {
            recent.add(new StatusItem(1, put(statuses, name, HOUR).getAbsolutePath(), name));
            kept.add(new SavedStatusItem(1, put(saved, name, HOUR).getAbsolutePath(), name));
        }
        // Both pagers open at index 1 of three items, so the pages on both sides exist.
        FragmentActivity[] screens = {
                open(StatusDetails.class, "model_status", recent, 1),
                open(StorySavedDetails.class, "model_saved", kept, 1)};
        for (FragmentActivity screen : screens) {
            ViewPager pager = screen.findViewById(R.id.pagerStatus);
            // The right tap zone of page 1 moves to index 2, and the left zone of page 2 moves
            // back to 1.
            page(screen, 1).findViewById(R.id.clickRight).performClick();
            idle();
            assertEquals(2, pager.getCurrentItem());
            page(screen, 2).findViewById(R.id.clickLeft).performClick();
            idle();
            assertEquals(1, pager.getCurrentItem());
        }
    }

    @Test
    public void pagersOpenedPastTheListEndSaySoAndClose() throws Exception {
        // Each list has one item, but both screens are opened at index 1, which is past the end.
        ArrayList<StatusItem> recent = new ArrayList<>();
        recent.add(new StatusItem(1, put(statuses, "a.jpg", HOUR).getAbsolutePath(), "a.jpg"));
        ArrayList<SavedStatusItem> kept = new ArrayList<>();
        kept.add(new SavedStatusItem(1, put(saved, "a.jpg", HOUR).getAbsolutePath(), "a.jpg"));
        for (Activity screen : new Activity[] {
                open(StatusDetails.class, "model_status", recent, 1),
                open(StorySavedDetails.class, "model_saved", kept, 1)}) {
            // Each screen must finish and show the error toast instead of showing a page.
            assertTrue(screen.isFinishing());
            assertEquals("Something went wrong try again", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void videoStatusPlaysInItsVideoViewAndPausesWhenLeft() throws Exception {
        File video = put(statuses, "v.mp4", HOUR);
        ArrayList<StatusItem> list = new ArrayList<>();
        // Type 2 marks the video; it sits at index 0 so the pager opens on it.
        list.add(new StatusItem(2, video.getAbsolutePath(), "v.mp4"));
        list.add(new StatusItem(1, put(statuses, "p.jpg", HOUR).getAbsolutePath(), "p.jpg"));
        StatusDetails details = open(StatusDetails.class, "model_status", list, 0);

        VideoView videoView = page(details, 0).findViewById(R.id.video_view);
        assertEquals(View.VISIBLE, videoView.getVisibility());
        // The VideoView is given the file's own URI.
        assertEquals(Uri.fromFile(video).toString(), shadowOf(videoView).getVideoURIString());
        assertNotNull(shadowOf(videoView).getOnPreparedListener());
        // Robolectric does not prepare media by itself, so the test calls the prepared listener
        // directly; after that call the video is playing.
        shadowOf(videoView).getOnPreparedListener().onPrepared(null);
        assertTrue(videoView.isPlaying());

        // Moving to the next page must pause the video.
        page(details, 0).findViewById(R.id.clickRight).performClick();
        idle();
        assertFalse(videoView.isPlaying());
    }

    @Test
    public void homeOpensHelpAndLeavesOnlyAfterBackIsConfirmed() throws Exception {
        StatusmainActivity main = openSaver().get();
        // The help button opens HowToUseActivity, whose open-app button shows the same
        // not-installed toast.
        main.howToButton.performClick();
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(HowToUseActivity.class.getName(), help.getComponent().getClassName());
        HowToUseActivity how = Robolectric.buildActivity(HowToUseActivity.class, help).setup().get();
        how.openAppLayout.performClick();
        assertEquals("Whatsapp Not Installed", ShadowToast.getTextOfLatestToast());

        // Back does not finish the saver; it shows a confirm dialog first.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits because the finish may happen only after queued or delayed work has run.
        waitUntil(main::isFinishing);
    }

    @Test
    public void savedItemsShareThroughAChooserAndToMissingAppsViaTheStore() throws Exception {
        File file = put(saved, "s.jpg", HOUR);
        StatusmainActivity main = openSaver().get();
        cell(SavedTabFragment.recyclerView, 0, R.id.img_Share).performClick();
        // The share button starts a chooser; the actual send Intent is wrapped inside
        // EXTRA_INTENT.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Runs delayed posts for a second of looper time so they do not spill into the next steps.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Opens the details pager on a copy of the Saved tab's own list.
        StorySavedDetails details = open(StorySavedDetails.class, "model_saved", new ArrayList<>(SavedTabFragment.items), 0);
        details.whatsAppLayout.performClick();
        assertEquals(details.getString(R.string.app_not_install), ShadowToast.getTextOfLatestToast());
        // Without the target package installed, whatsAppLayout shows a toast and opens the market
        // page for that package.
        assertEquals(Uri.parse("market://details?id=com.whatsapp"), shadowOf(details).getNextStartedActivity().getData());
    }

    @Test
    public void savedPagerSharesTheScannedFileThroughTheChooserAndToWhatsApp() throws Exception {
        // Registered only here, because this share goes through the scanned file's content URI,
        // which needs the media provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ArrayList<SavedStatusItem> list = new ArrayList<>();
        list.add(new SavedStatusItem(1, put(saved, "s.jpg", HOUR).getAbsolutePath(), "s.jpg"));
        StorySavedDetails details = open(StorySavedDetails.class, "model_saved", list, 0);

        details.moreLayout.performClick();
        idle();
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals("Share this status via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The stream is a content URI, not a file URI; querying its "_data" column gives back the
        // saved file's path.
        Uri uri = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        try (Cursor c = details.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(list.get(0).path, c.getString(0));
        }

        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Installs a package under the target name, so the direct share is sent instead of falling
        // back to the market page.
        shadowOf(details.getPackageManager()).installPackage(whatsApp);
        details.whatsAppLayout.performClick();
        idle();
        Intent send = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        // The direct send targets that package and reuses the content URI from the chooser share.
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void detailsShareTheCurrentStatusAndRepostItToWhatsApp() throws Exception {
        ArrayList<StatusItem> list = new ArrayList<>();
        list.add(new StatusItem(1, put(statuses, "p.jpg", HOUR).getAbsolutePath(), "p.jpg"));
        File video = put(statuses, "v.mp4", HOUR);
        list.add(new StatusItem(2, video.getAbsolutePath(), "v.mp4"));
        // Opened at index 1, the video, so both share buttons act on the current page, not the
        // first item.
        StatusDetails details = open(StatusDetails.class, "model_status", list, 1);

        details.findViewById(R.id.sharewhatsapp).performClick();
        Intent send = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        assertEquals(Uri.fromFile(video), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The repost button wraps a send Intent aimed at the target package, with the same file
        // URI.
        details.findViewById(R.id.setwhatsapp).performClick();
        send = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(Uri.fromFile(video), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Runs delayed posts for a second of looper time so they finish inside this test.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void testScreenHoldsBothLists() throws Exception {
        put(statuses, "r.jpg", HOUR);
        put(saved, "k.jpg", HOUR);
        // TestActivity hosts both tabs at once; each is expected to show exactly its own single
        // file.
        TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
        idle();
        assertEquals(1, fragment(screen, StatusTabFragment.class).recyclerView.getAdapter().getItemCount());
        assertEquals("r.jpg", StatusTabFragment.statusItems.get(0).fileName);
        assertEquals(1, SavedTabFragment.recyclerView.getAdapter().getItemCount());
        assertEquals("k.jpg", SavedTabFragment.items.get(0).fileName);
    }
}
