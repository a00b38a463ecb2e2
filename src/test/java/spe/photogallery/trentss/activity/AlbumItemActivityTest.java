/*
 * Drives the album screen under Robolectric against real files on the emulated external storage.
 * setUp writes three pictures into DCIM/Trip and one into DCIM/Other with staggered ages, resets
 * the shared GalleryState and GalleryData flags, and counts album-tab refreshes through
 * AlbumFragment.activeListener. Each test scans media with bucket to find an album's id, then
 * opens the screen with open, which runs the main looper until the grid has an adapter. It then
 * checks cells with select and presses toolbar buttons, dialog buttons and action-mode menu items.
 * Results are checked on disk with names, in the database through DatabaseHelper, and in toasts,
 * started intents and result intents.
 */
package spe.photogallery.trentss.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static spe.photogallery.trentss.TestHelpers.await;
import static spe.photogallery.trentss.TestHelpers.put;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import app.gallery.DatabaseHelper;
import app.gallery.GalleryData;
import app.gallery.GalleryState;
import app.gallery.album.AlbumFragment;
import app.gallery.model.Album;
import app.gallery.model.CustomMediaPrivate;
import host.media.MediaStoreProvider;
import photo.gallery.core.util.PrefUtils;
import spe.photogallery.trentss.R;

/** The album screen on an album "Trip" of three pictures (and an album "Other" of one). */
@RunWith(RobolectricTestRunner.class)
public class AlbumItemActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Album folders on external storage: Trip holds a.jpg, b.jpg and c.jpg, and Other holds x.jpg.
     */
    private File trip, other;
    /**
     * Raised by the replacement AlbumFragment.activeListener, so a value above zero shows the
     * screen asked the album tab to refresh.
     */
    private int refreshes;

    @Before
    public void setUp() throws Exception {
        // Granted before any screen is built, so the tests run with storage access already
        // allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers MediaStoreProvider under "media", the authority MediaStore content URIs use,
        // so media queries made while scanning reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Three columns, which the first test reads back through getNumColumns.
        PrefUtils.setPref(context, "gridColumn", "3");
        File root = Environment.getExternalStorageDirectory();
        trip = new File(root, "DCIM/Trip");
        other = new File(root, "DCIM/Other");
        // Ages of 3, 2 and 1 minutes make a.jpg the oldest and c.jpg the newest. The grid lists
        // newest first, so position 0 is c.jpg, 1 is b.jpg and 2 is a.jpg, and every position in
        // the tests below follows from this.
        put(trip, "a.jpg", 3);
        put(trip, "b.jpg", 2);
        put(trip, "c.jpg", 1);
        // x.jpg is the only picture in Other, so after two pictures move in, Other lists three
        // files.
        put(other, "x.jpg", 4);
        GalleryState.createFolderIfMissing(GalleryData.galleryPath);
        // Removes any file named gallery under the gallery path that an earlier test left behind.
        new File(GalleryData.galleryPathSlash + "gallery").delete();
        // These static flags outlive a single test, so each is reset here: no database listing
        // (only the favourite test turns it on), no pick or edit mode, and refreshFlag back to
        // zero.
        GalleryData.fromDatabase = false;
        GalleryState.isSelectionMode = false;
        GalleryState.isEditing = false;
        GalleryState.refreshFlag = 0;
        refreshes = 0;
        AlbumFragment.activeListener = () -> refreshes++;
    }

    /**
     * Background copy, move, delete, favourite and private tasks report through toasts, so waiting
     * for the exact latest text is how tests know a task has ended.
     */
    private static void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Scans the media as the album tab does and returns the bucket id of the named album. */
    private String bucket(String name) {
        GalleryState.loadMedia(context);
        GalleryState.loadAlbums(context);
        // Compares getPath with the folder name and returns getName as the bucket id; for example,
        // bucket("Trip") returns the getName of the album whose getPath is "Trip".
        for (Album album : GalleryData.albums) {
            if (album.getPath().equals(name)) {
                return album.getName();
            }
        }
        // An unknown album fails the test here rather than putting null into the intent.
        throw new AssertionError("no album " + name);
    }

    /** Opens the album screen the way the album tab does, and waits for its grid. */
    private AlbumItemActivity open(String title, String bucketId) throws InterruptedException {
        Intent intent = new Intent(context, AlbumItemActivity.class)
                .putExtra(GalleryData.KEY_ALBUM_NAME, title)
                .putExtra(GalleryData.KEY_BUCKET_ID, bucketId);
        // setup() takes the activity through create, start and resume before the wait begins.
        AlbumItemActivity activity = Robolectric.buildActivity(AlbumItemActivity.class, intent).setup().get();
        // Also stops on isFinishing, because the screen can close instead of filling its grid, as
        // the emptied favourites album does; otherwise await would time out.
        await(() -> grid(activity).getAdapter() != null || activity.isFinishing());
        return activity;
    }

    private static GridView grid(Activity activity) {
        return activity.findViewById(R.id.gvAlbumItem);
    }

    /** A long press on the first position, then taps on the others. */
    private static void select(AlbumItemActivity activity, int... positions) {
        // setItemChecked stands in for the long press that starts selection. Later positions are
        // tapped with performItemClick, which adds them to the selection, so select(activity, 0,
        // 2) gives "2 Selected".
        grid(activity).setItemChecked(positions[0], true);
        for (int i = 1; i < positions.length; i++) {
            grid(activity).performItemClick(null, positions[i], positions[i]);
        }
        // Idling lets the action-mode title and the operation bar update before the test reads
        // them.
        shadowOf(getMainLooper()).idle();
    }

    private static String[] names(File dir) {
        // File.list returns no fixed order, so the names are sorted before assertArrayEquals
        // compares them.
        String[] names = dir.list();
        Arrays.sort(names);
        return names;
    }

    private static String shown(int position) {
        // Reads GalleryData.favoriteList, which these tests treat as the list the open grid shows,
        // cell for cell; for example, shown(2) is "a.jpg" in Trip.
        return new File(GalleryData.favoriteList.get(position).getPath()).getName();
    }

    /** Picks the album with this display name in the copy/move chooser. */
    private static void choose(String album) {
        // Rows are built through the adapter's getView instead of being taken from the laid-out
        // ListView, so rows that are not yet on screen are still found.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listViewFolder);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (album.equals(((TextView) row.findViewById(R.id.txtFolderName)).getText().toString())) {
                // Passing the built row runs the list's item-click listener, as a tap on that row
                // would.
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + album);
    }

    @Test
    public void opensWithTitleAndGridAndTapOpensViewerAtThatPosition() throws Exception {
        AlbumItemActivity activity = open("Trip", bucket("Trip"));
        assertEquals("Trip", ((TextView) activity.findViewById(R.id.txtToolbarTitle)).getText().toString());
        assertEquals(3, grid(activity).getNumColumns());
        assertEquals(3, grid(activity).getAdapter().getCount());
        // a.jpg, the oldest picture at 3 minutes, sits last at position 2.
        assertEquals("a.jpg", shown(2));
        // The operation bar stays hidden until something is selected.
        assertEquals(View.GONE, activity.findViewById(R.id.llOperation).getVisibility());

        // Outside selection mode, a tap starts ShowImageActivity with the tapped position in
        // KEY_POSITION; position 1 is b.jpg.
        grid(activity).performItemClick(null, 1, 1);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra(GalleryData.KEY_POSITION, -1));
        assertEquals("b.jpg", shown(1));
    }

    @Test
    public void pickModeReturnsOnlyTheRequestedTypeToTheCaller() throws Exception {
        // In pick mode with isEditing off, tapping a picture shows a toast asking for a video and
        // keeps the screen open.
        GalleryState.isSelectionMode = true;
        AlbumItemActivity activity = open("Trip", bucket("Trip"));
        grid(activity).performItemClick(null, 0, 0);
        assertEquals("Please Select Video!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // With isEditing on, the same tap on position 0 finishes with RESULT_OK and a content URI
        // from the app's provider pointing at c.jpg, the newest picture.
        GalleryState.isEditing = true;
        grid(activity).performItemClick(null, 0, 0);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Uri picked = shadowOf(activity).getResultIntent().getData();
        assertEquals("spe.photogallery.trentss.provider", picked.getAuthority());
        assertTrue(picked.getPath().endsWith("/DCIM/Trip/c.jpg"));
        // MainActivity passes the result on, so the process must still be alive.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void selectAllOrNoneAndShareTheCheckedItems() throws Exception {
        AlbumItemActivity activity = open("Trip", bucket("Trip"));
        // One checked cell opens the action mode, titled with the count, and shows the operation
        // bar.
        select(activity, 1);
        android.view.ActionMode mode = AlbumItemActivity.getActionMode(activity);
        assertEquals("1 Selected", mode.getTitle().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llOperation).getVisibility());
        // menu_select toggles: the first press checks all three cells, and the second unchecks
        // them all and ends the action mode.
        mode.getMenu().performIdentifierAction(R.id.menu_select, 0);
        assertEquals("3 Selected", mode.getTitle().toString());
        mode.getMenu().performIdentifierAction(R.id.menu_select, 0);
        assertEquals(0, grid(activity).getCheckedItemCount());
        assertNull(AlbumItemActivity.getActionMode(activity));
        // Positions 0 and 2 are c.jpg and a.jpg.
        select(activity, 0, 2);
        assertEquals("2 Selected", AlbumItemActivity.getActionMode(activity).getTitle().toString());

        // llMore starts an intent that wraps an ACTION_SEND_MULTIPLE in EXTRA_INTENT. Its URIs
        // follow grid order, c.jpg then a.jpg, and the selection and operation bar are cleared
        // afterwards.
        activity.findViewById(R.id.llMore).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        assertTrue(uris.get(0).getPath().endsWith("/c.jpg"));
        assertTrue(uris.get(1).getPath().endsWith("/a.jpg"));
        assertNull(AlbumItemActivity.getActionMode(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.llOperation).getVisibility());
    }

    @Test
    public void copyIntoNewAlbumMakesCopiesTheNewAlbumLists() throws Exception {
        AlbumItemActivity activity = open("Trip", bucket("Trip"));
        select(activity, 0, 1, 2);
        activity.findViewById(R.id.btn_cpy).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertEquals("Copy To", ((TextView) chooser.findViewById(R.id.txtTitleBottomSheet)).getText().toString());
        // Create New opens a second dialog for the album name; confirming with "Best" copies all
        // three pictures into a new Best folder under getGalleryDir.
        chooser.findViewById(R.id.txtDialogCreateNew).performClick();
        Dialog create = ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.txtNewAlbum)).setText("Best");
        create.findViewById(R.id.txtDialogConfirm).performClick();
        awaitToast("Copy successful");

        File best = new File(GalleryState.getGalleryDir(), "Best");
        assertArrayEquals(new String[]{"a.jpg", "b.jpg", "c.jpg"}, names(best));
        // Copies keep the source bytes ("picture " plus the name, as put writes them), and Trip
        // still holds its three files.
        assertEquals("picture b.jpg", new String(Files.readAllBytes(new File(best, "b.jpg").toPath())));
        assertEquals(3, names(trip).length);
        assertTrue(refreshes > 0);
        // A fresh scan finds Best as an album of three items.
        assertEquals(3, grid(open("Best", bucket("Best"))).getAdapter().getCount());
    }

    @Test
    public void copyIntoItsOwnAlbumAddsCopySuffix() throws Exception {
        AlbumItemActivity activity = open("Trip", bucket("Trip"));
        // Position 2 is a.jpg. Copying it into its own folder inserts -copy before the extension
        // (a-copy.jpg) and leaves a.jpg in place.
        select(activity, 2);
        activity.findViewById(R.id.btn_cpy).performClick();
        choose("Trip");
        awaitToast("Copy successful");
        assertArrayEquals(new String[]{"a-copy.jpg", "a.jpg", "b.jpg", "c.jpg"}, names(trip));
        assertEquals("picture a.jpg", new String(Files.readAllBytes(new File(trip, "a-copy.jpg").toPath())));
    }

    @Test
    public void moveToAnotherAlbumLeavesTheSourceAlbumWithoutThem() throws Exception {
        AlbumItemActivity activity = open("Trip", bucket("Trip"));
        // c.jpg and a.jpg move into Other and only b.jpg stays. The open grid drops them at once,
        // and fresh scans count 1 in Trip and 3 in Other.
        select(activity, 0, 2);
        activity.findViewById(R.id.btn_move).performClick();
        assertEquals("Move To", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.txtTitleBottomSheet)).getText().toString());
        choose("Other");
        awaitToast("Move successful");

        assertArrayEquals(new String[]{"b.jpg"}, names(trip));
        assertArrayEquals(new String[]{"a.jpg", "c.jpg", "x.jpg"}, names(other));
        assertEquals(1, grid(activity).getAdapter().getCount());
        assertEquals(1, grid(open("Trip", bucket("Trip"))).getAdapter().getCount());
        assertEquals(3, grid(open("Other", bucket("Other"))).getAdapter().getCount());
    }

    @Test
    public void deleteAfterConfirmRemovesTheFile() throws Exception {
        AlbumItemActivity activity = open("Trip", bucket("Trip"));
        // Position 1 is b.jpg; the confirm dialog states how many files will go.
        select(activity, 1);
        activity.findViewById(R.id.llDelete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure to delete 1 files?",
                ((TextView) confirm.findViewById(R.id.txtWarning)).getText().toString());
        confirm.findViewById(R.id.txtDialogConfirm).performClick();
        awaitToast("Delete successful");

        assertArrayEquals(new String[]{"a.jpg", "c.jpg"}, names(trip));
        assertEquals(2, grid(activity).getAdapter().getCount());
        // The delete raises refreshFlag from the 0 set in setUp to 1.
        assertEquals(1, GalleryState.refreshFlag);
    }

    @Test
    public void favoriteThenFavoriteAlbumListsItAndUnfavoriteRemovesIt() throws Exception {
        AlbumItemActivity activity = open("Trip", bucket("Trip"));
        // In an ordinary album only the favourite button shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llFavorite).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llUnFavorite).getVisibility());
        // Favourites c.jpg and b.jpg.
        select(activity, 0, 1);
        activity.findViewById(R.id.llFavorite).performClick();
        awaitToast("Added to favorite");

        // With fromDatabase on, the screen opened as Favorite lists the two favourited pictures
        // newest first and swaps the favourite button for unfavourite.
        GalleryData.fromDatabase = true;
        AlbumItemActivity favorites = open("Favorite", "");
        assertEquals(View.GONE, favorites.findViewById(R.id.llFavorite).getVisibility());
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.llUnFavorite).getVisibility());
        assertEquals(2, grid(favorites).getAdapter().getCount());
        assertEquals("c.jpg", shown(0));

        // Unfavouriting c.jpg leaves b.jpg in both the grid and the database.
        select(favorites, 0);
        favorites.findViewById(R.id.llUnFavorite).performClick();
        awaitToast("Remove from favorite");
        assertEquals(1, grid(favorites).getAdapter().getCount());
        assertEquals("b.jpg", shown(0));
        assertEquals(1, new DatabaseHelper(context).getFavorites().size());
        assertFalse(favorites.isFinishing());

        // Unfavouriting the last item empties the album, which closes the screen.
        select(favorites, 0);
        favorites.findViewById(R.id.llUnFavorite).performClick();
        await(favorites::isFinishing);
        // Once the favourites are empty, getFavorites returns null rather than an empty list.
        assertNull(new DatabaseHelper(context).getFavorites());
        assertTrue(favorites.isFinishing());
    }

    @Test
    public void privateMovesItToAHiddenNameTheHideTableHolds() throws Exception {
        AlbumItemActivity activity = open("Trip", bucket("Trip"));
        // Position 1 is b.jpg; its path is kept to compare with the hidden record.
        String original = GalleryData.favoriteList.get(1).getPath();
        select(activity, 1);
        activity.findViewById(R.id.llPrivate).performClick();
        awaitToast("Added to private");

        // Making b.jpg private renames it within the same folder: the old path disappears, and the
        // hidden list records the old and new paths. The new name is 30 letters and digits, and
        // the bytes are unchanged.
        assertFalse(new File(original).exists());
        ArrayList<CustomMediaPrivate> hidden = new DatabaseHelper(context).getHidden();
        assertEquals(1, hidden.size());
        assertEquals(original, hidden.get(0).getPath());
        File hiddenFile = new File(hidden.get(0).getNewPath());
        assertEquals(trip, hiddenFile.getParentFile());
        assertTrue(hiddenFile.getName().matches("[A-Za-z0-9]{30}"));
        assertEquals("picture b.jpg", new String(Files.readAllBytes(hiddenFile.toPath())));
        // Both the open grid and a fresh scan leave out the hidden picture, so each counts 2.
        assertEquals(2, grid(activity).getAdapter().getCount());
        assertEquals(2, grid(open("Trip", bucket("Trip"))).getAdapter().getCount());
    }

    @Test
    public void sdCardAccessKeepsOnlyAVolumeRoot() throws Exception {
        AlbumItemActivity activity = open("Trip", bucket("Trip"));
        // A tree URI whose document id names the DCIM folder on the volume, not the volume's root.
        Uri folder = Uri.parse("content://com.android.externalstorage.documents/tree/1234-ABCD%3ADCIM");
        Intent result = new Intent().setData(folder).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        // Request code 20 is handled as the SD-card folder pick. A folder below the root shows a
        // toast, starts OPEN_DOCUMENT_TREE again and leaves the saved URI empty.
        activity.onActivityResult(20, Activity.RESULT_OK, result);
        assertEquals("Did not select root, Please select root of SD Card", ShadowToast.getTextOfLatestToast());
        assertEquals("android.intent.action.OPEN_DOCUMENT_TREE", shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals("", AlbumItemActivity.getSelectedSdUri(activity));

        // A document id with nothing after the colon is the volume root; it is accepted, saved,
        // and its read and write permission is persisted.
        Uri root = Uri.parse("content://com.android.externalstorage.documents/tree/1234-ABCD%3A");
        activity.onActivityResult(20, Activity.RESULT_OK, result.setData(root));
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        assertEquals(root.toString(), AlbumItemActivity.getSelectedSdUri(activity));
        assertEquals(root, context.getContentResolver().getPersistedUriPermissions().get(0).getUri());
    }
}
