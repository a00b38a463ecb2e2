/*
 * Robolectric tests drive MainActivity's Picture tab (a timeline of date headers and thumbnails)
 * and Album tab (a grid of folder tiles) over five media files written into two folders on
 * emulated storage. setUp resets the app's static gallery state, then writes the files with ages
 * counted back from now, and start builds the activity and waits until the grid has tiles. Helpers
 * find each tab's view through the fragment manager, read timeline rows and album tiles, and tap
 * them, idling the main looper after a click so that the work it posts runs. The tests cover tile
 * menus, pick mode and reloads after other screens change files. awaitBackground lets a test check
 * the state after background work finishes but before its main-thread posts run.
 */
package app.gallery.album;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static spe.photogallery.trentss.TestHelpers.await;
import static spe.photogallery.trentss.TestHelpers.put;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.gallery.DatabaseHelper;
import app.gallery.GalleryData;
import app.gallery.GalleryState;
import app.gallery.adapter.AlbumAdapter;
import app.gallery.model.CustomMedia;
import app.gallery.model.CustomMediaPrivate;
import host.media.MediaStoreProvider;
import spe.photogallery.trentss.R;
import spe.photogallery.trentss.activity.AlbumItemActivity;
import spe.photogallery.trentss.activity.MainActivity;
import spe.photogallery.trentss.activity.ShowImageActivity;

/**
 * The Picture and Album tabs of MainActivity over two folders: Camera (a.jpg today, b.jpg
 * yesterday) and Trips (c.jpg and d.mp4 on 15 Mar 2020, e.jpg on 14 Mar 2020).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS-w480dp-h1600dp")
public class TabsTest {
    /**
     * Application context used to open DatabaseHelper directly, outside the activity.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The two media folders, filled in setUp: Camera holds two files and Trips holds three.
     */
    private File camera, trips;
    /**
     * Set by start; later tests use it to pause and resume the activity around changes made
     * elsewhere.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Registers MediaStoreProvider under the "media" authority, so the activity's media
        // queries reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // These static fields outlive each test, so they are reset to keep one test's selection or
        // refresh flag from leaking into the next.
        GalleryState.selectedCount = 0;
        GalleryState.refreshFlag = 0;
        GalleryState.isSelectionMode = false;
        // Static lists keep loaded media between tests, so they are cleared here to force a fresh
        // load.
        GalleryData.mediaList.clear();
        GalleryData.favoriteList.clear();
        GalleryData.albums.clear();
        GalleryData.albumSummaries.clear();
        // delete() removes this path only if it is a file or an empty folder; the favorite test
        // recreates it before it adds a favorite.
        new File(GalleryData.galleryPathSlash + "gallery").delete();
        File root = Environment.getExternalStorageDirectory();
        camera = new File(root, "DCIM/Camera");
        trips = new File(root, "Pictures/Trips");
        // Each put passes an age in minutes before now, so "today" and "yesterday" hold whatever
        // the test date is.
        Calendar day = Calendar.getInstance();
        put(camera, "a.jpg", 0);
        day.add(Calendar.DAY_OF_YEAR, -1);
        put(camera, "b.jpg", minutesSince(day));
        day.set(2020, Calendar.MARCH, 15, 12, 0);
        put(trips, "c.jpg", minutesSince(day));
        // One hour older than c.jpg on the same day, so the video sorts right after c.jpg in that
        // day's group.
        put(trips, "d.mp4", minutesSince(day) + 60);
        // set() keeps the seconds and milliseconds from now, which changes no day boundary for a
        // 12:00 time.
        day.set(2020, Calendar.MARCH, 14, 12, 0);
        put(trips, "e.jpg", minutesSince(day));
    }

    /**
     * Whole minutes from the given time to now, truncated; a time exactly one day back gives 1440.
     */
    private static int minutesSince(Calendar time) {
        return (int) ((System.currentTimeMillis() - time.getTimeInMillis()) / 60_000);
    }

    /**
     * setup() takes the activity through create, start and resume, but the media loads
     * asynchronously, so this polls until the grid shows at least one tile.
     */
    private void start(Intent intent) throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main = controller.get();
        await(() -> grid().getAdapter() != null && grid().getAdapter().getCount() > 0);
    }

    /**
     * Runs the tasks now queued on the paused main looper, such as the work that a click posts.
     */
    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Waits for the background work queued so far, leaving what it posts to the main thread unrun. */
    private static void awaitBackground() throws InterruptedException {
        // The serial executor runs tasks one at a time in order, so this marker counts down only
        // after all earlier background tasks finish; the assertion fails after 60 seconds.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(60, TimeUnit.SECONDS));
    }

    /**
     * Returns the root view of the first attached fragment of that type, or fails the test if none
     * is attached.
     */
    private View tab(Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private GridView grid() {
        return tab(AlbumFragment.class).findViewById(R.id.gvAlbumName);
    }

    private RecyclerView timeline() {
        return tab(TimeLineFragment.class).findViewById(R.id.rvTimeLine);
    }

    /** Shows the Picture tab and lists its rows: header texts, and "pic"/"video" for items. */
    private List<String> timelineRows(int expected) throws InterruptedException {
        MainActivity.viewPager.setCurrentItem(0);
        // Waits until the adapter count and the laid-out child count both reach the expected
        // number, so that every row is attached; this needs the tall screen set in @Config.
        await(() -> timeline().getAdapter().getItemCount() == expected && timeline().getChildCount() == expected);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < timeline().getChildCount(); i++) {
            View row = timeline().getChildAt(i);
            TextView header = row.findViewById(R.id.txtHeader);
            // A row with a header view is a header; otherwise the video badge's visibility tells a
            // video from a picture.
            rows.add(header != null ? header.getText().toString()
                    : row.findViewById(R.id.imgVideo).getVisibility() == View.VISIBLE ? "video" : "pic");
        }
        return rows;
    }

    /** Taps the thumbnail in the given timeline row. */
    private void tapRow(int row) {
        // Row indexes count header rows too; in the nine-row list, row 5 is c.jpg and row 6 is
        // d.mp4.
        timeline().getChildAt(row).findViewById(R.id.imageView).performClick();
        idle();
    }

    /** The tile of the named album, as the grid's adapter makes it. */
    private View tile(String name) {
        // Builds each tile with a null convertView, so every call inflates a fresh view from the
        // adapter instead of reading the grid's children; returns null if no tile has that name.
        ListAdapter adapter = grid().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tile = adapter.getView(i, null, grid());
            if (name.equals(((TextView) tile.findViewById(R.id.txtAlbum)).getText().toString())) {
                return tile;
            }
        }
        return null;
    }

    /** The count shown on the named album's tile, or null while it is not in the grid. */
    private String count(String album) {
        View tile = tile(album);
        return tile == null ? null : ((TextView) tile.findViewById(R.id.txtCount)).getText().toString();
    }

    /** Opens a tile's menu and picks the row with that title. */
    private void menu(String album, String item) {
        // The more button opens a popup window, and the latest popup's list of rows is searched by
        // title; the test fails if no row matches.
        tile(album).findViewById(R.id.imgMore).performClick();
        idle();
        ViewGroup rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.tracks);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (item.equals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_title)).getText().toString())) {
                rows.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    /** The files under dir that this process holds open. */
    private static List<Path> openFiles(File dir) throws IOException {
        List<Path> open = new ArrayList<>();
        // Reads the /proc/self/fd links, which exist only on Linux, and compares each target with
        // the folder's canonical path, because the link targets are resolved paths.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                Path target = Files.readSymbolicLink(fd.toPath());
                if (target.startsWith(dir.getCanonicalFile().toPath())) {
                    open.add(target);
                }
            } catch (IOException e) {
                // closed meanwhile
            }
        }
        return open;
    }

    private List<String> names(File dir) {
        // list() returns null when dir is not a folder, which makes the sort throw.
        String[] names = dir.list();
        Arrays.sort(names);
        return Arrays.asList(names);
    }

    @Test
    public void timelineShowsMediaUnderDateHeadersAndTapOpensTheViewerOnIt() throws Exception {
        start(new Intent());
        assertEquals(Arrays.asList("Today ", "pic", "Yesterday ", "pic", "15 Mar 2020", "pic", "video",
                "14 Mar 2020", "pic"), timelineRows(9));

        tapRow(5);
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), viewer.getComponent().getClassName());
        // The position extra indexes GalleryData.favoriteList, which holds the timeline's items,
        // so tapping row 5 must point at c.jpg.
        int index = viewer.getIntExtra(GalleryData.KEY_POSITION, -1);
        assertEquals(new File(trips, "c.jpg").getPath(), GalleryData.favoriteList.get(index).getPath());
    }

    @Test
    public void aHorizontalSwipeOnTheTimelineMovesToTheAlbumTab() throws Exception {
        start(new Intent());
        timelineRows(9);
        float y = timeline().getHeight() - 20;
        long t = SystemClock.uptimeMillis();
        float[] xs = {400, 300, 200, 100};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            timeline().dispatchTouchEvent(MotionEvent.obtain(t, t + 15 * i, action, xs[i], y, 0));
        }
        assertEquals(1, MainActivity.viewPager.getCurrentItem());
    }

    @Test
    public void albumGridShowsFoldersAfterFavoriteAndATapOpensTheAlbumScreen() throws Exception {
        // The folder is created and a favorite is stored before the activity starts, so the grid
        // shows a Favorite tile first with one item, then the Camera and Trips tiles with their
        // file counts.
        GalleryState.createFolderIfMissing(GalleryData.galleryPath);
        DatabaseHelper db = new DatabaseHelper(app);
        db.addFavorite(new CustomMedia(1, 1, 0L, "", "b", "Camera", new File(camera, "a.jpg").getPath()));
        db.close();
        start(new Intent());
        View first = grid().getAdapter().getView(0, null, grid());
        assertEquals("Favorite", ((TextView) first.findViewById(R.id.txtAlbum)).getText().toString());
        assertEquals("(1)", count("Favorite"));
        assertEquals("(2)", count("Camera"));
        assertEquals("(3)", count("Trips"));

        // The adapter's click counter is static, so it is zeroed before the first tap.
        AlbumAdapter.clickCounter = 0;
        tile("Trips").performClick();
        // Advancing the main looper's clock by one second runs any delayed posts from the tap, and
        // the poll then waits for the started activity.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent album = shadowOf(main).getNextStartedActivity();
        assertEquals(AlbumItemActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("Trips", album.getStringExtra(GalleryData.KEY_ALBUM_NAME));
        assertEquals(GalleryData.mediaList.get(2).getBucketId(), album.getStringExtra(GalleryData.KEY_BUCKET_ID));
        // A folder album is opened from media data, while the Favorite tile below sets
        // fromDatabase to true.
        assertFalse(GalleryData.fromDatabase);

        tile("Favorite").performClick();
        assertEquals("Favorite", shadowOf(main).getNextStartedActivity().getStringExtra(GalleryData.KEY_ALBUM_NAME));
        assertTrue(GalleryData.fromDatabase);
    }

    @Test
    public void pickModeReturnsTheTappedPictureAndRefusesAVideo() throws Exception {
        start(new Intent(Intent.ACTION_PICK).setType("image/*"));
        timelineRows(9);

        tapRow(6);
        assertEquals("Please Select Image!", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        tapRow(5);
        assertTrue(main.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
        assertEquals("content", shadowOf(main).getResultIntent().getData().getScheme());
        assertTrue(shadowOf(main).getResultIntent().getData().getPath().endsWith("/Pictures/Trips/c.jpg"));
        // ShadowProcess records the kill of this process without ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void addToPrivateMovesTheAlbumsFilesAndRecordsThem() throws Exception {
        start(new Intent());
        menu("Trips", "Add to private");
        await(() -> "Added to private".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("Added to private", ShadowToast.getTextOfLatestToast());
        assertEquals(1, grid().getAdapter().getCount());
        assertNotNull(tile("Camera"));
        DatabaseHelper db = new DatabaseHelper(app);
        List<CustomMediaPrivate> hidden = db.getHidden();
        db.close();
        assertEquals(3, hidden.size());
        List<String> originals = new ArrayList<>();
        for (CustomMediaPrivate item : hidden) {
            originals.add(new File(item.getPath()).getName());
            File moved = new File(item.getNewPath());
            assertEquals(trips, moved.getParentFile());
            assertTrue(moved.getName().matches("[A-Za-z0-9]{30}"));
        }
        originals.sort(null);
        assertEquals(Arrays.asList("c.jpg", "d.mp4", "e.jpg"), originals);
        // No descriptor under Trips may still be open once the move has finished.
        assertEquals("[]", openFiles(trips).toString());
        assertEquals(3, names(trips).size());
        for (String name : names(trips)) {
            assertTrue(name.matches("[A-Za-z0-9]{30}"));
        }
    }

    @Test
    public void deleteAsksWithTheCountThenRemovesTheAlbumsFiles() throws Exception {
        start(new Intent());
        menu("Trips", "Delete");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure to delete 3 files?",
                ((TextView) confirm.findViewById(R.id.txtWarning)).getText().toString());
        confirm.findViewById(R.id.txtDialogConfirm).performClick();
        // Right after the background delete, the grid still has two tiles, because its list
        // changes only when the main-thread post runs.
        awaitBackground();
        assertEquals("the grid's list changes on the main thread", 2, grid().getAdapter().getCount());
        await(() -> "Delete successful".equals(ShadowToast.getTextOfLatestToast()));

        // Only the Trips files are removed; Camera keeps both files and is the only tile left.
        assertEquals(0, names(trips).size());
        assertEquals(2, names(camera).size());
        assertEquals(1, grid().getAdapter().getCount());
        assertNotNull(tile("Camera"));
    }

    @Test
    public void detailsShowTheAlbumsNameCountAndPath() throws Exception {
        start(new Intent());
        menu("Trips", "Details");
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("Trips", ((TextView) details.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("3", ((TextView) details.findViewById(R.id.txtCount)).getText().toString());
        assertEquals(trips.getPath(), ((TextView) details.findViewById(R.id.txtPath)).getText().toString());
        assertEquals("39 B", ((TextView) details.findViewById(R.id.txtSize)).getText().toString());
    }

    @Test
    public void addToPrivateRefusesAnSdCardAlbumAndKeepsIt() throws Exception {
        start(new Intent());
        // Marking the volume of the first app external files folder as removable makes the album
        // count as being on an SD card.
        File volume = main.getExternalFilesDirs(null)[0];
        ShadowEnvironment.setExternalStorageRemovable(volume, true);
        menu("Trips", "Add to private");
        // The refusal comes as an AlertDialog, and the Trips files and tile are left untouched.
        await(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);

        assertEquals("Your Sd Card Image Not Add to Private Folder!", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.message)).getText().toString());
        assertEquals(Arrays.asList("c.jpg", "d.mp4", "e.jpg"), names(trips));
        assertEquals(2, grid().getAdapter().getCount());
        assertNotNull(tile("Trips"));
    }

    /** A change made in the viewer reaches both tabs: the viewer sets selectedCount. */
    @Test
    public void bothTabsReloadAfterTheViewerDeletedAPicture() throws Exception {
        // The activity is paused before c.jpg is deleted so that the resume that follows does the
        // reload; receiveResult hands the viewer's result to the activity.
        start(new Intent());
        timelineRows(9);
        tapRow(5);
        ShadowActivity.IntentForResult viewer = shadowOf(main).getNextStartedActivityForResult();
        controller.pause();
        assertTrue(new File(trips, "c.jpg").delete());
        GalleryState.selectedCount = 1;
        shadowOf(main).receiveResult(viewer.intent, Activity.RESULT_OK, null);
        awaitBackground();
        // After the background reload the timeline list still has five items, because the new list
        // is applied on the main thread.
        assertEquals("the timeline's items change on the main thread", 5, GalleryData.favoriteList.size());
        controller.resume();
        await(() -> "(2)".equals(count("Trips")));

        assertEquals("(2)", count("Trips"));
        // c.jpg is gone, so the 15 Mar group keeps only the video and the list has eight rows.
        assertEquals(Arrays.asList("Today ", "pic", "Yesterday ", "pic", "15 Mar 2020", "video",
                "14 Mar 2020", "pic"), timelineRows(8));
    }

    /** A change made on the album screen reaches both tabs: that screen sets refreshFlag. */
    @Test
    public void bothTabsReloadAfterTheAlbumScreenDeletedAPicture() throws Exception {
        start(new Intent());
        timelineRows(9);
        // The test switches to the Album tab, pauses, deletes b.jpg, sets the flag and resumes,
        // and the reload must reach the Picture tab too.
        MainActivity.viewPager.setCurrentItem(1);
        controller.pause();
        assertTrue(new File(camera, "b.jpg").delete());
        GalleryState.refreshFlag = 1;
        controller.resume();
        await(() -> "(1)".equals(count("Camera")));

        assertEquals("(1)", count("Camera"));
        // Yesterday had only b.jpg, so its header goes too, leaving seven rows.
        assertEquals(Arrays.asList("Today ", "pic", "15 Mar 2020", "pic", "video", "14 Mar 2020", "pic"),
                timelineRows(7));
    }
}
