/*
 * Robolectric tests for the photo viewer and the slideshow, run against a media store filled with
 * three Trip pictures and one Other picture. Each test opens a viewer through open or slideshow at
 * a position in GalleryData.favoriteList, then acts on it through toolbar buttons, the "More"
 * popup and its dialogs. Results are checked on disk, in the media and favourite databases, in the
 * toast, and in the pager and title. setUp must run first, because it fills the static GalleryData
 * lists that the viewer pages. tearDown closes every controller that the helpers recorded in
 * opened.
 */
package spe.photogallery.trentss.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static spe.photogallery.trentss.TestHelpers.assertCloseShows;
import static spe.photogallery.trentss.TestHelpers.await;
import static spe.photogallery.trentss.TestHelpers.hideRows;
import static spe.photogallery.trentss.TestHelpers.put;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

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

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import app.gallery.DatabaseHelper;
import app.gallery.GalleryData;
import app.gallery.GalleryState;
import app.gallery.album.AlbumFragment;
import app.gallery.model.CustomMedia;
import host.media.MediaStoreProvider;
import photo.gallery.core.util.PrefUtils;
import spe.photogallery.trentss.R;
import uk.co.senab.photoview.PhotoView;

/** The viewer and the slideshow over an album "Trip" of a.jpg, b.jpg, c.jpg (newest first). */
@RunWith(RobolectricTestRunner.class)
public class ShowImageActivityTest {
    /**
     * The application context is shared by the content resolver, the preferences and the
     * DatabaseHelper instances used below.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The Trip and Other album folders under external storage; the file checks in every test are
     * made against these.
     */
    private File trip, other;
    /**
     * Counts calls to AlbumFragment.activeListener, which setUp points here, so a test can see
     * whether the album screen was told to refresh.
     */
    private int refreshes;
    /**
     * Every controller a test builds, whether through open, slideshow or by hand, is added here so
     * tearDown can close it.
     */
    private final ArrayList<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Storage permissions are granted before any screen starts, so the viewer does not stop to
        // ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File root = Environment.getExternalStorageDirectory();
        trip = new File(root, "DCIM/Trip");
        other = new File(root, "DCIM/Other");
        put(trip, "a.jpg", 1);
        put(trip, "b.jpg", 2);
        put(trip, "c.jpg", 3);
        put(other, "x.jpg", 4);
        // The gallery folder is created before media and albums are loaded; the move and copy
        // tests later make album folders inside it.
        GalleryState.createFolderIfMissing(GalleryData.galleryPath);
        GalleryState.loadMedia(context);
        GalleryState.loadAlbums(context);
        // The list the viewer pages is the opened album's, as the album screen fills it.
        GalleryData.favoriteList.clear();
        // Keeps only media whose path starts with the Trip folder, giving a three-item list that
        // is the same in every test; the x.jpg file in Other is left out.
        for (CustomMedia media : GalleryData.mediaList) {
            if (media.getPath().startsWith(trip.getPath())) {
                GalleryData.favoriteList.add(media);
            }
        }
        // The count is reset and the listener set again in each test, because activeListener is
        // static and would otherwise carry over from earlier tests.
        refreshes = 0;
        AlbumFragment.activeListener = () -> refreshes++;
    }

    /** Closes this test's screens so no pager of theirs lays out over the next test's list. */
    @After
    public void tearDown() {
        // Closing the controllers destroys the activities, so their views and listeners stop
        // acting on the shared static lists.
        opened.forEach(ActivityController::close);
    }

    /**
     * Starts ShowImageActivity at the given index of favoriteList and runs it through setup. The
     * main looper is then idled so that posted work, such as the pager's first layout and title
     * update, is done before the test reads the views.
     */
    private ShowImageActivity open(int position) {
        Intent intent = new Intent(context, ShowImageActivity.class).putExtra(GalleryData.KEY_POSITION, position);
        ActivityController<ShowImageActivity> controller = Robolectric.buildActivity(ShowImageActivity.class, intent);
        opened.add(controller);
        // The controller is recorded before setup, so tearDown still closes it if setup throws.
        ShowImageActivity activity = controller.setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /**
     * Reads the toolbar title, which the viewer sets to the file name of the page it shows.
     */
    private static String title(ShowImageActivity activity) {
        return ((TextView) activity.findViewById(R.id.txtToolbarTitle)).getText().toString();
    }

    private static ViewPager pager(ShowImageActivity activity) {
        return activity.findViewById(R.id.viewpager);
    }

    /** Opens the toolbar's "More" popup and taps the entry with this id. */
    private static View popupItem(ShowImageActivity activity, int id) throws Exception {
        shadowOf(activity).clickMenuItem(R.id.menu_show);
        java.lang.reflect.Field field = ShowImageActivity.class.getDeclaredField("popupWindow");
        field.setAccessible(true);
        View item = ((PopupWindow) field.get(activity)).getContentView().findViewById(id);
        item.performClick();
        shadowOf(getMainLooper()).idle();
        return item;
    }

    /**
     * Clicks a view in a dialog, then idles the looper so the click's posted effects are done.
     */
    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Gives the file name of the list entry at the pager's current item. Unlike title, this does
     * not depend on the toolbar being updated, so tests check the two separately.
     */
    private static String shown(ShowImageActivity activity) {
        return new File(GalleryData.favoriteList.get(pager(activity).getCurrentItem()).getPath()).getName();
    }

    @Test
    public void opensAtTheTappedItemWithItsNameAndDepthAndATapTogglesTheBars() {
        // Opening at index 2 shows the third list entry, c.jpg.
        ShowImageActivity activity = open(2);
        ViewPager pager = pager(activity);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("c.jpg", title(activity));

        // Dragging half a page to the right: the shown page recedes (depth) while the left one slides in.
        assertTrue(pager.beginFakeDrag());
        pager.fakeDragBy(pager.getWidth() / 2f);
        // The check passes if any laid-out child is close to half alpha and to 0.875 scale, within
        // the tolerances given. The loop does not depend on which child index holds the current
        // page.
        boolean receded = false;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            receded |= Math.abs(page.getAlpha() - 0.5f) < 0.05f && Math.abs(page.getScaleX() - 0.875f) < 0.02f;
        }
        assertTrue(receded);
        pager.endFakeDrag();

        // The first child's PhotoView tap listener is called directly. The first tap hides both
        // the toolbar and the bottom bar, and the second shows them again.
        View page = pager.getChildAt(0);
        PhotoView photo = page.findViewById(R.id.photoView);
        photo.getOnViewTapListener().onViewTap(photo, 10, 10);
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llOperation).getVisibility());
        photo.getOnViewTapListener().onViewTap(photo, 10, 10);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llOperation).getVisibility());
    }

    @Test
    public void deleteRemovesTheFileAndShowsTheNextWithItsName() {
        // Deleting the first entry should move b.jpg into index 0, so the viewer stays open rather
        // than finishing.
        ShowImageActivity activity = open(0);
        activity.findViewById(R.id.llDelete).performClick();
        // Confirming in the latest dialog starts the delete.
        click(ShadowDialog.getLatestDialog(), R.id.txtDialogConfirm);
        assertFalse(new File(trip, "a.jpg").exists());
        assertEquals("Delete successful", ShadowToast.getTextOfLatestToast());
        // The list shrinks from three entries to two.
        assertEquals(2, GalleryData.favoriteList.size());
        assertEquals("b.jpg", shown(activity));
        assertEquals("b.jpg", title(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void deleteAsksTheQuestion() {
        open(0).findViewById(R.id.llDelete).performClick();
        TextView question = ShadowDialog.getLatestDialog().findViewById(R.id.txtWarning);
        assertEquals("Are you sure to delete this file?", question.getText().toString());
    }

    @Test
    public void renameChangesTheFileTheMediaRowTheTitleAndWhatIsShared() throws Exception {
        ShowImageActivity activity = open(1);
        // The media id is read before the rename, so the row can still be found by _id after its
        // path changes.
        int id = GalleryData.favoriteList.get(1).getId();
        popupItem(activity, R.id.popupRename);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.txtRename);
        // The rename box is filled with the name without its extension. Typing "holiday" gives
        // holiday.jpg, so the ".jpg" extension is kept by the activity.
        assertEquals("b", name.getText().toString());
        name.setText("holiday");
        click(dialog, R.id.txtDialogConfirm);

        File renamed = new File(trip, "holiday.jpg");
        assertTrue(renamed.exists());
        assertFalse(new File(trip, "b.jpg").exists());
        assertEquals("holiday.jpg", title(activity));
        assertEquals("Rename successfully", ShadowToast.getTextOfLatestToast());
        // Queries the external files table by the saved id and checks that its _data column now
        // holds the new absolute path.
        try (Cursor row = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{"_data"}, "_id=?", new String[]{String.valueOf(id)}, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(renamed.getAbsolutePath(), row.getString(0));
        }

        // Share right after the rename sends the renamed file, not the old path.
        activity.findViewById(R.id.llShare).performClick();
        // Share starts a chooser. The real send intent is inside its EXTRA_INTENT, and the files
        // to send are in that intent's EXTRA_STREAM list.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertTrue(streams.get(0).getPath().endsWith("holiday.jpg"));
    }

    @Test
    public void favouriteTogglesTheFavouriteRow() throws Exception {
        ShowImageActivity activity = open(0);
        // The first list entry is taken as the one shown, since the viewer was opened at index 0.
        CustomMedia media = GalleryData.favoriteList.get(0);
        // popupItem has already clicked the favourite entry once. Its label then reads
        // "UnFavorite", and a favourite row exists for the media id.
        TextView item = (TextView) popupItem(activity, R.id.popupFavorite);
        assertEquals("UnFavorite", item.getText().toString());
        DatabaseHelper db = new DatabaseHelper(context);
        assertTrue(db.isFavorite(media.getId()));
        assertEquals(media.getPath(), db.getFavorites().get(0).getPath());

        // Clicking the same popup view again removes the row and sets the label back.
        item.performClick();
        assertEquals("Add to Favorite", item.getText().toString());
        assertFalse(db.isFavorite(media.getId()));
        db.close();
    }

    @Test
    public void moveToANewAlbumMovesTheFileAndTheNextSwipeWorks() throws Exception {
        ShowImageActivity activity = open(0);
        popupItem(activity, R.id.popupMove);
        // From the move dialog, "create new" opens a second dialog in which the new album is
        // named.
        click(ShadowDialog.getLatestDialog(), R.id.txtDialogCreateNew);
        Dialog create = ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.txtNewAlbum)).setText("Holiday");
        click(create, R.id.txtDialogConfirm);

        // The new album folder is created inside the gallery directory, and the file is moved into
        // it under the same name.
        assertTrue(new File(GalleryState.getGalleryDir(), "Holiday/a.jpg").exists());
        assertFalse(new File(trip, "a.jpg").exists());
        assertEquals("Move successful", ShadowToast.getTextOfLatestToast());
        // The album screen's listener is called once for the move.
        assertEquals(1, refreshes);
        assertEquals(2, GalleryData.favoriteList.size());
        assertEquals("b.jpg", title(activity));

        // After the move the list is [b.jpg, c.jpg], so moving to index 1 must show c.jpg. This
        // shows the pager's adapter and the list still agree.
        pager(activity).setCurrentItem(1);
        shadowOf(getMainLooper()).idle();
        assertEquals("c.jpg", title(activity));
    }

    /** Taps the named album in the copy/move dialog's folder list. */
    private static void chooseAlbum(String name) {
        // The folder list is assumed to be in the same order as GalleryData.albums. Each album
        // whose path equals the name is clicked by its index, with a null view and the index used
        // as the id. If no album matches, nothing is clicked.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listViewFolder);
        for (int i = 0; i < GalleryData.albums.size(); i++) {
            if (name.equals(GalleryData.albums.get(i).getPath())) {
                list.performItemClick(null, i, i);
            }
        }
    }

    @Test
    public void moveToAnExistingAlbumPutsTheFileInThatAlbumsFolder() throws Exception {
        // The last entry, c.jpg, is moved. When the last page goes, the viewer shows b.jpg, which
        // is now the last entry.
        ShowImageActivity activity = open(2);
        popupItem(activity, R.id.popupMove);
        chooseAlbum("Other");
        shadowOf(getMainLooper()).idle();
        assertTrue(new File(other, "c.jpg").exists());
        assertFalse(new File(trip, "c.jpg").exists());
        assertEquals(2, GalleryData.favoriteList.size());
        assertEquals("b.jpg", title(activity));
    }

    @Test
    public void copyToAnotherAlbumKeepsTheImageHere() throws Exception {
        ShowImageActivity activity = open(1);
        popupItem(activity, R.id.popupCopy);
        chooseAlbum("Other");
        assertEquals("Copy successful", ShadowToast.getTextOfLatestToast());
        // The copy holds "picture b.jpg", which is the same content as the source file. The
        // original stays in Trip and remains in the list.
        assertEquals("picture b.jpg", new String(java.nio.file.Files.readAllBytes(new File(other, "b.jpg").toPath())));
        assertTrue(new File(trip, "b.jpg").exists());
        assertEquals(3, GalleryData.favoriteList.size());
    }

    @Test
    public void copyIntoItsOwnAlbumKeepsTheNameUpToTheLastDot() throws Exception {
        // The file is renamed on disk, and its list entry is given the new path, so the viewer
        // copies b.v2.jpg.
        File dotted = new File(trip, "b.v2.jpg");
        assertTrue(new File(trip, "b.jpg").renameTo(dotted));
        GalleryData.favoriteList.get(1).setPath(dotted.getPath());
        popupItem(open(1), R.id.popupCopy);
        chooseAlbum("Trip");
        // "-copy" goes before the last dot only. b.v2.jpg becomes b.v2-copy.jpg, not
        // b-copy.v2.jpg.
        assertTrue(new File(trip, "b.v2-copy.jpg").exists());
    }

    @Test
    public void copyToANewAlbumNamedLikeItsOwnFolderMakesASuffixedCopy() throws Exception {
        ShowImageActivity activity = open(0);
        // A Holiday folder is made in the gallery directory with h.jpg in it. The first list entry
        // is pointed at that file, so the copy's target folder is the one the source is already
        // in.
        File holiday = new File(GalleryState.getGalleryDir(), "Holiday");
        File source = put(holiday, "h.jpg", 5);
        GalleryData.favoriteList.get(0).setPath(source.getPath());
        popupItem(activity, R.id.popupCopy);
        click(ShadowDialog.getLatestDialog(), R.id.txtDialogCreateNew);
        Dialog create = ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.txtNewAlbum)).setText("Holiday");
        click(create, R.id.txtDialogConfirm);
        // The source is unchanged, and the copy beside it gets the "-copy" suffix instead of
        // overwriting the source.
        assertEquals("picture h.jpg", new String(java.nio.file.Files.readAllBytes(source.toPath())));
        assertEquals("picture h.jpg", new String(java.nio.file.Files.readAllBytes(new File(holiday, "h-copy.jpg").toPath())));
    }

    /** A device whose removable card holds the album: the card's root is the external storage. */
    public static class CardViewer extends ShowImageActivity {
        /**
         * getStoragePaths returns external storage itself as the card root, so the Trip pictures
         * fall under a removable card path.
         */
        @Override
        public String[] getStoragePaths() {
            return new String[]{Environment.getExternalStorageDirectory().getPath()};
        }
    }

    @Test
    public void hideOfACardImageAlertsAndStoresNoHiddenRow() throws Exception {
        // The activity is built by hand to use the CardViewer subclass, but it is still recorded
        // so tearDown closes it.
        Intent intent = new Intent(context, CardViewer.class).putExtra(GalleryData.KEY_POSITION, 0);
        ActivityController<CardViewer> controller = Robolectric.buildActivity(CardViewer.class, intent);
        opened.add(controller);
        // The hidden-row count is read before the hide, so the test can show that no row was
        // added.
        int rows = hideRows(context);
        controller.setup().get().findViewById(R.id.llPrivate).performClick();
        // await is given a condition on the latest dialog being an AlertDialog; the test then
        // checks that the picture is still in Trip.
        await(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        assertEquals(rows, hideRows(context));
        assertTrue(new File(trip, "a.jpg").exists());
    }

    @Test
    public void hideMovesTheImageToPrivate() throws Exception {
        ShowImageActivity activity = open(0);
        activity.findViewById(R.id.llPrivate).performClick();
        // Each of up to 1500 rounds runs the posted looper work and then sleeps 10 ms in real
        // time. This gives work outside the looper's clock time to finish and post the toast.
        for (int i = 0; i < 1500 && !"Added into private".equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("Added into private", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(trip, "a.jpg").exists());
        assertEquals("b.jpg", title(activity));
        DatabaseHelper db = new DatabaseHelper(context);
        // The first hidden row's new path must name a file that exists, which shows the picture
        // was moved rather than only deleted.
        assertTrue(new File(db.getHidden().get(0).getNewPath()).exists());
        db.close();
    }

    @Test
    public void editOpensTheEditorOnTheShownImage() {
        ShowImageActivity activity = open(2);
        // offline, so no interstitial comes first
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.llEdit).performClick();
        // The editor is opened with the shown image's full path under KEY_IMG_PATH. Opening at
        // index 2 means c.jpg.
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(new File(trip, "c.jpg").getPath(), editor.getStringExtra(GalleryData.KEY_IMG_PATH));
    }

    @Test
    public void detailsAndSetAsUseTheShownImage() throws Exception {
        ShowImageActivity activity = open(1);
        popupItem(activity, R.id.popupDetail);
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("b.jpg", ((TextView) details.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(new File(trip, "b.jpg").getAbsolutePath(), ((TextView) details.findViewById(R.id.txtPath)).getText().toString());
        // The source holds "picture b.jpg", which is 13 characters, so the size shows as "13 B".
        assertEquals("13 B", ((TextView) details.findViewById(R.id.txtSize)).getText().toString());

        popupItem(activity, R.id.popupSetAs);
        // Set as is also wrapped in a chooser. The inner intent carries the FileProvider URI for
        // b.jpg and the read grant, so the receiving app can open the file.
        Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(FileProvider.getUriForFile(context, "spe.photogallery.trentss.provider", new File(trip, "b.jpg")), attach.getData());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, attach.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    /** At the start's screen size, where the texts wrap as on a device. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void detailsValuesHaveRoomToShow() throws Exception {
        // The phone-sized configuration and native graphics let text measure and wrap as on a
        // device. A title width above zero and the helper's close-button check show that nothing
        // is pushed out of view.
        popupItem(open(1), R.id.popupDetail);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.txtTitle).getWidth() > 0);
        assertCloseShows(ShadowDialog.getLatestDialog());
    }

    /**
     * Saves the delay and effect preferences before starting SlideShowActivity at index 0, because
     * the slideshow reads them when it starts. It is idled once, like open.
     */
    private SlideShowActivity slideshow(String delay, String effect) {
        PrefUtils.setPref(context, "slideTimeDelay", delay);
        PrefUtils.setPref(context, "slideanimation", effect);
        Intent intent = new Intent(context, SlideShowActivity.class).putExtra(GalleryData.KEY_POSITION, 0);
        ActivityController<SlideShowActivity> controller = Robolectric.buildActivity(SlideShowActivity.class, intent);
        opened.add(controller);
        SlideShowActivity activity = controller.setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /**
     * Moves the main looper's clock forward, running every task that falls due in that time.
     */
    private static void idleFor(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Advances the clock in 10 ms steps until the pager shows the item; returns the time taken. */
    private static long untilItem(ViewPager pager, int item) {
        // The wait is capped at 5000 ms, so a pager that never reaches the item fails the assert
        // instead of looping forever.
        long waited = 0;
        while (pager.getCurrentItem() != item && waited < 5000) {
            idleFor(10);
            waited += 10;
        }
        assertEquals(item, pager.getCurrentItem());
        return waited;
    }

    @Test
    public void slideshowAdvancesByTheDecimalDelayWithTheChosenEffectAndStopsAtTheEnd() {
        SlideShowActivity activity = slideshow("2.5", "4");
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // CubeOut: the next page waits turned 90 degrees about its outer edge.
        boolean turned = false;
        // An exact comparison with 90 degrees is enough, because the effect places the waiting
        // page at a fixed angle.
        for (int i = 0; i < pager.getChildCount(); i++) {
            turned |= pager.getChildAt(i).getRotationY() == 90f;
        }
        assertTrue(turned);

        // The first advance must come within 1000 ms of opening.
        assertTrue(untilItem(pager, 1) <= 1000);
        // 2.5 s: still on the second picture after 2.3 s, on the third by 2.7 s (the pager's
        // frames move the clock a little too, so the margins are wide)
        idleFor(2300);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(untilItem(pager, 2) <= 400);
        assertFalse(activity.isFinishing());
        // The last picture stays one interval, then the show ends.
        idleFor(2500);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTapOnTheShownPictureStopsTheSlideshow() {
        // A 1 s delay with effect code "0".
        SlideShowActivity activity = slideshow("1", "0");
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Loaded pictures: a PhotoView with a drawable takes the touches itself.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ((PhotoView) pager.getChildAt(i)).setImageDrawable(new ColorDrawable(Color.RED));
        }
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point, 50 ms apart, make a tap on the page.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        idleFor(500);
        assertTrue(activity.isFinishing());
        // With a 1 s delay, 3000 ms would normally have moved the show on. Staying at item 0 shows
        // that the tap also cancelled the pending advances.
        idleFor(3000);
        assertEquals(0, pager.getCurrentItem());
    }
}
