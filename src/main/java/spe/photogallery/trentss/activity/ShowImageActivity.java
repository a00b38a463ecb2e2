/*
 * Shows the images of GalleryData.favoriteList one per page in a swipeable, zoomable viewer, and
 * runs actions on the page in view: delete, share, edit, rename, copy, move, set as, slideshow,
 * details, favorite toggling and moving into a hidden private store. PageChangeListener keeps
 * currentIndex, currentFile and the toolbar title in step with the visible page, and the actions
 * find their target through those fields or the pager's current item. Actions that remove an entry
 * change the shared static list in place, then call imagePagerAdapter.notifyDataSetChanged(),
 * which rebuilds the pages and resyncs the index and title. favoriteDb is opened in onCreate and
 * closed on back or in onDestroy, while the move dialog and the private task open their own
 * DatabaseHelper. Folders on a removable volume go through AlbumItemActivity's document-tree
 * helpers, and other folders through GalleryState file calls.
 */
package spe.photogallery.trentss.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;

import com.bumptech.glide.Glide;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.gallery.core.AppConfig;
import app.gallery.adapter.FolderAdapter;
import app.gallery.album.AlbumFragment;
import app.gallery.model.CustomMedia;
import app.gallery.DatabaseHelper;
import app.gallery.DialogUtils;
import app.gallery.GalleryData;
import app.gallery.GalleryState;
import app.gallery.core.util.GalleryPageTransformer;
import app.gallery.RandomStringGenerator;
import app.gallery.InterstitialAdManager;

import spe.photogallery.trentss.R;
import spe.photogallery.trentss.widget.HackyViewPager;

/**
 * A full-screen pager over GalleryData.favoriteList that starts at the position passed in the
 * intent. Delete, move and move-to-private change that shared static list in place. The adapter
 * reads it directly, so each removal here is followed by imagePagerAdapter.notifyDataSetChanged().
 */
public class ShowImageActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so the count survives across instances of the viewer; onBackPressed increments it
     * and sets it back to zero only when it equals AppConfig.backClick.
     */
    public static int backPressCount=0;
    /**
     * Holds the overflow popup built in onOptionsItemSelected, so the popup item cases in onClick
     * can dismiss it before opening their own dialog.
     */
    private PopupWindow popupWindow;
    /**
     * Index into GalleryData.favoriteList of the image being acted on. It is read from the intent
     * in onCreate and then set by PageChangeListener.onPageSelected, and delete and the private
     * task also set it from the pager just before removing an entry.
     */
    private int currentIndex = 0;
    /**
     * The context used for dialogs, adapters and intents; it refers to this activity itself.
     */
    private Activity activity = this;
    /**
     * Formats the taken time in the details dialog as a full English month name, a two-digit day,
     * a four-digit year and a 12-hour time with an AM/PM marker.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd, yyyy hh:mm:ss a", Locale.ENGLISH);
    /**
     * File of the visible page. Share uses it as it stands, while detail, rename and set-as
     * rebuild it from currentIndex before use.
     */
    private File currentFile;
    private TextView titleText;
    private HackyViewPager viewPager;
    private LinearLayout operationLayout;
    private Toolbar toolbar;
    /**
     * True while a tap on the photo has hidden the toolbar and the operation bar;
     * ToggleControlsListener flips it.
     */
    private boolean controlsHidden = false;
    private ImagePagerAdapter imagePagerAdapter;
    /**
     * Favorites database for the activity's lifetime: the popup reads and toggles favorite state
     * with it, and delete removes rows from it.
     */
    private DatabaseHelper favoriteDb;
    /**
     * Written in MoveToPrivateTask.doInBackground and read in onPostExecute, where it chooses
     * between the removable-volume alert and removing the image.
     */
    public Boolean isSdCardImage = Boolean.FALSE;
    public Handler handler = new Handler();
    public Intent intent;
    /**
     * Inside MoveToPrivateTask a field of the same name is declared, which hides this one there.
     */
    public ProgressDialog progressDialog;
    /**
     * Reached after a move through refreshAfterMove. The album screen is told to refresh before
     * the emptiness check, so the refresh happens whether or not the viewer then closes.
     */
    private void finishIfNoImages(){
        // Notify the album list to refresh
        AlbumFragment.activeListener.refresh();
        // Close the viewer when no images are left
        if (GalleryData.favoriteList.size() <= 0) {
            finish();
        }
    }

    /**
     * Needs viewPager and titleText bound first, so onCreate calls it after setupToolbar and
     * bindViews. If the list is empty or the start index is out of range, the first get throws
     * before the adapter is set, and onCreate's catch leaves the pager empty.
     */
    private void setupViewPager() {
        currentFile = new File(GalleryData.favoriteList.get(currentIndex).getPath());
        imagePagerAdapter = new ImagePagerAdapter();
        viewPager.setAdapter(imagePagerAdapter);
        // setCurrentItem follows setAdapter because the pager can only move to a page its adapter
        // reports.
        viewPager.setCurrentItem(currentIndex);
        viewPager.setPageTransformer(true, new GalleryPageTransformer(GalleryPageTransformer.TransformType.DEPTH));
        // The listener is added after the initial setCurrentItem, so that jump never reaches
        // onPageSelected; currentFile and the title are therefore set by hand here instead.
        viewPager.addOnPageChangeListener(new PageChangeListener());
        titleText.setText(new File(GalleryData.favoriteList.get(viewPager.getCurrentItem()).getPath()).getName());
    }

    /**
     * Shows a dialog for copying the currently viewed image to another folder.
     * Supports both internal gallery folders and external SD card folders.
     */
    private void showCopyDialog() {
        Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_move_copy);
        dialog.setCancelable(true);

        // Update dialog title
        ((TextView) dialog.findViewById(R.id.txtTitleBottomSheet)).setText("Copy To");

        // Cancel button closes the dialog
        dialog.findViewById(R.id.txtDialogCancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DialogUtils.dismissDialog(dialog);
            }
        });

        // Setup folder selection list
        ListView listView = (ListView) dialog.findViewById(R.id.listViewFolder);
        // Row positions match indexes in GalleryData.albums, which the click handler uses to find
        // the chosen album.
        listView.setAdapter(new FolderAdapter(activity, GalleryData.albums));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The folder list closes before the copy starts, so the outcome is reported only
                // by the toast below.
                DialogUtils.dismissDialog(dialog);

                // Selected folder path
                String targetFolderPath = new File(GalleryData.albums.get(position).getCoverPath()).getParent();

                // Source file
                File sourceFile = new File(GalleryData.favoriteList.get(getCurrentIndex(ShowImageActivity.this)).getPath());
                // Keeps the source's file name. The target folder is the parent of the album's
                // cover image, which is taken as the album's directory.
                File targetFile = new File(targetFolderPath, sourceFile.getName());

                // SD card path detection
                String sdCardPath;
                try {
                    // The first entry from getStoragePaths is taken as the removable volume. An
                    // empty array makes the index throw, and the catch sets a fallback path.
                    sdCardPath = getStoragePaths()[0];
                } catch (Exception e) {
                    e.printStackTrace();
                    // The fallback has more than two slash-separated parts, so reading
                    // sdCardParts[2] below does not fail.
                    sdCardPath = "yhrtuj/fgjgy/xdfyhf/dfhfggfj";
                }

                // Paths are compared by their third split element, the name just under the top
                // folder. With a leading slash, "/storage/emulated/0/Pictures" splits into "",
                // "storage", "emulated", "0", "Pictures" and yields "emulated", while
                // "/storage/sdcard1" yields "sdcard1", so only folders on that volume match. The
                // limit of 5 keeps deeper segments together in the last element.
                String[] targetPathParts = targetFolderPath.split("/", 5);
                String[] sdCardParts = sdCardPath.split("/", 5);

                String internalRoot = targetPathParts[2];
                String sdCardRoot = sdCardParts[2];

                // SD card folder
                if (internalRoot.equals(sdCardRoot)) {

                    // If SD card URI not selected yet → ask user
                    if (AlbumItemActivity.getSelectedSdUri(getActivity(ShowImageActivity.this)).isEmpty()) {
                        // With no saved tree URI, nothing is copied on this tap; the system folder
                        // picker opens instead.
                        AlbumItemActivity.openDocumentTree(getActivity(ShowImageActivity.this));

                    } else {
                        // Copy file to SD card
                        if (AlbumItemActivity.copyToSdCard(sourceFile, targetFolderPath, getActivity(ShowImageActivity.this))) {
                            // The copied file is passed to GalleryState.scanMedia before the
                            // success toast is shown.
                            GalleryState.scanMedia(getActivity(ShowImageActivity.this), targetFile);
                            Toast.makeText(getActivity(ShowImageActivity.this), "Copy successful", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(ShowImageActivity.this), "Failed to copy", Toast.LENGTH_SHORT).show();
                        }
                    }

                } else {
                    // Internal storage copy
                    if (sourceFile.getAbsolutePath().equals(targetFile.getAbsolutePath())) {
                        // If copying into same folder, rename file
                        targetFile = new File(targetFolderPath, copyName(sourceFile));
                    }

                    // Copy file and scan
                    if (GalleryState.appendFile(sourceFile.getAbsolutePath(), targetFile.getAbsolutePath())
                            && targetFile.exists()) {
                        // Reached only when appendFile returned true and the target file exists
                        // afterwards; either check failing gives the failure toast.
                        GalleryState.scanMedia(getActivity(ShowImageActivity.this), targetFile);
                        Toast.makeText(getActivity(ShowImageActivity.this), "Copy successful", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(ShowImageActivity.this), "Failed to copy", Toast.LENGTH_SHORT).show();
                    }
                }

                // Reset selection count
                GalleryState.selectedCount = 1;
            }
        });

        // Create new album option
        dialog.findViewById(R.id.txtDialogCreateNew).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The folder list closes first, and the name dialog built here carries out the
                // copy itself.
                DialogUtils.dismissDialog(dialog);

                // Create new album dialog
                Dialog albumDialog = new Dialog(getActivity(ShowImageActivity.this), R.style.CustomDialog);
                albumDialog.setContentView(R.layout.dialog_create_new);

                EditText newAlbumName = albumDialog.findViewById(R.id.txtNewAlbum);

                // Cancel button
                albumDialog.findViewById(R.id.txtDialogCancel).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        DialogUtils.dismissDialog(albumDialog);
                    }
                });

                // Confirm: create folder and copy image
                albumDialog.findViewById(R.id.txtDialogConfirm).setOnClickListener(new View.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    public void onClick(View view) {
                        // Only an empty name is rejected; any other text is used as given for the
                        // folder name under GalleryState.getGalleryDir().
                        String albumName = newAlbumName.getText().toString();

                        if (albumName.isEmpty()) {
                            newAlbumName.requestFocus();
                            newAlbumName.setError("Album name can not be empty!");
                            return;
                        }

                        // Create new album folder
                        File newAlbum = new File(GalleryState.getGalleryDir(), albumName);
                        // An existing folder of that name is reused, so typing the name of an
                        // existing album copies into it.
                        if (!newAlbum.exists()) newAlbum.mkdir();

                        String newAlbumPath = newAlbum.getAbsolutePath();
                        // The SD test and the copy below use the new folder as their target, the
                        // same way the folder list uses the chosen album's folder.
                        String targetPath = newAlbumPath;

                        // Source file
                        File sourceFile = new File(GalleryData.favoriteList.get(getCurrentIndex(ShowImageActivity.this)).getPath());
                        File targetFile = new File(targetPath, sourceFile.getName());

                        // SD card detection
                        String sdCardPath;
                        try {
                            // Same volume test as in the folder list: the first removable volume,
                            // or the fallback path when none is listed.
                            sdCardPath = getStoragePaths()[0];
                        } catch (Exception e) {
                            e.printStackTrace();
                            sdCardPath = "yhrtuj/fgjgy/xdfyhf/dfhfggfj";
                        }

                        // Third split elements are compared; for a folder under the gallery
                        // directory they match only when that directory lies on the removable
                        // volume.
                        String[] targetPathParts = targetPath.split("/", 5);
                        String[] sdCardParts = sdCardPath.split("/", 5);
                        String sdRootFolder = sdCardParts[2];
                        String targetRootFolder = targetPathParts[2];

                        // SD card logic
                        if (targetRootFolder.equals(sdRootFolder)) {

                            if (AlbumItemActivity.getSelectedSdUri(getActivity(ShowImageActivity.this)).isEmpty()) {
                                // No saved tree URI: the picker opens and nothing is copied, and
                                // the name dialog still closes at the end of this handler.
                                AlbumItemActivity.openDocumentTree(getActivity(ShowImageActivity.this));
                            } else {
                                if (AlbumItemActivity.copyToSdCard(sourceFile, targetPath, getActivity(ShowImageActivity.this))) {
                                    GalleryState.scanMedia(getActivity(ShowImageActivity.this), targetFile);
                                    Toast.makeText(getActivity(ShowImageActivity.this), "Copy successful", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getActivity(ShowImageActivity.this), "Failed to copy", Toast.LENGTH_SHORT).show();
                                }
                            }

                        } else {
                            // Internal storage copy
                            if (sourceFile.getAbsolutePath().equals(targetFile.getAbsolutePath())) {
                                // The named album is the image's own folder: the copy gets the
                                // suffixed name, as in the folder list, instead of being appended
                                // onto its own source without end.
                                targetFile = new File(targetPath, copyName(sourceFile));
                            }
                            // Success needs appendFile to return true and the target file to exist
                            // afterwards.
                            if (GalleryState.appendFile(sourceFile.getAbsolutePath(), targetFile.getAbsolutePath())
                                    && targetFile.exists()) {
                                GalleryState.scanMedia(getActivity(ShowImageActivity.this), targetFile);
                                Toast.makeText(getActivity(ShowImageActivity.this), "Copy successful", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(ShowImageActivity.this), "Failed to copy", Toast.LENGTH_SHORT).show();
                            }
                        }

                        // Reset selection
                        GalleryState.selectedCount = 1;
                        // Closes the name dialog after every outcome except the empty-name return
                        // above.
                        DialogUtils.dismissDialog(albumDialog);
                    }
                });

                albumDialog.show();
            }
        });

        dialog.show();
    }

    /**
     * Shows a dialog for moving the currently viewed image to another folder.
     * Supports internal and SD card storage, removes item from favorites database
     * and refreshes the albums after moving.
     */
    private void showMoveDialog() {
        // Opened for this dialog and shared by the folder taps and the new-album listener; a
        // folder tap that gets past the same-folder check closes it after its move.
        DatabaseHelper databaseHelper = new DatabaseHelper(activity);

        Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_move_copy);
        dialog.setCancelable(true);

        // Update title
        ((TextView) dialog.findViewById(R.id.txtTitleBottomSheet)).setText("Move To");

        // Cancel button closes dialog
        dialog.findViewById(R.id.txtDialogCancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DialogUtils.dismissDialog(dialog);
            }
        });

        // Setup folder list
        ListView listView = (ListView) dialog.findViewById(R.id.listViewFolder);
        listView.setAdapter(new FolderAdapter(activity, GalleryData.albums));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // Selected folder
                String targetFolderPath = new File(GalleryData.albums.get(position).getCoverPath()).getParent();

                // Source file
                File sourceFile = new File(GalleryData.favoriteList.get(getCurrentIndex(ShowImageActivity.this)).getPath());
                // A target equal to the source means the chosen album is the image's own folder;
                // the handler then returns at once, leaving the dialog open and nothing moved.
                File targetFile = new File(targetFolderPath, sourceFile.getName());

                // Prevent moving to the same file
                if (sourceFile.equals(targetFile)) return;

                // SD card detection
                String sdCardPath;
                try {
                    // The first removable volume, or the fallback path when none is listed.
                    sdCardPath = getStoragePaths()[0];
                } catch (Exception e) {
                    e.printStackTrace();
                    sdCardPath = "yhrtuj/fgjgy/xdfyhf/dfhfggfj";
                }

                String[] targetPathParts = targetFolderPath.split("/", 5);
                // Third split element of the target, for example "emulated" for
                // "/storage/emulated/0/DCIM", which is compared with the same element of the
                // volume path to choose the SD branch.
                String internalRoot = targetPathParts[2];

                String[] sdCardParts = sdCardPath.split("/", 5);
                String sdCardInternal = sdCardParts[2];

                // Move to SD card
                if (internalRoot.equals(sdCardInternal)) {

                    // Ask user for SD URI if needed
                    if (AlbumItemActivity.getSelectedSdUri(getActivity(ShowImageActivity.this)).isEmpty()) {
                        // Without a saved tree URI the picker opens and no move or toast happens,
                        // but the rest of the handler still runs, closing the database and the
                        // dialog.
                        AlbumItemActivity.openDocumentTree(getActivity(ShowImageActivity.this));

                    } else {
                        // Copy to SD card
                        if (AlbumItemActivity.copyToSdCard(sourceFile, targetFolderPath, ShowImageActivity.this)) {

                            // A move is a copy followed by deleting the original. The list entry
                            // and its favorite row are removed only when that delete succeeds.
                            GalleryState.scanMedia(getActivity(ShowImageActivity.this), targetFile);

                            // Delete original file
                            if (GalleryState.deleteMedia(getActivity(ShowImageActivity.this), GalleryData.favoriteList.get(getCurrentIndex(ShowImageActivity.this)))) {

                                // Remove from favorites
                                databaseHelper.removeFavorite(GalleryData.favoriteList.get(getCurrentIndex(ShowImageActivity.this)).getId());
                                // The favorite row is removed first because its id is read from
                                // the list entry at the same index, which the next line removes.
                                GalleryData.favoriteList.remove(getCurrentIndex(ShowImageActivity.this));
                                // Rebuilds the pages and, through the adapter's override, moves
                                // currentIndex, currentFile and the title to the page now shown.
                                imagePagerAdapter.notifyDataSetChanged();
                            }
                        }

                        // The source is gone only when both the copy and the delete of the original worked.
                        Toast.makeText(getActivity(ShowImageActivity.this), sourceFile.exists() ? "Failed to move" : "Move successful", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // Move inside internal storage

                    // Copy to new location
                    if (GalleryState.appendFile(sourceFile.getAbsolutePath(), targetFile.getAbsolutePath())
                            && targetFile.exists()) {

                        // The original is deleted only after the copy is confirmed on disk.
                        GalleryState.scanMedia(getActivity(ShowImageActivity.this), targetFile);

                        // Delete original file
                        if (GalleryState.deleteMedia(getActivity(ShowImageActivity.this), GalleryData.favoriteList.get(getCurrentIndex(ShowImageActivity.this)))) {

                            // Remove from favorites
                            databaseHelper.removeFavorite(GalleryData.favoriteList.get(getCurrentIndex(ShowImageActivity.this)).getId());
                            // The list entry goes after its favorite row, for the same index
                            // reason as in the SD branch.
                            GalleryData.favoriteList.remove(getCurrentIndex(ShowImageActivity.this));
                            imagePagerAdapter.notifyDataSetChanged();
                        }
                    }

                    // sourceFile.exists() decides the toast: it is false only after the delete
                    // succeeded. If the copy fails, the original stays and the failure toast
                    // shows.
                    Toast.makeText(getActivity(ShowImageActivity.this), sourceFile.exists() ? "Failed to move" : "Move successful", Toast.LENGTH_SHORT).show();
                }

                // Close DB and update UI
                databaseHelper.close();
                GalleryState.selectedCount = 1;

                // Runs for every folder tap that reaches this point, even after a failed move, so
                // the album list refreshes and an empty list closes the viewer.
                refreshAfterMove(ShowImageActivity.this); // Refreshes albums and closes the viewer when no images are left
                DialogUtils.dismissDialog(dialog);
            }
        });

        // Create new album option
        dialog.findViewById(R.id.txtDialogCreateNew).setOnClickListener(new CreateAlbumClickListener(this, dialog, databaseHelper));

        dialog.show();
    }

    /**
     * Binds all activity views from the layout.
     * Sets up ViewPager, operation buttons and attaches click listeners.
     */
    private void bindViews() {
        // Main ViewPager
        viewPager = (HackyViewPager) findViewById(R.id.viewpager);

        // Operation layout (private, share, edit, delete)
        operationLayout = (LinearLayout) findViewById(R.id.llOperation);

        // Attach click listeners for each operation button
        findViewById(R.id.llPrivate).setOnClickListener(this);
        // llPrivate above and these three send their taps to onClick, which picks the action by
        // view id.
        findViewById(R.id.llShare).setOnClickListener(this);
        findViewById(R.id.llEdit).setOnClickListener(this);
        findViewById(R.id.llDelete).setOnClickListener(this);
    }

    /**
     * Must run before setupViewPager, which writes the first image's name into the titleText found
     * here.
     */
    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.selector_btn_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        titleText = (TextView) toolbar.findViewById(R.id.txtToolbarTitle);
        // Shown only until setupViewPager writes the image name; it stays if that setup throws.
        titleText.setText("Image");
    }

    /**
     * Lists the root paths of removable storage volumes, and callers treat element 0 as the SD
     * card. On API 19 and up, each app-specific external files directory, such as
     * "/storage/sdcard1/Android/data/pkg/files", is cut at "/Android" to the volume root
     * "/storage/sdcard1". That root is kept if the volume is removable (API 21 and up) or it
     * appears in the SECONDARY_STORAGE environment variable. Below API 19, the variable alone is
     * split on File.pathSeparator. With no match the array is empty.
     */
    public String[] getStoragePaths() {
        String rawExternalStorage = System.getenv("SECONDARY_STORAGE");
        String[] volumes;
        if (Build.VERSION.SDK_INT >= 19) {
            List storages = new ArrayList();
            for (File file : getExternalFilesDirs(null)) {
                String path;
                try {
                    // A null entry from getExternalFilesDirs, or any other failure here, is caught
                    // and leaves path null, so that entry is skipped.
                    path = file.getPath().split("/Android")[0];
                } catch (Exception e) {
                    e.printStackTrace();
                    path = null;
                }
                // && binds tighter than ||, so a path is kept when it is removable on API 21 and
                // up, or when it is listed in SECONDARY_STORAGE on any version.
                if (path != null && (Build.VERSION.SDK_INT >= 21 && Environment.isExternalStorageRemovable(file)
                        || rawExternalStorage != null && rawExternalStorage.contains(path))) {
                    storages.add(path);
                }
            }
            volumes = (String[]) storages.toArray(new String[0]);
        } else {
            // A set drops repeated entries of the variable.
            Set results = new HashSet();
            if (!TextUtils.isEmpty(rawExternalStorage)) {
                Collections.addAll(results, rawExternalStorage.split(File.pathSeparator));

                volumes = new String[results.size()];
                volumes = (String[]) results.toArray(volumes);
            } else {
                // The variable is empty or unset on this branch, so the result is an empty array.
                volumes = new String[results.size()];
                volumes = (String[]) results.toArray(volumes);
            }
        }
        return volumes;
    }

    /**
     * favoriteDb is closed first on every path, before any finish, including the finish delayed by
     * the ad wait below.
     */
    @Override
    public void onBackPressed() {
        favoriteDb.close();
        if (Build.VERSION.SDK_INT >= 21) {
            backPressCount++;
            // backPressCount is static, so the count carries over between instances of this
            // screen. On the third press an ad may be shown before finishing. If no ad is due on
            // that press, the plain finish at the end runs instead. Any other press closes the
            // task at once, and the counter restarts only when it equals AppConfig.backClick.
            if(backPressCount==3) {
                if (AppConfig.isOnline(this)) {
                    InterstitialAdManager.showAd(this);
                    final Timer timer = new Timer();
                    // Polls every 5 ms on the timer's own thread. While the ad manager reports
                    // loading and not yet shown, each tick returns and waits. Once loading ends or
                    // the ad is shown, the flags are reset, the timer is cancelled and the
                    // activity finishes, so finish runs once.
                    timer.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            if (InterstitialAdManager.loading) {
                                if (InterstitialAdManager.adShown) {
                                    Log.d("AAA", "" + InterstitialAdManager.adShown);
                                } else {
                                    Log.d("AAA", "" + InterstitialAdManager.adShown);
                                    return;
                                }
                            }
                            InterstitialAdManager.adShown = false;
                            InterstitialAdManager.loading = false;
                            timer.cancel();

                            setResult(RESULT_CANCELED, null);
                            finish();
                        }
                    }, 0, 5);
                    // Returns so the plain finish at the end does not also run; the timer does the
                    // finishing.
                    return;
                }
            }else{
                setResult(RESULT_CANCELED, null);
                // finishAndRemoveTask closes the activity and also removes its task from the
                // recent tasks list.
                finishAndRemoveTask();
                if (backPressCount==AppConfig.backClick)
                    backPressCount=0;
                return;
            }
        }
        setResult(RESULT_CANCELED, null);
        finish();
    }

    /**
     * The name of a copy onto its own path: a suffix before the last dot, so "IMG_1.jpg" becomes
     * "IMG_1-copy.jpg"; a name without a dot gets it at the end.
     */
    private static String copyName(File file) {
        int dot = file.getName().lastIndexOf(".");
        // Only the last dot counts, so "a.tar.gz" gives "a.tar-copy.gz", and a name starting with
        // a dot such as ".nomedia" has its dot at 0 and gives "-copy.nomedia".
        return dot < 0 ? file.getName() + "-copy" : file.getName().substring(0, dot) + "-copy" + file.getName().substring(dot);
    }

    // Also closed here for the ways out that skip back, such as deleting the last image.
    @Override
    public void onDestroy() {
        favoriteDb.close();
        super.onDestroy();
    }

    /**
     * Handles the bottom operation buttons and the popup menu items by view id; each popup item
     * dismisses the popup before its own work.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llDelete:
                GalleryState.selectedCount = 1;
                // Delete asks for confirmation first; the removal happens only in the yes handler.
                final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
                dialog.setContentView(R.layout.dialog_delete);
                TextView yesButton = (TextView) dialog.findViewById(R.id.txtDialogConfirm);
                ((TextView) dialog.findViewById(R.id.txtDialogCancel)).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        DialogUtils.dismissDialog(dialog);
                    }
                });
                yesButton.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint({"WrongConstant"})
                    public void onClick(View view) {
                        try {
                            // The index is read from the pager at confirm time, so the entry
                            // removed is the page in view when yes is tapped.
                            setCurrentIndex(ShowImageActivity.this, viewPager.getCurrentItem());
                            // Both outcomes of deleteMedia drop the favorite row and the list
                            // entry and show the same toast, so the image leaves the viewer even
                            // when the file delete reports failure.
                            if (GalleryState.deleteMedia(ShowImageActivity.this, GalleryData.favoriteList.get(getCurrentIndex(ShowImageActivity.this)))) {
                                // The favorite id is read from the entry, so this has to run
                                // before the list removal at the same index.
                                favoriteDb.removeFavorite(GalleryData.favoriteList.get(getCurrentIndex(ShowImageActivity.this)).getId());
                                GalleryData.favoriteList.remove(getCurrentIndex(ShowImageActivity.this));
                                imagePagerAdapter.notifyDataSetChanged();
                                Toast.makeText(getActivity(ShowImageActivity.this), "Delete successful", Toast.LENGTH_SHORT).show();
                            } else {
                                favoriteDb.removeFavorite(GalleryData.favoriteList.get(getCurrentIndex(ShowImageActivity.this)).getId());
                                GalleryData.favoriteList.remove(getCurrentIndex(ShowImageActivity.this));
                                imagePagerAdapter.notifyDataSetChanged();
                                Toast.makeText(getActivity(ShowImageActivity.this), "Delete successful", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The dialog closes even when the removal threw.
                        DialogUtils.dismissDialog(dialog);
                        // An empty list leaves nothing to show, so the viewer closes and onDestroy
                        // then closes favoriteDb.
                        if (GalleryData.favoriteList.size() <= 0) {
                            finish();
                        }
                        GalleryState.selectedCount = 1;
                    }
                });
                dialog.show();
                return;
            case R.id.llEdit:
                GalleryState.selectedCount = 1;
                // Videos are refused; only images are sent to EditorActivity.
                if (GalleryData.favoriteList.get(viewPager.getCurrentItem()).getType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                    Toast.makeText(activity, "video can not edit", Toast.LENGTH_SHORT).show();
                } else {

                    // When online, an interstitial is requested and a 5 ms timer waits, as in
                    // onBackPressed, before the editor opens; offline, the editor opens at once.
                    if (AppConfig.isOnline(this)) {
                        InterstitialAdManager.showAd(this);
                        final Timer timer = new Timer();
                        // Each tick returns early only while the ad is loading and not yet shown.
                        // Both other cases cancel the timer, build the editor intent with the
                        // current page's path, flip GalleryState.isAlbumMode and fall through to
                        // startActivity, so the editor starts once.
                        timer.scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {
                                if (InterstitialAdManager.loading) {
                                    if (InterstitialAdManager.adShown) {
                                        Log.d("AAA", "" + InterstitialAdManager.adShown);
                                    } else {
                                        Log.d("AAA", "" + InterstitialAdManager.adShown);
                                        return;
                                    }
                                    InterstitialAdManager.adShown = false;
                                    InterstitialAdManager.loading = false;
                                    timer.cancel();
                                    intent = new Intent(getActivity(ShowImageActivity.this), EditorActivity.class);
                                    intent.putExtra(GalleryData.KEY_IMG_PATH, GalleryData.favoriteList.get(viewPager.getCurrentItem()).getPath());
                                    // The if/else flips isAlbumMode: true becomes false and false
                                    // becomes true.
                                    if (!GalleryState.isAlbumMode)
                                        GalleryState.isAlbumMode = true;
                                    else
                                        GalleryState.isAlbumMode = false;

                                } else {
                                    InterstitialAdManager.adShown = false;
                                    InterstitialAdManager.loading = false;
                                    timer.cancel();
                                    intent = new Intent(getActivity(ShowImageActivity.this), EditorActivity.class);
                                    intent.putExtra(GalleryData.KEY_IMG_PATH, GalleryData.favoriteList.get(viewPager.getCurrentItem()).getPath());
                                    if (!GalleryState.isAlbumMode)
                                        GalleryState.isAlbumMode = true;
                                    else
                                        GalleryState.isAlbumMode = false;
                                }
                                // Runs on the timer thread, after the timer has been cancelled.
                                startActivity(intent);
                            }
                        }, 0, 5);
                    } else {
                        intent = new Intent(activity, EditorActivity.class);
                        intent.putExtra(GalleryData.KEY_IMG_PATH, GalleryData.favoriteList.get(viewPager.getCurrentItem()).getPath());
                        if (!GalleryState.isAlbumMode)
                            GalleryState.isAlbumMode = true;
                        else
                            GalleryState.isAlbumMode = false;
                        startActivity(intent);
                    }

                }
                return;
            case R.id.llPrivate:
                GalleryState.selectedCount = 1;
                // Runs in the background with the current page's media as its only argument; the
                // task removes the entry itself when done.
                new MoveToPrivateTask().execute(new CustomMedia[]{GalleryData.favoriteList.get(viewPager.getCurrentItem())});
                return;
            case R.id.llShare:
                // Shares currentFile, the page in view as tracked by PageChangeListener.
                ArrayList<Uri> arrayList = new ArrayList();
                try {
                    // A content URI under the app's FileProvider authority; if the file lies
                    // outside the provider's configured paths, getUriForFile throws and a plain
                    // file URI is used instead.
                    arrayList.add(FileProvider.getUriForFile(activity, "spe.photogallery.trentss.provider", currentFile));
                } catch (Exception e2) {
                    e2.printStackTrace();
                    arrayList.add(Uri.fromFile(currentFile));
                }
                GalleryState.shareImages(activity, arrayList);
                return;
            case R.id.popupCopy:
                DialogUtils.dismissPopup(popupWindow);
                showCopyDialog();
                return;
            case R.id.popupDetail:
                DialogUtils.dismissPopup(popupWindow);
                // The details come from currentIndex, the page tracked by PageChangeListener.
                final Dialog dialog1 = new Dialog(activity, R.style.CustomDialog);
                dialog1.setContentView(R.layout.dialog_image_detail);
                try {
                    currentFile = new File(GalleryData.favoriteList.get(currentIndex).getPath());
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Decodes only the header, filling outWidth and outHeight without loading
                    // pixels; when the file can't be decoded they are left at -1.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(GalleryData.favoriteList.get(currentIndex).getPath(), options);
                    ((TextView) dialog1.findViewById(R.id.txtTitle)).setText(currentFile.getName());
                    ((TextView) dialog1.findViewById(R.id.txtTime)).setText(dateFormat.format(new Date(GalleryData.favoriteList.get(currentIndex).getTakenMilli())));
                    ((TextView) dialog1.findViewById(R.id.txtSize)).setText(GalleryState.formatSize(currentFile.length()));
                    ((TextView) dialog1.findViewById(R.id.txtWidth)).setText("" + options.outWidth);
                    ((TextView) dialog1.findViewById(R.id.txtHeight)).setText("" + options.outHeight);
                    ((TextView) dialog1.findViewById(R.id.txtPath)).setText(currentFile.getAbsolutePath());
                    // Width and height rows are hidden for videos, which BitmapFactory does not
                    // measure.
                    if (GalleryData.favoriteList.get(currentIndex).getType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                        dialog1.findViewById(R.id.rlWidth).setVisibility(View.GONE);
                        dialog1.findViewById(R.id.rlHeight).setVisibility(View.GONE);
                    }
                } catch (Exception e22) {
                    // A failure leaves the rest of the fields as the layout has them, and the
                    // dialog is still shown.
                    e22.printStackTrace();
                }

                dialog1.findViewById(R.id.txtDialogClose).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        DialogUtils.dismissDialog(dialog1);
                    }
                });
                dialog1.show();
                return;
            case R.id.popupMove:
                DialogUtils.dismissPopup(popupWindow);
                showMoveDialog();
                return;
            case R.id.popupRename:
                DialogUtils.dismissPopup(popupWindow);
                final Dialog dialog2 = new Dialog(activity, R.style.CustomDialog);
                dialog2.setContentView(R.layout.dialog_rename);
                TextView cancelButton = (TextView) dialog2.findViewById(R.id.txtDialogCancel);
                TextView okayButton = (TextView) dialog2.findViewById(R.id.txtDialogConfirm);
                final EditText renameText = (EditText) dialog2.findViewById(R.id.txtRename);
                try {
                    currentFile = new File(GalleryData.favoriteList.get(currentIndex).getPath());
                    // Fills in the name without its extension, for example "IMG_1" for
                    // "IMG_1.jpg". For a name with no dot, lastIndexOf returns -1, substring
                    // throws, and the field stays empty.
                    String name = currentFile.getName().substring(0, currentFile.getName().lastIndexOf("."));
                    renameText.setText(name);
                    renameText.setSelection(name.length());
                } catch (Exception e222) {
                    e222.printStackTrace();
                }
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        DialogUtils.dismissDialog(dialog2);
                    }
                });
                okayButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        GalleryState.selectedCount = 1;
                        try {
                            String name = renameText.getText().toString();
                            if (name.isEmpty()) {
                                renameText.requestFocus();
                                renameText.setError("Image name can not be empty!");
                                return;
                            }
                            String imageName = name;
                            // The old extension is attached again, so typing "Trip" for
                            // "IMG_1.jpg" requests "Trip.jpg"; the extension can't be changed in
                            // this dialog.
                            imageName = imageName + ShowImageActivity.this.currentFile.getName().substring(ShowImageActivity.this.currentFile.getName().lastIndexOf("."), ShowImageActivity.this.currentFile.getName().length());
                            // renameMedia returns the new path, or null when the rename fails, in
                            // which case the dialog stays open with a toast to try another name.
                            String newPath = GalleryState.renameMedia(ShowImageActivity.this, GalleryData.favoriteList.get(getCurrentIndex(ShowImageActivity.this)), imageName);
                            if (newPath != null) {
                                // The list entry, title and currentFile are updated together so
                                // later actions use the new path.
                                GalleryData.favoriteList.get(getCurrentIndex(ShowImageActivity.this)).setPath(newPath);
                                titleText.setText(new File(newPath).getName());
                                currentFile = new File(newPath);
                                DialogUtils.dismissDialog(dialog2);
                                return;
                            } else {
                                Toast.makeText(getActivity(ShowImageActivity.this), "Try different name", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        GalleryState.selectedCount = 1;
                    }
                });
                dialog2.show();
                return;
            case R.id.popupSetAs:
                DialogUtils.dismissPopup(popupWindow);
                try {
                    currentFile = new File(GalleryData.favoriteList.get(currentIndex).getPath());
                    // ATTACH_DATA through a chooser lets the user pick an app that takes the
                    // image, for example as a wallpaper or contact photo.
                    this.intent = new Intent("android.intent.action.ATTACH_DATA");
                    this.intent.addCategory("android.intent.category.DEFAULT");
                    // Like share, this passes a FileProvider content URI and grants the chosen app
                    // read access to it.
                    this.intent.setDataAndType(FileProvider.getUriForFile(activity, "spe.photogallery.trentss.provider", currentFile), "image/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    this.intent.putExtra("mimeType", "image/*");
                    activity.startActivity(Intent.createChooser(this.intent, "Set as"));
                    return;
                } catch (Exception e2222) {
                    e2222.printStackTrace();
                    return;
                }
            case R.id.popupSlide:
                DialogUtils.dismissPopup(this.popupWindow);
                // The slideshow starts at the pager's current position.
                this.intent = new Intent(this.activity, SlideShowActivity.class);
                this.intent.putExtra(GalleryData.KEY_POSITION, this.viewPager.getCurrentItem());
                startActivity(this.intent);
                return;
            default:
                return;
        }
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fullscreen hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_show_image);
        // Opened before setupViewPager and kept open until back or onDestroy.
        this.favoriteDb = new DatabaseHelper(this.activity);
        // getExtras() has to return a bundle, since an intent with no extras throws here; a bundle
        // without the key gives position 0.
        this.currentIndex = getIntent().getExtras().getInt(GalleryData.KEY_POSITION, 0);
        setupToolbar();
        bindViews();
        // If the list is empty or the index is out of range, setupViewPager throws, and the catch
        // leaves the screen without pages instead of ending it.
        try {
            setupViewPager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_showimage, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar up arrow goes through the same back logic, including the press
                // counter and the ad.
                onBackPressed();
                break;
            case R.id.menu_show:
                // A new popup view is inflated each time the menu opens. Its items go to onClick,
                // except the favorite row, which is handled here.
                View popupView = LayoutInflater.from(this.activity).inflate(R.layout.popup_menu_image, null);
                popupView.findViewById(R.id.popupSlide).setOnClickListener(this);
                popupView.findViewById(R.id.popupRename).setOnClickListener(this);
                popupView.findViewById(R.id.popupSetAs).setOnClickListener(this);
                popupView.findViewById(R.id.popupCopy).setOnClickListener(this);
                popupView.findViewById(R.id.popupMove).setOnClickListener(this);
                TextView favText = popupView.findViewById(R.id.popupFavorite);
                ImageView fav_img = popupView.findViewById(R.id.popupFavorite_img);
                // The label and heart show the favorite state of the page in view at the moment
                // the popup opens.
                if (!this.favoriteDb.isFavorite(GalleryData.favoriteList.get(this.viewPager.getCurrentItem()).getId())) {
                    favText.setText("Add to Favorite");
                    fav_img.setBackgroundResource(R.drawable.heart);
                } else {
                    favText.setText("UnFavorite");
                    fav_img.setBackgroundResource(R.drawable.favheart);
                }

                favText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GalleryState.selectedCount = 1;
                        // The database is checked again on each tap, so repeated taps toggle
                        // between add and remove.
                        if (favoriteDb.isFavorite(GalleryData.favoriteList.get(viewPager.getCurrentItem()).getId())) {
                            favText.setText("Add to Favorite");
                            favoriteDb.removeFavorite(GalleryData.favoriteList.get(viewPager.getCurrentItem()).getId());
                            fav_img.setBackgroundResource(R.drawable.heart);
                            GalleryState.selectedCount = 1;
                            return;
                        } else {
                            favoriteDb.addFavorite(GalleryData.favoriteList.get(viewPager.getCurrentItem()));
                            GalleryState.selectedCount = 1;
                            favText.setText("UnFavorite");
                            fav_img.setBackgroundResource(R.drawable.favheart);
                            return;
                        }
                    }
                });
                popupView.findViewById(R.id.popupDetail).setOnClickListener(this);
                final Window window = this.activity.getWindow();
                this.popupWindow = new PopupWindow(popupView, -2, -2);
                this.popupWindow.setFocusable(true);
                this.popupWindow.setOutsideTouchable(true);
                this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                // Restores full window opacity when the popup closes, undoing the 0.7 dimming set
                // below.
                this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    public void onDismiss() {
                        WindowManager.LayoutParams params = window.getAttributes();
                        params.alpha = 1.0f;
                        window.setAttributes(params);
                    }
                });
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = 0.7f;
                // Dims the activity window behind the popup while it is shown.
                window.setAttributes(lp);
                this.popupWindow.showAtLocation(popupView, 53, 0, 0);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Static accessors to private fields of a given instance, used by the inner and anonymous
     * classes in this activity.
     */
    public static int getCurrentIndex(ShowImageActivity activity) {
        return activity.currentIndex;
    }

    /**
     * Returns the index just stored.
     */
    public static int setCurrentIndex(ShowImageActivity activity,int index) {
        activity.currentIndex = index;
        return activity.currentIndex;
    }

    public static File getCurrentFile(ShowImageActivity activity) {
        return activity.currentFile;
    }

    /**
     * Entry point to finishIfNoImages after a move.
     */
    public static void refreshAfterMove(ShowImageActivity activity) {
        activity.finishIfNoImages();
    }

    public static File setCurrentFile(ShowImageActivity activity,File file) {
        activity.currentFile = file;
        return activity.currentFile;
    }

    public static TextView getTitleText(ShowImageActivity activity) {
        return activity.titleText;
    }

    public static Activity getActivity(ShowImageActivity activity) {
        return activity.activity;
    }

    public static HackyViewPager getViewPager(ShowImageActivity activity) {
        return activity.viewPager;
    }

    public static ImagePagerAdapter getPagerAdapter(ShowImageActivity activity) {
        return activity.imagePagerAdapter;
    }

    public static boolean isControlsHidden(ShowImageActivity activity) {
        return activity.controlsHidden;
    }

    public static boolean setControlsHidden(ShowImageActivity activity,boolean controlsHidden) {
        activity.controlsHidden = controlsHidden;
        return activity.controlsHidden;
    }

    public static Toolbar getToolbar(ShowImageActivity activity) {
        return activity.toolbar;
    }

    public static LinearLayout getOperationLayout(ShowImageActivity activity) {
        return activity.operationLayout;
    }

    public static DatabaseHelper getFavoriteDb(ShowImageActivity activity) {
        return activity.favoriteDb;
    }

    /**
     * Reads GalleryData.favoriteList live on each call, keeping no copy, so it has to be notified
     * after every change to that list.
     */
    public class ImagePagerAdapter extends androidx.viewpager.widget.PagerAdapter {
        @Override
        public int getCount() {
            return GalleryData.favoriteList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the inflated layouts themselves, so comparing by identity is enough.
            return view == object;
        }

        /**
         * instantiateItem returns layout views rather than list entries, so the check below is
         * false for live pages. Each notifyDataSetChanged therefore gets POSITION_NONE for them
         * and rebuilds the pages against the changed list.
         */
        @Override
        public int getItemPosition(Object object) {
            // Returns POSITION_NONE for any object that is not an element of favoriteList.
            if (GalleryData.favoriteList.contains(object)) {
                return GalleryData.favoriteList.indexOf(object);
            }
            return POSITION_NONE;
        }

        @Override
        @SuppressLint({"WrongConstant"})
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated with no parent and added to the container further down.
            View layout = LayoutInflater.from(getActivity(ShowImageActivity.this)).inflate(R.layout.layout_show_image_item, null);
            PhotoView photoView = (PhotoView) layout.findViewById(R.id.photoView);
            ImageView videoIcon = (ImageView) layout.findViewById(R.id.imgVideo);
            // Videos show a play icon and have zoom turned off, while images hide the icon. Both
            // then load through Glide and share the tap-to-toggle listener.
            if (GalleryData.favoriteList.get(position).getType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                videoIcon.setVisibility(View.VISIBLE);
                photoView.setZoomable(false);
                videoIcon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Reads the entry at the position captured when this page was built.
                        File file = new File(GalleryData.favoriteList.get(position).getPath());
                        // Opens the video through a content URI with read access granted.
                        Uri videoUri = FileProvider.getUriForFile(ShowImageActivity.this, "spe.photogallery.trentss.provider", file);
                        ShowImageActivity.this.startActivity(ShareCompat.IntentBuilder.from(ShowImageActivity.this).setStream(videoUri).getIntent().setAction("android.intent.action.VIEW").setDataAndType(videoUri, "video/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
                    }
                });
            } else {
                videoIcon.setVisibility(View.GONE);
                // override(800, 800) caps the decoded size, which keeps the memory each page uses
                // bounded.
                Glide.with(container.getContext()).load(GalleryData.favoriteList.get(position).getPath()).override(800, 800).into(photoView);
                photoView.setOnViewTapListener(new ToggleControlsListener());
                container.addView(layout);
                // The returned layout is the page object: isViewFromObject matches it against the
                // view, and destroyItem removes it from the container.
                return layout;
            }
            // Video pages reach this after the branch above, to load their preview and join the
            // container.
            Glide.with(container.getContext()).load(GalleryData.favoriteList.get(position).getPath()).override(800, 800).into(photoView);
            photoView.setOnViewTapListener(new ToggleControlsListener());
            container.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // After a removal the pager can stay on the same index without reporting a page
            // change, so the index, file and title are synced to the page now shown.
            if (GalleryData.favoriteList.size() > 0) {
                // Guarded by size because onPageSelected reads the entry at the current item,
                // which an empty list lacks; finishing on an empty list is left to the callers.
                new PageChangeListener().onPageSelected(viewPager.getCurrentItem());
            }
        }

        /**
         * A tap on a photo toggles the toolbar and the bottom bar together, and controlsHidden
         * records which state they are in.
         */
        public class ToggleControlsListener implements PhotoViewAttacher.OnViewTapListener {
            @Override
            @SuppressLint({"WrongConstant"})
            public void onViewTap(View view, float x, float y) {
                if (isControlsHidden(ShowImageActivity.this)) {
                    getToolbar(ShowImageActivity.this).setVisibility(View.VISIBLE);
                    getOperationLayout(ShowImageActivity.this).setVisibility(View.VISIBLE);
                    controlsHidden = false;
                    return;
                }
                getToolbar(ShowImageActivity.this).setVisibility(View.GONE);
                getOperationLayout(ShowImageActivity.this).setVisibility(View.GONE);
                controlsHidden = true;
            }
        }
    }

    /**
     * Keeps currentIndex, currentFile and the title on the page in view; the adapter also calls
     * onPageSelected directly after data changes.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            currentIndex = position;
            currentFile = new File(GalleryData.favoriteList.get(position).getPath());
            titleText.setText(currentFile.getName());
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    }

    /**
     * Copies the image to a randomly named file in its own folder and records the pair in the
     * hidden table. Then, on the main thread, it deletes the original and drops it from the list.
     * Images on the removable volume are not copied, and an alert is shown instead.
     */
    public class MoveToPrivateTask extends AsyncTask<CustomMedia, Void, String> {
        public DatabaseHelper dbHelper;
        public Dialog progressDialog;

        @Override
        public void onPreExecute() {
            // Runs on the main thread before the background work: opens the task's database and
            // shows a progress dialog that can't be cancelled.
            super.onPreExecute();
            this.dbHelper = new DatabaseHelper(getActivity(ShowImageActivity.this));
            this.progressDialog = new Dialog(getActivity(ShowImageActivity.this), R.style.CustomDialogTheme);
            this.progressDialog.setContentView(R.layout.dialog_progress);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }

        @Override
        public String doInBackground(CustomMedia... params) {
            try {
                File sourceFile = new File(params[0].getPath());
                // The copy keeps the source's folder and gets a generated 30-character name, with
                // nothing appended to it.
                File outputFile = new File(sourceFile.getParent() + File.separator + new RandomStringGenerator(30).generate());
                // Used when no removable volume is found; it has enough slash-separated parts for
                // the [2] read below.
                String sdCardPath = "yhrtuj/fgjgy/xdfyhf/dfhfggfj";
                try {
                    sdCardPath = getStoragePaths()[0];
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String[] sourcePathParts = sourceFile.getAbsolutePath().split("/", 5);
                // Third split elements are compared, as in the copy and move dialogs.
                String sourceRootFolder = sourcePathParts[2];
                String[] sdCardPathParts = sdCardPath.split("/", 5);
                String sdCardRootFolder = sdCardPathParts[2];
                if (sourceRootFolder.equals(sdCardRootFolder)) {
                    isSdCardImage = Boolean.valueOf(true);
                    GalleryState.selectedCount = 0;
                    // Nothing is copied, so no hidden record is stored; onPostExecute shows the alert.
                    return "success";
                } else {
                    isSdCardImage = Boolean.valueOf(false);
                    // Either a false result from appendFile or a missing output file reports fail,
                    // and the original stays as it was.
                    if (!GalleryState.appendFile(sourceFile.getAbsolutePath(), outputFile.getAbsolutePath())) {
                        return "fail";
                    }
                    if (!outputFile.exists()) {
                        return "fail";
                    }
                }
                // Records the original media together with the path of its copy. This is reached
                // only for non-SD images after a copy that succeeded.
                this.dbHelper.addHidden(params[0], outputFile.getAbsolutePath());
                return "success";
            } catch (Exception e2) {
                e2.printStackTrace();
                return "fail";
            }
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // The task's database is closed first, whatever the result.
            this.dbHelper.close();
            if (s.equalsIgnoreCase("success")) {
                try{
                    // The index is read from the pager when the task finishes, and the entry at
                    // that index is the one removed below.
                    setCurrentIndex(ShowImageActivity.this, viewPager.getCurrentItem());
                    if (isSdCardImage.booleanValue()) {
                        DialogUtils.dismissDialog(progressDialog);
                        isSdCardImage = Boolean.valueOf(false);
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(ShowImageActivity.this));
                        builder.setTitle("SD Card Image");
                        builder.setMessage("Your Sd Card Image Not Add to Private Folder!");
                        // The button only closes the alert, and
                        // the image stays in the list.
                        builder.setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                        AlertDialog alert = builder.create();
                        alert.show();
                        return;
                    }
                    // The original leaves the disk and the list only if deleteMedia succeeds;
                    // otherwise the copy and the hidden record remain and the image stays in view.
                    if (GalleryState.deleteMedia(ShowImageActivity.this, GalleryData.favoriteList.get(getCurrentIndex(ShowImageActivity.this)))) {
                        GalleryData.favoriteList.remove(getCurrentIndex(ShowImageActivity.this));
                        imagePagerAdapter.notifyDataSetChanged();
                        Toast.makeText(getActivity(ShowImageActivity.this), "Added into private", Toast.LENGTH_SHORT).show();
                        GalleryState.selectedCount = 1;
                    }
                    DialogUtils.dismissDialog(progressDialog);
                    // An empty list closes the viewer, as after delete.
                    if (GalleryData.favoriteList.size() <= 0) {
                        finish();
                    }
                    GalleryState.selectedCount = 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // On fail, only the progress dialog closes; no message is shown.
                DialogUtils.dismissDialog(progressDialog);
            }
        }


    }
}
