/*
 * Robolectric tests of the Private tab of MainActivity. setUp stores the pattern "0125", a
 * security question and answer, writes a 40x30 image as a hidden copy in the private folder, and
 * records it in the database with its original camera path. It then opens MainActivity on page 2
 * and waits for the private grid's adapter. Helpers draw patterns, find action-mode buttons and
 * open the private viewer. The tests check unlocking, the forgotten-pattern reset, delete, unhide,
 * select all and the viewer's actions through file contents, database rows, toasts and visibility.
 */
package app.gallery.album;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static spe.photogallery.trentss.TestHelpers.await;
import static spe.photogallery.trentss.TestHelpers.hideRows;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.fragment.app.Fragment;

import com.brabefen.patternlockview.PatternLockView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import app.gallery.DatabaseHelper;
import app.gallery.GalleryData;
import app.gallery.GalleryState;
import app.gallery.model.CustomMedia;
import host.media.MediaStoreProvider;
import photo.gallery.core.util.PrefUtils;
import spe.photogallery.trentss.R;
import spe.photogallery.trentss.TestHelpers;
import spe.photogallery.trentss.activity.EditorActivity;
import spe.photogallery.trentss.activity.MainActivity;
import spe.photogallery.trentss.activity.ShowPrivateImageActivity;

/** The Private tab of MainActivity: pattern lock, forgotten pattern, hidden items and their viewer. */
@RunWith(RobolectricTestRunner.class)
public class PrivateFragmentTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private File hidden;
    private File original;
    private ActivityController<MainActivity> home;
    private MainActivity main;
    private View root;
    private PatternLockView lock;
    private Intent viewerIntent;
    /**
     * The hidden file's bytes as written, compared with a restored file to show it came back
     * unchanged.
     */
    private byte[] bytes;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // "0125" is the node digits of the pattern unlock() draws (0, 1, 2, 5) once the separators
        // are removed.
        PrefUtils.setPref(app, "pinLock", "0125");
        PrefUtils.setPref(app, "securityQue", "First pet?");
        PrefUtils.setPref(app, "securityAns", "Rex");
        PrefUtils.setPref(app, "gridColumn", "3");
        GalleryState.refreshFlag = 0;
        new File(GalleryData.galleryPathSlash + "gallery").delete();
        original = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/beach.jpg");
        original.getParentFile().mkdirs();
        // The original is deleted, so it exists again only if an unhide puts it back.
        original.delete();
        hidden = new File(GalleryData.galleryPath, ".private/beach.jpg");
        hidden.getParentFile().mkdirs();
        // The 40 px width is the value the details dialog test expects.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", hidden);
        bytes = Files.readAllBytes(hidden.toPath());
        DatabaseHelper db = new DatabaseHelper(app);
        // Links the hidden copy to its original path in the database, and unhide puts it back at
        // that path.
        db.addHidden(new CustomMedia(7, 1, 1000L, "", "b1", "Camera", original.getPath()), hidden.getPath());
        db.close();
        home = Robolectric.buildActivity(MainActivity.class).setup();
        main = home.get();
        // Idling after the page change lets the Private fragment create its view before its root
        // is looked up below.
        MainActivity.viewPager.setCurrentItem(2);
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PrivateFragment) {
                root = f.getView();
            }
        }
        lock = root.findViewById(R.id.lock_view_circle);
        await(() -> grid().getAdapter() != null);
    }

    /** The return test records uncaught exceptions; the default handler comes back even when it fails. */
    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private void draw(boolean lift, int... nodes) {
        TestHelpers.draw(lock, lift, nodes);
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private GridView grid() {
        return root.findViewById(R.id.gvPrivate);
    }

    private void unlock() throws InterruptedException {
        // Draws 0, 1, 2, 5, which matches the "0125" stored in setUp.
        drawAndAwaitReload(0, 1, 2, 5);
    }

    /** Draws a pattern that (re)loads the hidden items and waits for the new grid. */
    private void drawAndAwaitReload(int... nodes) throws InterruptedException {
        // The adapter before the draw is kept, so a new adapter object marks a reload and the
        // first one is not mistaken for it.
        Object before = grid().getAdapter();
        draw(true, nodes);
        await(() -> grid().getAdapter() != before && grid().getChildCount() > 0);
    }

    /** Long-presses the first cell, then taps the action-mode button of the menu item. */
    private void selectFirstAndTap(int menuId) {
        View cell = grid().getChildAt(0);
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        grid().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding the press for one second of looper time passes the long-press timeout, which
        // starts action mode with the first cell checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        grid().dispatchTouchEvent(MotionEvent.obtain(time, time + 1000, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        // The whole window is searched, since the action-mode bar lies outside the fragment's
        // root.
        View button = findMenuButton(main.getWindow().getDecorView(), menuId);
        assertNotNull("action mode shows the item", button);
        button.performClick();
        idle();
    }

    /**
     * Depth-first search; the first ActionMenuItemView with the item id wins, or null if none.
     */
    private static View findMenuButton(View view, int menuId) {
        if (view instanceof ActionMenuItemView && ((ActionMenuItemView) view).getItemData().getItemId() == menuId) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findMenuButton(((ViewGroup) view).getChildAt(i), menuId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void rightPatternShowsHiddenItemsAndFreesTheTabs() throws Exception {
        assertEquals("Please Draw Password!", text(R.id.password_text));
        // The finger stays down, so the pattern is still being drawn and the pager must refuse
        // swipes.
        draw(false, 0, 1, 2);
        assertTrue("tabs can't be swiped while drawing", MainActivity.viewPager.getSwipeLocked());
        unlock();
        assertEquals(View.GONE, root.findViewById(R.id.rlPin).getVisibility());
        assertEquals(View.VISIBLE, grid().getVisibility());
        assertEquals(1, grid().getAdapter().getCount());
        assertFalse(MainActivity.viewPager.getSwipeLocked());
    }

    @Test
    public void wrongPatternsThenForgottenPattern() throws Exception {
        View forgot = root.findViewById(R.id.txtForgetPass);
        draw(true, 0, 4, 8);
        assertEquals("Wrong Draw Password!", text(R.id.password_text));
        assertEquals(Color.RED, ((TextView) root.findViewById(R.id.password_text)).getCurrentTextColor());
        // After two seconds the red error text returns to the normal prompt.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Please Draw Password!", text(R.id.password_text));
        draw(true, 0, 4, 8);
        // After two wrong patterns the forgot link is still hidden; the third wrong one, 3-4,
        // shows it.
        assertEquals(View.GONE, forgot.getVisibility());
        draw(true, 3, 4);
        assertEquals(View.VISIBLE, forgot.getVisibility());

        forgot.performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.layoutForgotPass).getVisibility());
        assertEquals("First pet?", text(R.id.edtQue));
        ((EditText) root.findViewById(R.id.edtPass)).setText("rex");
        root.findViewById(R.id.btn_spotifyyyy).performClick();
        assertEquals("Wrong Answser! ", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, root.findViewById(R.id.layoutForgotPass).getVisibility());
        ((EditText) root.findViewById(R.id.edtPass)).setText("Rex");
        root.findViewById(R.id.btn_spotifyyyy).performClick();
        assertEquals("Set New Password!", text(R.id.password_text));
        // A correct answer only asks for a new pattern; "pinLock" keeps "0125" until one is drawn.
        assertEquals("0125", PrefUtils.getPref(app, "pinLock"));
        Object before = grid().getAdapter();
        draw(true, 6, 7, 8);
        await(() -> grid().getAdapter() != before);
        // Nodes 6, 7, 8 are stored as "678", and the same draw unlocks the tab.
        assertEquals("678", PrefUtils.getPref(app, "pinLock"));
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, root.findViewById(R.id.rlPin).getVisibility());
        // the hidden items show again
        assertTrue(grid().isShown());
        assertEquals(1, grid().getAdapter().getCount());
    }

    @Test
    public void deleteRemovesHiddenFileAndRow() throws Exception {
        unlock();
        selectFirstAndTap(R.id.menu_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogConfirm).performClick();
        CountDownLatch done = new CountDownLatch(1);
        // A task queued on the serial executor runs after the work queued before it, so this wait
        // lets that background work end; the grid still shows 1 item until the main thread applies
        // the change.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(60, TimeUnit.SECONDS));
        assertEquals("the grid's list changes on the main thread", 1, grid().getAdapter().getCount());
        await(() -> "Delete successful".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(hidden.exists());
        assertEquals(0, hideRows(app));
        // With its only item gone, the tab shows the no-media layout.
        assertEquals(View.VISIBLE, root.findViewById(R.id.rlNoMedia).getVisibility());
    }

    @Test
    public void publicPutsFileBackAtItsOriginalPath() throws Exception {
        unlock();
        selectFirstAndTap(R.id.menu_public);
        await(() -> "Remove from private".equals(ShadowToast.getTextOfLatestToast()));
        // Byte-for-byte equal contents show the file was moved back, not rebuilt.
        assertArrayEquals(bytes, Files.readAllBytes(original.toPath()));
        assertFalse(hidden.exists());
        assertEquals(0, hideRows(app));
    }

    @Test
    public void selectAllThenNoneChecksEveryHiddenItemThenNone() throws Exception {
        // A second hidden item gives select all two items to check.
        File second = new File(hidden.getParentFile(), "dunes.jpg");
        Files.write(second.toPath(), bytes);
        DatabaseHelper db = new DatabaseHelper(app);
        db.addHidden(new CustomMedia(8, 1, 2000L, "", "b1", "Camera", original.getParent() + "/dunes.jpg"), second.getPath());
        db.close();
        unlock();
        selectFirstAndTap(R.id.menu_select);
        // Select checks both items; tapping the same button again clears them all.
        assertEquals(2, grid().getCheckedItemCount());
        findMenuButton(main.getWindow().getDecorView(), R.id.menu_select).performClick();
        idle();
        assertEquals(0, grid().getCheckedItemCount());
    }

    /** Taps the first cell and starts the private viewer it asks for. */
    private ShowPrivateImageActivity openViewer() throws InterruptedException {
        unlock();
        grid().performItemClick(grid().getChildAt(0), 0, 0);
        // The intent is kept, as viewerUnhideEmptiesTheGridOnReturn sends the viewer's result back
        // with it.
        viewerIntent = shadowOf(main).getNextStartedActivity();
        ShowPrivateImageActivity viewer = Robolectric.buildActivity(ShowPrivateImageActivity.class, viewerIntent).setup().get();
        await(() -> viewer.findViewById(R.id.viewpager) != null
                && ((androidx.viewpager.widget.ViewPager) viewer.findViewById(R.id.viewpager)).getAdapter() != null);
        return viewer;
    }

    @Test
    public void viewerTapShowsBarsAndEditSendsTheHiddenCopy() throws Exception {
        ShowPrivateImageActivity viewer = openViewer();
        View photo = viewer.findViewById(R.id.photoView);
        await(() -> ((ImageView) photo).getDrawable() != null);
        long time = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A press and release 50 ms apart at one point is a tap, which should show the bottom bar.
        photo.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.llOperation).getVisibility());
        viewer.findViewById(R.id.llEdit).performClick();
        Intent edit = shadowOf(viewer).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), edit.getComponent().getClassName());
        // Edit receives the hidden copy's path, not the original path.
        assertEquals(hidden.getPath(), edit.getStringExtra(GalleryData.KEY_IMG_PATH));
    }

    @Test
    public void viewerDeletePermanentlyRemovesTheHiddenFileAndCloses() throws Exception {
        ShowPrivateImageActivity viewer = openViewer();
        viewer.findViewById(R.id.llDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogConfirm).performClick();
        // Checked without waiting, so the delete must be done when the confirm click returns.
        assertFalse(hidden.exists());
        assertEquals(0, hideRows(app));
        assertTrue(viewer.isFinishing());
    }

    /** Opens the viewer's "More" popup and taps the entry with this id. */
    private void popupItem(ShowPrivateImageActivity viewer, int id) {
        shadowOf(viewer).clickMenuItem(R.id.menu_show);
        // The "More" menu opens a popup window; the latest one is taken from the application
        // shadow.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        idle();
    }

    @Test
    public void viewerRenameSetsTheNameUsedOnUnhide() throws Exception {
        ShowPrivateImageActivity viewer = openViewer();
        popupItem(viewer, R.id.popupRename);
        android.app.Dialog rename = ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.txtRename);
        // The rename field shows the name without its extension; ".jpg" is added back, as the
        // toolbar title then shows.
        assertEquals("beach", name.getText().toString());
        name.setText("dunes");
        rename.findViewById(R.id.txtDialogConfirm).performClick();
        assertEquals("dunes.jpg", ((TextView) viewer.findViewById(R.id.txtToolbarTitle)).getText().toString());

        viewer.findViewById(R.id.llPublic).performClick();
        await(viewer::isFinishing);
        // Unhide after the rename writes dunes.jpg into the original folder and leaves beach.jpg
        // absent.
        assertArrayEquals(bytes, Files.readAllBytes(new File(original.getParentFile(), "dunes.jpg").toPath()));
        assertFalse(original.exists());
    }

    /** At the start's screen size, where the texts wrap as on a device. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void viewerDetailsAndSetAsUseTheHiddenCopy() throws Exception {
        ShowPrivateImageActivity viewer = openViewer();
        popupItem(viewer, R.id.popupDetail);
        android.app.Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("beach.jpg", ((TextView) details.findViewById(R.id.txtTitle)).getText().toString());
        // 40 is the width of the image written in setUp.
        assertEquals("40", ((TextView) details.findViewById(R.id.txtWidth)).getText().toString());
        assertEquals(hidden.getAbsolutePath(), ((TextView) details.findViewById(R.id.txtPath)).getText().toString());
        TestHelpers.assertCloseShows(details);

        popupItem(viewer, R.id.popupSetAs);
        Intent attach = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(androidx.core.content.FileProvider.getUriForFile(app, "spe.photogallery.trentss.provider", hidden), attach.getData());
        // Masking with the read flag checks only that the read grant is set, whatever other flags
        // the intent carries.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, attach.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @Test
    public void viewerUnhideShowsTheNextItemsName() throws Exception {
        File cove = new File(hidden.getParentFile(), "cove.jpg");
        Files.copy(hidden.toPath(), cove.toPath());
        DatabaseHelper db = new DatabaseHelper(app);
        db.addHidden(new CustomMedia(8, 1, 2000L, "", "b1", "Camera", new File(original.getParentFile(), "cove.jpg").getPath()), cove.getPath());
        db.close();
        // the newest hidden item is first: the viewer opens on cove.jpg, beach.jpg comes after it
        ShowPrivateImageActivity viewer = openViewer();
        viewer.findViewById(R.id.llPublic).performClick();
        await(() -> "Remove from private".equals(ShadowToast.getTextOfLatestToast()));
        // With cove.jpg made public, the viewer moves on to beach.jpg and shows its name.
        assertEquals("beach.jpg", ((TextView) viewer.findViewById(R.id.txtToolbarTitle)).getText().toString());
    }

    /** Home is stopped while the viewer is open; on return the result's reload and the timeline's resume reload meet. */
    @Test
    public void viewerUnhideEmptiesTheGridOnReturn() throws Exception {
        for (int i = 0; i < 200; i++) {
            // 200 images spread over F0 to F3 by i % 4 (p5.jpg goes to F1) give the main gallery a
            // larger set to rebuild on return.
            TestHelpers.put(new File(Environment.getExternalStorageDirectory(), "Pictures/F" + i % 4), "p" + i + ".jpg", i);
        }
        List<Throwable> failures = new CopyOnWriteArrayList<>();
        // Exceptions thrown on any thread are collected here; the test requires none by its end.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failures.add(e));
        ShowPrivateImageActivity viewer = openViewer();
        // Home is paused and stopped before the unhide, so both the result and the resume reach it
        // on return.
        home.pause().stop();
        viewer.findViewById(R.id.llPublic).performClick();
        await(viewer::isFinishing);
        assertTrue(original.exists());
        // Delivers the viewer's result to MainActivity with the intent saved by openViewer.
        shadowOf(main).receiveResult(viewerIntent, Activity.RESULT_CANCELED, null);
        home.restart().resume();
        synchronized (GalleryState.class) {
            // Locked on GalleryState.class while reading; a distinct-path count equal to the list
            // size shows the two reloads added no duplicates.
            assertEquals(GalleryData.mediaList.size(), GalleryData.mediaList.stream().map(CustomMedia::getPath).distinct().count());
        }
        await(() -> root.findViewById(R.id.rlNoMedia).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, root.findViewById(R.id.rlNoMedia).getVisibility());
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(60, TimeUnit.SECONDS));
        assertEquals("[]", failures.toString());
        // The restored original must appear in the main media list once the reloads end.
        assertTrue(GalleryData.mediaList.stream().anyMatch(m -> m.getPath().equals(original.getPath())));
    }
}
