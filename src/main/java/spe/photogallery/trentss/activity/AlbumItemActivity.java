package spe.photogallery.trentss.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.database.sqlite.SQLiteConstraintException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.documentfile.provider.DocumentFile;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.gallery.core.AppConfig;
import app.gallery.core.UriUtils;
import app.gallery.adapter.FolderAdapter;
import app.gallery.album.AlbumFragment;
import app.gallery.model.CustomMedia;
import app.gallery.DatabaseHelper;
import app.gallery.DialogUtils;
import app.gallery.core.utils.FileUtils;
import app.gallery.GalleryData;
import app.gallery.GalleryState;
import photo.gallery.core.util.PrefUtils;
import app.gallery.RandomStringGenerator;
import app.gallery.InterstitialAdManager;
import spe.photogallery.trentss.R;

/**
 * Album screen: shows the media of one bucket (or the database list when GalleryData.fromDatabase
 * is set) in a grid and runs copy, move, delete, favorite, private and share on the checked items.
 * The shared list GalleryData.favoriteList is the data source for the grid and for every task, so the
 * tasks edit it in place.
 */
public class AlbumItemActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The activity itself, kept so the static accessors, dialogs and inner tasks can reach a
     * Context through getActivity.
     */
    private Activity activity = this;
    /**
     * albumTitle is shown in the toolbar; albumPath holds the value of the KEY_BUCKET_ID extra and
     * is compared with each media item's bucket id in LoadAlbumTask.
     */
    private String albumTitle, albumPath;
    private GridView gridView;
    /**
     * Toggled by the select menu item: false means the next press clears every check, true means
     * it checks every item. onCreateActionMode sets it to true, so the first press after a long
     * press checks all items.
     */
    private boolean selectMode;
    private LinearLayout operationLayout;
    /**
     * Taken from AlbumFragment.activeListener on each refreshAlbum call, so it always points at
     * whichever fragment registered last.
     */
    public AlbumRefreshListener refreshListener;
    /**
     * Grid position of the last tapped item; it indexes favoriteList directly.
     */
    public int selectedPosition;
    public Intent videoIntent;
    /**
     * Non-null only between onCreateActionMode and onDestroyActionMode. getView shows the
     * selection overlay only while it is set, and onResume skips redrawing while it is set.
     */
    private ActionMode actionMode;
    /**
     * Chooses between CopyTask and MoveTask once a folder is picked in the copy/move dialog;
     * onClick sets it before the dialog is shown.
     */
    private boolean isCopy = true;
    private AlbumAdapter adapter;
    /**
     * Absolute path of the destination folder chosen in the dialog; CopyTask and MoveTask read it
     * for every checked item.
     */
    private String targetFolder;

    /**
     * Set on the background thread and read and reset in the matching onPostExecute: sdItemSkipped
     * by PrivateTask, copyNeedsSdAccess by CopyTask, moveNeedsSdAccess by MoveTask.
     */
    public Boolean sdItemSkipped = false, copyNeedsSdAccess = false, moveNeedsSdAccess = false;

    // Walks from a persisted tree root down to the given folder
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static DocumentFile getDocumentFile(File file, final Context context) {
        // Only the first persisted tree whose folder path is a prefix of the target path is used;
        // the break further down stops the search after it whether or not a writable document was
        // found.
        for (UriPermission persistedUri : context.getContentResolver().getPersistedUriPermissions()) {
            Uri startUri = persistedUri.getUri();
            DocumentFile rootDocument = DocumentFile.fromTreeUri(context, startUri);
            String baseFolder = FileUtils.getPathFromUri(startUri, context);
            // Trees on another volume or folder cannot hold the target, so they are skipped.
            if (!file.getAbsolutePath().startsWith(baseFolder)) {
                continue;
            }

            // Collects the folder names between the tree root and the target, deepest first. For
            // root /storage/AB12-34CD and target /storage/AB12-34CD/DCIM/Camera the list becomes
            // [Camera, DCIM].
            List<String> split = new ArrayList<>();
            while (!baseFolder.equals(file.getAbsolutePath())) {
                split.add(file.getName());
                file = file.getParentFile();
            }

            DocumentFile bucketDocument;
            // The target is the tree root itself, so the root document is used as is.
            if (split.size() == 0) {
                bucketDocument = DocumentFile.fromTreeUri(context, rootDocument.getUri());
            } else {
                bucketDocument = null;
                // Walks the names from the end of the list, that is from the folder nearest the
                // root down to the target, resolving one child document per step with findFile.
                for (int i = split.size() - 1; i >= 0; i--) {
                    if (bucketDocument == null)
                        bucketDocument = rootDocument.findFile(split.get(i));
                    else
                        bucketDocument = bucketDocument.findFile(split.get(i));
                }
            }

            // Only a writable document is returned, because copyToSdCard creates a new file inside
            // it.
            if (bucketDocument != null && bucketDocument.canWrite()) {
                return bucketDocument;
            }
            break;
        }
        return null;
    }

    /**
     * Returns an empty string when no tree has been saved; CopyTask and MoveTask treat that as "no
     * SD card access yet".
     */
    public static String getSelectedSdUri(Activity activity) {
        return activity.getSharedPreferences("sdUri", 0).getString("selectedSD", "");
    }

    @SuppressLint("WrongConstant")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void openDocumentTree(Activity activity) {
        // Asks the user to pick a document tree. The result comes back to onActivityResult under
        // request code 20, the same code it checks.
        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, 20);
    }

    /**
     * Takes the extension from the url and maps it through the platform MIME table, e.g. a url
     * ending in a.jpg gives "jpg" and then "image/jpeg". An unknown extension yields null from the
     * map.
     */
    public static String getMimeType(String url) {
        String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(url);
        return fileExtensionFromUrl != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionFromUrl)
                : null;
    }

    /**
     * Clears the whole "sdUri" preferences file first, so the saved tree uri is the only entry
     * left in it.
     */
    private void saveSdUri(Activity activity, String uri) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("sdUri", 0);
        sharedPreferences.edit().clear().apply();
        sharedPreferences.edit().putString("selectedSD", uri).apply();
    }

    /**
     * Finds roots of removable storage volumes. On KitKat and later each app-specific external
     * files folder is cut at "/Android", so /storage/AB12-34CD/Android/data/pkg/files gives
     * /storage/AB12-34CD, and that root is kept if the volume is removable (Lollipop and later) or
     * appears in SECONDARY_STORAGE. Older versions split SECONDARY_STORAGE on the path separator
     * instead.
     */
    public String[] getStoragePaths() {
        String strSDCardPath = System.getenv("SECONDARY_STORAGE");

        String[] externalStorages = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            List<String> potentialPaths = new ArrayList<>();

            // getExternalFilesDirs can return null entries for volumes that are not mounted;
            // calling getPath on one throws, the catch leaves path null, and the entry is skipped.
            for (final File file : getExternalFilesDirs(null)) {
                String path = null;
                try {
                    path = file.getPath().split("/Android")[0];
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (path == null) {
                    continue;
                }

                if (
                        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Environment.isExternalStorageRemovable(file)) ||
                                (strSDCardPath != null && strSDCardPath.contains(path))
                ) {
                    potentialPaths.add(path);
                }
            }
            // The array may be empty; callers read index 0 inside a try block and keep their
            // initial value when it throws.
            externalStorages = potentialPaths.toArray(new String[0]);
        } else {
            // A HashSet drops repeated paths but gives no fixed order, so which path lands at
            // index 0 is not defined on this branch.
            Set<String> potentialPaths = new HashSet<>();
            if (!TextUtils.isEmpty(strSDCardPath)) {
                Collections.addAll(potentialPaths, strSDCardPath.split(File.pathSeparator));
            }

            externalStorages = potentialPaths.toArray(new String[potentialPaths.size()]);
        }
        return externalStorages;
    }

    /**
     * These static getters and setters give the inner tasks and listeners access to the activity's
     * private fields; each setter returns the value it stored.
     */
    public static Activity getActivity(AlbumItemActivity context) {
        return context.activity;
    }

    public static ActionMode getActionMode(AlbumItemActivity context) {
        return context.actionMode;
    }

    public static ActionMode setActionMode(AlbumItemActivity context, ActionMode actionMode) {
        context.actionMode = actionMode;
        return context.actionMode;
    }

    public static boolean isCopyMode(AlbumItemActivity context) {
        return context.isCopy;
    }

    public static AlbumAdapter getAdapter(AlbumItemActivity context) {
        return context.adapter;
    }

    public static AlbumAdapter setAdapter(AlbumItemActivity context, AlbumAdapter adapter) {
        context.adapter = adapter;
        return context.adapter;
    }

    public static void reloadAlbum(AlbumItemActivity context) {
        context.refreshAlbum();
    }

    public static String getTargetFolder(AlbumItemActivity context) {
        return context.targetFolder;
    }

    public static String setTargetFolder(AlbumItemActivity context, String targetFolder) {
        context.targetFolder = targetFolder;
        return context.targetFolder;
    }

    public static GridView getGridView(AlbumItemActivity context) {
        return context.gridView;
    }

    public static boolean isSelectMode(AlbumItemActivity context) {
        return context.selectMode;
    }

    public static boolean setSelectMode(AlbumItemActivity context, boolean selectMode) {
        context.selectMode = selectMode;
        return context.selectMode;
    }

    public static LinearLayout getOperationLayout(AlbumItemActivity context) {
        return context.operationLayout;
    }

    public static String getAlbumPath(AlbumItemActivity context) {
        return context.albumPath;
    }

    private void initViews() {

        gridView = findViewById(R.id.gvAlbumItem);
        // The column count comes from the "gridColumn" preference as text; a value that is not a
        // number makes parseInt throw here and onCreate fails.
        gridView.setNumColumns(Integer.parseInt(PrefUtils.getPref(activity, "gridColumn")));
        // In multiple modal mode a long press starts an action mode. No listener is set until
        // LoadAlbumTask attaches MultiChoiceListener, which it does only when the album has items.
        gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
        gridView.setMultiChoiceModeListener(null);
        gridView.setTextFilterEnabled(true);
        operationLayout = findViewById(R.id.llOperation);
        // The operation bar stays hidden until onPrepareActionMode shows it.
        operationLayout.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The elevation lifts the bar above the grid; ViewCompat is used on versions before
            // Lollipop, where View.setElevation does not exist.
            operationLayout.setElevation(GalleryState.dpToPx(activity, 400));
        } else {
            ViewCompat.setElevation(operationLayout, GalleryState.dpToPx(activity, 400));
        }

        findViewById(R.id.llPrivate).setOnClickListener(this);
        findViewById(R.id.llUnFavorite).setOnClickListener(this);
        findViewById(R.id.llFavorite).setOnClickListener(this);
        findViewById(R.id.llDelete).setOnClickListener(this);
        findViewById(R.id.btn_cpy).setOnClickListener(this);
        findViewById(R.id.btn_move).setOnClickListener(this);
        findViewById(R.id.llMore).setOnClickListener(this);

        // In the favorites list an unfavorite button replaces the favorite button, since every
        // item there is already a favorite.
        boolean fromDatabase = GalleryData.fromDatabase;

        View llFavorite = findViewById(R.id.llFavorite);
        if (fromDatabase) {
            llFavorite.setVisibility(View.GONE);
            findViewById(R.id.llUnFavorite).setVisibility(View.VISIBLE);
        } else {
            llFavorite.setVisibility(View.VISIBLE);
            findViewById(R.id.llUnFavorite).setVisibility(View.GONE);
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar was called just
        // before.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView txtToolbarTitle = toolbar.findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText(albumTitle);
    }

    /**
     * Tells the album fragment to reload, then closes this screen when the last item has left
     * favoriteList.
     */
    private void refreshAlbum() {
        refreshListener = AlbumFragment.activeListener;

        refreshListener.refresh();
        if (GalleryData.favoriteList.size() <= 0) {
            finish();
        }
    }

    /**
     * Copies a file onto the SD card through the document tree the user granted, because direct
     * file writes there are not used. It returns false when the folder has no document in a
     * granted tree, or when opening, copying or closing fails; those errors are logged.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean copyToSdCard(final File sourceFile, final String destinationFolder, final Context context) {
        FileInputStream inStream = null;
        OutputStream outStream = null;

        ContentResolver resolver = context.getContentResolver();

        // destinationFolder must name a folder that lies inside a persisted tree; getDocumentFile
        // resolves it.
        File destinationFile = new File(destinationFolder);

        // Document of the destination folder, found through the persisted SD card permission
        DocumentFile folderDocument = getDocumentFile(destinationFile, context);
        if (folderDocument == null) {
            return false;
        }

        // Get the source files mime-type
        String mimeType = getMimeType(sourceFile.toURI().toString());
        // The new document keeps the source file name.
        String sourceFilename = sourceFile.getName();

        DocumentFile newDocument;
        // Make the new file.
        newDocument = folderDocument.createFile(mimeType, sourceFilename);

        try {
            inStream = new FileInputStream(sourceFile);
            outStream = resolver.openOutputStream(newDocument.getUri());

            // Streams the file in 16 KiB chunks, so memory use does not grow with file size.
            byte[] buffer = new byte[16384];

            int bytesRead;

            // read returns -1 at end of file; each chunk writes only the bytesRead bytes actually
            // filled.
            while ((bytesRead = inStream.read(buffer)) != -1) {

                outStream.write(buffer, 0, bytesRead);

            }

        }


        catch (FileNotFoundException ignore) {
            ignore.printStackTrace();
            return false;
        } catch (IOException ignore) {
            ignore.printStackTrace();
            return false;
        } finally {
            // Both streams are closed in every case. Because the return in this catch runs inside
            // finally, a failure while closing also makes the method return false even after the
            // bytes were written.
            try {
                if (outStream != null) outStream.close();
                if (inStream != null) inStream.close();
            } catch (IOException ignore) {
                ignore.printStackTrace();
                return false;
            }
        }
        return true;
    }

    public void showCopyMoveDialog() {
        // The dialog lists existing albums and offers a "create new" entry; either choice sets
        // targetFolder and starts the task that isCopy selects.
        final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_move_copy);
        dialog.setCancelable(true);

        TextView txtTitleBottomSheet;
        if (isCopy) {
            txtTitleBottomSheet = dialog.findViewById(R.id.txtTitleBottomSheet);
            txtTitleBottomSheet.setText("Copy To");
        } else {
            txtTitleBottomSheet = dialog.findViewById(R.id.txtTitleBottomSheet);
            txtTitleBottomSheet.setText("Move To");
        }

        dialog.findViewById(R.id.txtDialogCancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DialogUtils.dismiss(dialog);
            }
        });
        ListView listView = dialog.findViewById(R.id.listViewFolder);
        // Rows of the list follow GalleryData.albums, so a clicked position indexes that list
        // directly.
        listView.setAdapter(new FolderAdapter(activity, GalleryData.albums));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                DialogUtils.dismiss(dialog);
                // The destination is the folder holding the album's cover file, e.g. cover
                // /sdcard/DCIM/Camera/a.jpg gives /sdcard/DCIM/Camera.
                setTargetFolder(AlbumItemActivity.this,new File(GalleryData.albums.get(position).getCoverPath()).getParent());
                if (isCopyMode(AlbumItemActivity.this)) {
                    new CopyTask().execute();
                } else {
                    new MoveTask().execute();
                }
            }
        });
        dialog.findViewById(R.id.txtDialogCreateNew).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DialogUtils.dismiss(dialog);

                // Second dialog asking for a new album name; the first dialog is dismissed before
                // it opens.
                final Dialog dialog2 = new Dialog(AlbumItemActivity.getActivity(AlbumItemActivity.this), R.style.CustomDialog);
                dialog2.setContentView(R.layout.dialog_create_new);

                final EditText editText = dialog2.findViewById(R.id.txtNewAlbum);

                dialog2.findViewById(R.id.txtDialogCancel).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        DialogUtils.dismiss(dialog2);
                    }
                });
                dialog2.findViewById(R.id.txtDialogConfirm).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        String name = editText.getText().toString();
                        // An empty name keeps the dialog open and shows an error on the field
                        // instead of starting a task.
                        if (name.isEmpty()) {
                            editText.requestFocus();
                            editText.setError("Album name can not be empty!");
                        } else {
                            // New albums are always created under GalleryState.getGalleryDir(); an
                            // existing folder with that name is reused.
                            File dir = new File(GalleryState.getGalleryDir(), name);
                            if (!dir.exists()) {
                                // The result of mkdir is not checked; if the folder cannot be
                                // made, the task still runs with this path.
                                dir.mkdir();
                            }
                            setTargetFolder(AlbumItemActivity.this,dir.getAbsolutePath());
                            DialogUtils.dismiss(dialog2);
                            if (isCopyMode(AlbumItemActivity.this)) {
                                new CopyTask().execute();
                            }else {
                                new MoveTask().execute();
                            }
                        }
                    }
                });
                dialog2.show();
            }
        });
        dialog.show();
    }

    @SuppressLint("WrongConstant")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only answers to the tree picker started by openDocumentTree, which uses request code 20.
        if (resultCode == Activity.RESULT_OK && requestCode == 20) {
            if (data == null) {
                return;
            } else {
                try {
                    // Only the root of a volume is accepted, so that getDocumentFile can reach any
                    // folder below it; any other choice shows a message and reopens the picker.
                    if (UriUtils.isRootUri(data.getData())) {
                        final Uri sdUri = data.getData();
                        // takePersistableUriPermission accepts only the read and write grant bits,
                        // so the intent's other flags are masked off first.
                        final int takeFlags = data.getFlags()
                                & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        // The persisted grant is what getDocumentFile later finds through
                        // getPersistedUriPermissions, and the saved uri is what the tasks test for
                        // emptiness.
                        getContentResolver().takePersistableUriPermission(sdUri, takeFlags);
                        saveSdUri(this, String.valueOf(data.getData()));
                        Toast.makeText(this, getString(R.string.success), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "Did not select root, Please select root of SD Card", Toast.LENGTH_SHORT).show();
                        openDocumentTree(this);
                    }
                } catch (Exception ignore) {

                }
            }
        }
    }

    /**
     * Each back press counts towards a shared counter. On the third press an interstitial may show,
     * and the screen then closes only after the ad closes.
     */
    public void onBackPressed() {
        // The counter lives in ShowImageActivity, so presses on both screens add to the same
        // count. The pre-increment means the third press overall takes this branch.
        if(++ShowImageActivity.backPressCount ==3){
            // Without a network connection no ad is tried and the screen closes right away.
            if (AppConfig.isOnline(this)) {
                InterstitialAdManager.showAd(this);
                // A new Timer thread is started for each qualifying press; it is cancelled in the
                // task before finish.
                Timer timer = new Timer();
                // Polls every 5 ms. It returns early while a shown ad has not closed, then
                // resets both ad flags, stops the timer and finishes.
                timer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        // When loading is false the task does not wait for the ad at all and
                        // finishes on its first run.
                        if (InterstitialAdManager.loading){

                            if (InterstitialAdManager.adShown) {
                                Log.d("AAA", InterstitialAdManager.adShown + "");
                            }else{
                                Log.d("AAA", InterstitialAdManager.adShown + "");
                                return;
                            }
                        }
                        InterstitialAdManager.adShown = false;
                        InterstitialAdManager.loading = false;
                        timer.cancel();
                        finish();
                    }
                }, 0, 5);
            }else {
                finish();
            }
        }else {
            // All other presses close the screen without an ad.
            finish();
            // The counter is reset only when it equals AppConfig.backClick exactly.
            if(ShowImageActivity.backPressCount == AppConfig.backClick ){
                ShowImageActivity.backPressCount = 0 ;
            }
        }
    }

    public void onClick(View view) {
        // Each action works on the items checked in the grid's action mode through
        // AlbumAdapter.checkedStates.
        switch (view.getId()) {
            case R.id.btn_cpy:
                // refreshFlag is set to 1 before each action that can change files or favorites;
                // share leaves it unchanged.
                GalleryState.refreshFlag = 1;
                isCopy = true;
                showCopyMoveDialog();
                return;
            case R.id.btn_move:
                GalleryState.refreshFlag = 1;
                isCopy = false;
                showCopyMoveDialog();
                return;
            case R.id.llDelete:
                final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
                dialog.setContentView(R.layout.dialog_delete);
                TextView txtDialogCancel = dialog.findViewById(R.id.txtDialogCancel);
                TextView txtDialogConfirm = dialog.findViewById(R.id.txtDialogConfirm);
                TextView txtWarning = dialog.findViewById(R.id.txtWarning);

                // The count comes from the grid's own checked items, which MultiChoiceListener
                // keeps in step with checkedStates.
                int selectedImages = gridView.getCheckedItemCount();
                txtWarning.setText("Are you sure to delete " + selectedImages + " files?");

                txtDialogCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogUtils.dismiss(dialog);
                    }
                });
                txtDialogConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Deleting starts only after confirmation; cancel just closes the dialog.
                        DialogUtils.dismiss(dialog);
                        GalleryState.refreshFlag = 1;
                        new DeleteTask().execute();
                    }
                });
                dialog.show();
                return;
            case R.id.llFavorite:
                GalleryState.refreshFlag = 1;
                new FavoriteTask().execute();
                return;
            case R.id.llMore:
                new ShareTask().execute();
                return;
            case R.id.llPrivate:
                GalleryState.refreshFlag = 1;
                new PrivateTask().execute();
                return;
            case R.id.llUnFavorite:
                GalleryState.refreshFlag = 1;
                new RemoveFavoriteTask().execute();
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, which is why the order here
        // matters.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_album_item);

        // Both extras are read from getExtras without a null check, so the screen needs an intent
        // that carries extras.
        albumTitle = getIntent().getExtras().getString(GalleryData.KEY_ALBUM_NAME);
        albumPath = getIntent().getExtras().getString(GalleryData.KEY_BUCKET_ID);
        GalleryState.launchCount++;

        setupToolbar();
        // initViews needs the content view set above; setupToolbar needs albumTitle read first.
        initViews();

        // Loading runs in the background; the grid has no adapter until its onPostExecute.
        new LoadAlbumTask().execute();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed so it counts towards the shared back
        // counter like the hardware button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void onResume() {
        super.onResume();
        // Nothing is done while an action mode is open or before LoadAlbumTask has attached an
        // adapter.
        if (actionMode != null || adapter == null) {
        } else if (GalleryData.favoriteList.size() > 0) {
            // Redraws the grid from favoriteList, which other screens may have changed while this
            // one was paused.
            adapter.notifyDataSetChanged();
        } else {
            // An emptied list closes the album screen.
            finish();
        }
    }

    /**
     * Implemented by the album fragment so this screen can ask it to reload after a change.
     */
    public interface AlbumRefreshListener {
        void refresh();
    }

    /**
     * Grid adapter over GalleryData.favoriteList. Positions map straight to list indexes, and getItem
     * returns only the position.
     */
    public class AlbumAdapter extends BaseAdapter {
        /**
         * One flag per favoriteList item, indexed by grid position. resetChecked sizes it when an
         * action mode starts, so it must be called before setChecked and before any task reads it.
         */
        public boolean[] checkedStates;
        public Context context;
        /**
         * Holds only the checked positions: setChecked stores true entries and deletes unchecked
         * ones.
         */
        private SparseBooleanArray checkedItems;

        public AlbumAdapter(Context context) {
            this.context = context;
        }

        public void clearChecked() {
            // Needs checkedItems created by resetChecked, which onCreateActionMode calls before
            // any clear.
            this.checkedItems.clear();
            notifyDataSetChanged();
        }

        public void resetChecked() {
            // The array length matches the list size at this moment; items added later would have
            // no flag.
            this.checkedStates = new boolean[GalleryData.favoriteList.size()];
            this.checkedItems = new SparseBooleanArray();
        }

        public void setChecked(int index, boolean checked) {
            // index must be below checkedStates.length, i.e. a position that existed when
            // resetChecked ran.
            this.checkedStates[index] = checked;
            if (checked) {
                this.checkedItems.put(index, checked);
            } else {
                this.checkedItems.delete(index);
            }
            notifyDataSetChanged();
        }

        public int getCount() {
            try {
                return GalleryData.favoriteList.size();
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }

        /**
         * Returns the position itself, as an Integer, rather than a media object; callers use it
         * to index favoriteList.
         */
        public Object getItem(int i) {
            try {
                return Integer.valueOf(i);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        public long getItemId(int i) {
            return (long) i;
        }

        /**
         * Reuses convertView and its ViewHolder when the grid passes one, so findViewById runs
         * only for newly inflated cells.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(AlbumItemActivity.getActivity(AlbumItemActivity.this)).inflate(R.layout.adapter_album_item, null);
                viewHolder = new ViewHolder();
                viewHolder.thumbnail = convertView.findViewById(R.id.imgView);
                viewHolder.videoIcon = convertView.findViewById(R.id.imgVideo);
                viewHolder.selectedOverlay = convertView.findViewById(R.id.llSelected);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (GalleryData.favoriteList.size() > 0) {
                // The overlay shows only while an action mode is open; the checked flags alone are
                // not enough.
                if (AlbumItemActivity.getActionMode(AlbumItemActivity.this) != null && this.checkedStates[position]) {
                    viewHolder.selectedOverlay.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.selectedOverlay.setVisibility(View.GONE);
                }
                // Videos get a play icon on top of their thumbnail; every other type hides it.
                if (GalleryData.favoriteList.get(position).getType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                    viewHolder.videoIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.videoIcon.setVisibility(View.GONE);
                }
                // Glide decodes the file scaled to 300 by 300 pixels and shows the no-media image
                // until the thumbnail is ready.
                Glide.with(this.context).load(GalleryData.favoriteList.get(position).getPath()).placeholder(R.drawable.img_no_media).override(300, 300).into(viewHolder.thumbnail);
            }
            return convertView;
        }

        public class ViewHolder {
            public ImageView thumbnail;
            public ImageView videoIcon;
            public RelativeLayout selectedOverlay;

        }
    }

    /**
     * Deletes the checked files and removes them from the favorites table and from favoriteList.
     */
    public class DeleteTask extends AsyncTask<Void, Void, Void> {
        public DatabaseHelper database;
        public Dialog progressDialog;

        public void onPreExecute() {
            super.onPreExecute();
            // The helper opened here is closed in onPostExecute.
            database = new DatabaseHelper(getActivity(AlbumItemActivity.this));
            progressDialog = new Dialog(getActivity(AlbumItemActivity.this), R.style.CustomDialogTheme);
            progressDialog.setContentView(R.layout.dialog_progress);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        public Void doInBackground(Void... params) {
            try {
                // Runs from the last index to the first, so removing an entry never shifts an
                // index still to be visited. With items 1 and 3 of five checked, entry 3 is
                // removed first and entry 1 is still at index 1 afterwards.
                for (int size = getAdapter(AlbumItemActivity.this).checkedStates.length - 1; size >= 0; size--) {
                    if (getAdapter(AlbumItemActivity.this).checkedStates[size]) {
                        // Whether deleteMedia returns true or false, the favorite row and the list
                        // entry are removed, so the item leaves the grid either way.
                        if (!GalleryState.deleteMedia(getActivity(AlbumItemActivity.this), GalleryData.favoriteList.get(size))) {
                            if (AlbumItemActivity.getAdapter(AlbumItemActivity.this).checkedStates[size]) {
                                this.database.removeFavorite(GalleryData.favoriteList.get(size).getId());
                                GalleryData.favoriteList.remove(size);
                            }
                        } else {
                            this.database.removeFavorite(GalleryData.favoriteList.get(size).getId());
                            GalleryData.favoriteList.remove(size);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            this.database.close();
            DialogUtils.dismiss(this.progressDialog);
            if (getActionMode(AlbumItemActivity.this) != null) {
                // Finishing the action mode runs onDestroyActionMode, which hides the bar and
                // clears every checked flag.
                getActionMode(AlbumItemActivity.this).finish();
            }
            GalleryState.refreshFlag = 1;
            Toast.makeText(getActivity(AlbumItemActivity.this), "Delete successful", Toast.LENGTH_SHORT).show();
            getAdapter(AlbumItemActivity.this).notifyDataSetChanged();
            // Reloads the album fragment and closes this screen if nothing is left.
            reloadAlbum(AlbumItemActivity.this);
        }
    }

    /**
     * Copies each checked file into targetFolder, through the granted document tree when the
     * target is on the removable volume and by a plain file copy otherwise. favoriteList is not
     * changed.
     */
    public class CopyTask extends AsyncTask<Void, Void, Void> {
        public Dialog progressDialog;

        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new Dialog(getActivity(AlbumItemActivity.this), R.style.CustomDialogTheme);
            progressDialog.setContentView(R.layout.dialog_progress);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public Void doInBackground(Void... params) {
            try {
                // Runs from the last index down, like the other tasks; the order does not matter
                // here, since nothing is removed.
                for (int i = AlbumItemActivity.getAdapter(AlbumItemActivity.this).checkedStates.length - 1; i >= 0; i--) {
                    if (AlbumItemActivity.getAdapter(AlbumItemActivity.this).checkedStates[i]) {
                        String targetPath;
                        File file = new File(GalleryData.favoriteList.get(i).getPath());
                        File targetFile = new File(getTargetFolder(AlbumItemActivity.this),file.getName());
                        String sdCardPath = "yhrtuj/fgjgy/xdfyhf/dfhfggfj";
                        try {
                            // Index 0 is the first removable volume root found; with none, the
                            // access throws and sdCardPath keeps its initial value.
                            sdCardPath = getStoragePaths()[0];
                        }catch (Exception ignore)
                        {
                            ignore.printStackTrace();
                        }
                        targetPath = getTargetFolder(AlbumItemActivity.this);
                        // Splitting an absolute path on "/" gives an empty first part, so index 2
                        // is the second path segment. For /storage/AB12-34CD/DCIM the parts are
                        // "", "storage", "AB12-34CD", "DCIM"; for /storage/emulated/0/DCIM index 2
                        // is "emulated". Comparing index 2 of both paths tests whether the target
                        // lies on the removable volume.
                        String[] target = targetPath.split("/",5);
                        String targetOne= target[0];
                        String targetTwo= target[1];
                        String targetThree= target[2];
                        // If sdCardPath has fewer than three parts, reading index 2 throws and the
                        // outer catch ends the whole loop.
                        String[] cardPth = sdCardPath.split("/",5);
                        String cardOne= cardPth[0];
                        String cardTwo= cardPth[1];
                        String cardThree= cardPth[2];
                        // Target on the SD card volume: write through the granted document tree
                        if (targetThree.equals(cardThree)){
                            // With no saved tree the task stops at once and leaves the remaining
                            // items uncopied. copyNeedsSdAccess then makes onPostExecute open the folder
                            // picker.
                            if (getSelectedSdUri(getActivity(AlbumItemActivity.this)).isEmpty()){
                                copyNeedsSdAccess = true;
                                return null;
                            }else if (copyToSdCard(file,targetFolder,AlbumItemActivity.this)){
                                GalleryState.scanMedia(getActivity(AlbumItemActivity.this), targetFile);
                            }

                        }
                        else {
                            // Copying a file into its own folder would overwrite itself, so the
                            // copy gets a "-copy" suffix before the extension, e.g. IMG_1.jpg
                            // becomes IMG_1-copy.jpg.
                            if (file.getAbsolutePath().equals(targetFile.getAbsolutePath())){
                                String name = ""+ file.getName();
                                String[] parts = name.split("\\.");
                                String fileOne = parts[0];
                                // A name with no dot has no parts[1]; the access throws and the
                                // outer catch ends the loop.
                                String fileTwo = parts[1];
                                targetFile = new File(getTargetFolder(AlbumItemActivity.this), (fileOne+"-copy."+ fileTwo));
                            }
                            // The copy is scanned only when appendFile returns true and the target
                            // file then exists.
                            if (GalleryState.appendFile(file.getAbsolutePath(), targetFile.getAbsolutePath())) {
                                if (targetFile.exists()) {
                                    GalleryState.scanMedia(getActivity(AlbumItemActivity.this), targetFile);
                                }
                            }
                        }
                    }
                }
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
            return null;
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            GalleryState.refreshFlag = 1;
            DialogUtils.dismiss(progressDialog);
            if (getActionMode(AlbumItemActivity.this) != null) {
                getActionMode(AlbumItemActivity.this).finish();
            }
            // Opens the tree picker instead of reporting success; after access is granted the user
            // has to start the copy again.
            if (copyNeedsSdAccess) {
                copyNeedsSdAccess = false;
                openDocumentTree(getActivity(AlbumItemActivity.this));
            }else {
                Toast.makeText(getActivity(AlbumItemActivity.this), "Copy successful", Toast.LENGTH_SHORT).show();
            }
            reloadAlbum(AlbumItemActivity.this);
        }
    }

    /**
     * Moves each checked file to targetFolder: copy first, scan the copy, delete the original,
     * then drop its favorite row and list entry. Any step that fails leaves the original and its
     * list entry in place.
     */
    public class MoveTask extends AsyncTask<Void, Void, Void> {
        public DatabaseHelper database;
        public Dialog progressDialog;

        public void onPreExecute() {
            super.onPreExecute();
            database = new DatabaseHelper(getActivity(AlbumItemActivity.this));
            progressDialog = new Dialog(getActivity(AlbumItemActivity.this), R.style.CustomDialogTheme);
            progressDialog.setContentView(R.layout.dialog_progress);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public Void doInBackground(Void... params) {
            try {
                // Goes from the last index down because successful moves remove entries from
                // favoriteList.
                for (int i = AlbumItemActivity.getAdapter(AlbumItemActivity.this).checkedStates.length - 1; i >= 0; i--) {
                    if (AlbumItemActivity.getAdapter(AlbumItemActivity.this).checkedStates[i]) {
                        File file = new File(GalleryData.favoriteList.get(i).getPath());
                        File targetFile = new File(getTargetFolder(AlbumItemActivity.this), file.getName());
                        // A file already in the destination folder ends the whole task at this
                        // item; the items at lower indexes are not moved.
                        if (file.equals(targetFile)) {
                            return null;
                        }
                        String sdCardPath = "yhrtuj/fgjgy/xdfyhf/dfhfggfj";
                        try {
                            sdCardPath = getStoragePaths()[0];
                        }catch (Exception ignore)
                        {
                            ignore.printStackTrace();
                        }
                        // Same volume test as in CopyTask: index 2 of each "/"-split path,
                        // compared between target and removable volume root.
                        String[] target = getTargetFolder(AlbumItemActivity.this).split("/",5);
                        String targetOne= target[0];
                        String targetTwo= target[1];
                        String targetThree= target[2];
                        String[] cardPth = sdCardPath.split("/",5);
                        String cardOne= cardPth[0];
                        String cardTwo= cardPth[1];
                        String cardThree= cardPth[2];
                        // Target on the SD card volume: write through the granted document tree
                        if (targetThree.equals(cardThree)){
                            // As in CopyTask, with no saved tree the task stops and moveNeedsSdAccess makes
                            // onPostExecute request access.
                            if (getSelectedSdUri(getActivity(AlbumItemActivity.this)).isEmpty()){
                                moveNeedsSdAccess = true;
                                return null;
                            }
                            // A failed copy skips this item; the original stays and nothing is
                            // deleted.
                            if (!copyToSdCard(file, getTargetFolder(AlbumItemActivity.this), AlbumItemActivity.this)) {
                                continue;
                            }
                        }
                        else {
                            // Outside the removable volume, an item counts as copied only if
                            // appendFile returns true and the target exists.
                            if (!GalleryState.appendFile(file.getAbsolutePath(), targetFile.getAbsolutePath()) || !targetFile.exists()) {
                                continue;
                            }
                        }
                        // The new file is added to the media store before the original is deleted.
                        GalleryState.scanMedia(getActivity(AlbumItemActivity.this), targetFile);
                        // If deleting the original fails, the copy remains at the target but the
                        // item stays in this album's list.
                        if (!GalleryState.deleteMedia(getActivity(AlbumItemActivity.this), GalleryData.favoriteList.get(i))) {
                            continue;
                        }
                        // The favorite row is removed by the old id, since the moved file is a
                        // different media entry.
                        database.removeFavorite(GalleryData.favoriteList.get(i).getId());
                        GalleryData.favoriteList.remove(i);
                    }
                }
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
            return null;
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Closes the helper opened in onPreExecute, even when the task stopped early.
            database.close();
            GalleryState.refreshFlag = 1;
            DialogUtils.dismiss(progressDialog);
            if (getActionMode(AlbumItemActivity.this) != null) {
                getActionMode(AlbumItemActivity.this).finish();
            }
            if (moveNeedsSdAccess) {
                moveNeedsSdAccess = false;
                openDocumentTree(getActivity(AlbumItemActivity.this));
            }else {
                Toast.makeText(getActivity(AlbumItemActivity.this), "Move successful", Toast.LENGTH_SHORT).show();
            }
            reloadAlbum(AlbumItemActivity.this);
        }
    }

    /**
     * Adds each checked item to the favorites table; favoriteList is left unchanged, so the grid
     * keeps every item.
     */
    public class FavoriteTask extends AsyncTask<Void, Void, Void> {
        public DatabaseHelper database;
        public Dialog progressDialog;

        public void onPreExecute() {
            super.onPreExecute();
            database = new DatabaseHelper(getActivity(AlbumItemActivity.this));
            progressDialog = new Dialog(getActivity(AlbumItemActivity.this), R.style.CustomDialogTheme);
            progressDialog.setContentView(R.layout.dialog_progress);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        public Void doInBackground(Void... params) {
            try {
                // Walks every flag from the last index; nothing is removed, so the order does not
                // affect the result.
                for (int size = getAdapter(AlbumItemActivity.this).checkedStates.length - 1; size >= 0; size--) {
                    if (getAdapter(AlbumItemActivity.this).checkedStates[size]) {
                        try {
                            // A constraint failure on one item is logged and the loop goes on with
                            // the next item.
                            this.database.addFavorite(GalleryData.favoriteList.get(size));
                        } catch (SQLiteConstraintException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return null;
        }

        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            DialogUtils.dismiss(this.progressDialog);
            this.database.close();
            if (getActionMode(AlbumItemActivity.this) != null) {
                getActionMode(AlbumItemActivity.this).finish();
            }
            Toast.makeText(getActivity(AlbumItemActivity.this), "Added to favorite", Toast.LENGTH_SHORT).show();
            reloadAlbum(AlbumItemActivity.this);
        }
    }

    /**
     * Removes each checked item's favorite row and takes it out of favoriteList, so it leaves this
     * grid.
     */
    public class RemoveFavoriteTask extends AsyncTask<Void, Void, Void> {
        public DatabaseHelper database;
        public Dialog progressDialog;

        public void onPreExecute() {
            super.onPreExecute();
            database = new DatabaseHelper(getActivity(AlbumItemActivity.this));
            progressDialog = new Dialog(getActivity(AlbumItemActivity.this), R.style.CustomDialogTheme);
            progressDialog.setContentView(R.layout.dialog_progress);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        public Void doInBackground(Void... params) {
            try {
                // The descending walk keeps indexes still to be visited valid while entries are
                // removed.
                for (int size = getAdapter(AlbumItemActivity.this).checkedStates.length - 1; size >= 0; size--) {
                    if (getAdapter(AlbumItemActivity.this).checkedStates[size]) {
                        try {
                            this.database.removeFavorite(GalleryData.favoriteList.get(size).getId());
                            // The list entry is removed only after the database call returned
                            // without throwing.
                            GalleryData.favoriteList.remove(size);
                        } catch (SQLiteConstraintException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return null;
        }

        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            DialogUtils.dismiss(this.progressDialog);
            this.database.close();
            if (getActionMode(AlbumItemActivity.this) != null) {
                getActionMode(AlbumItemActivity.this).finish();
            }
            // Set again here, after the list has changed, as DeleteTask also does.
            GalleryState.refreshFlag = 1;
            Toast.makeText(getActivity(AlbumItemActivity.this), "Remove from favorite", Toast.LENGTH_SHORT).show();
            getAdapter(AlbumItemActivity.this).notifyDataSetChanged();
            reloadAlbum(AlbumItemActivity.this);
        }
    }

    /**
     * Moves each checked file not on the removable volume into a hidden file in the same folder,
     * records it with the database's addHidden, and drops it from favorites and from favoriteList.
     */
    public class PrivateTask extends AsyncTask<Void, Void, Void> {
        public DatabaseHelper database;
        public Dialog progressDialog;

        public void onPreExecute() {
            super.onPreExecute();
            database = new DatabaseHelper(getActivity(AlbumItemActivity.this));
            progressDialog = new Dialog(getActivity(AlbumItemActivity.this), R.style.CustomDialogTheme);
            progressDialog.setContentView(R.layout.dialog_progress);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        @Override
        public Void doInBackground(Void... params) {
            try {
                for (int i = AlbumItemActivity.getAdapter(AlbumItemActivity.this).checkedStates.length - 1; i >= 0; i--) {
                    if (AlbumItemActivity.getAdapter(AlbumItemActivity.this).checkedStates[i]) {
                        File file = new File(GalleryData.favoriteList.get(i).getPath());
                        // The hidden copy gets a random name with no extension from
                        // RandomStringGenerator, next to the original.
                        File hiddenFile = new File(file.getParent() + File.separator + new RandomStringGenerator(30).generate());
                        String sdCardPath = "yhrtuj/fgjgy/xdfyhf/dfhfggfj";
                        try {
                            sdCardPath = getStoragePaths()[0];
                        }catch (Exception ignore)
                        {
                            ignore.printStackTrace();
                        }
                        // Unlike copy and move, the volume test here looks at the source file's
                        // own path, since the hidden copy stays in the same folder.
                        String[] target = file.getAbsolutePath().split("/",5);
                        String targetOne= target[0];
                        String targetTwo= target[1];
                        String targetThree= target[2];
                        String[] cardPth = sdCardPath.split("/",5);
                        String cardOne= cardPth[0];
                        String cardTwo= cardPth[1];
                        String cardThree= cardPth[2];
                        // Files on the SD card volume are not moved to private
                        if (targetThree.equals(cardThree)){
                            sdItemSkipped = true;
                            // A refresh flag of 0 is left for SD card items, since nothing was
                            // changed for them. sdItemSkipped stays set for the items after it.
                            GalleryState.refreshFlag = 0;
                        }
                        else {
                            // The original is deleted and recorded only when the copy succeeded
                            // and the hidden file exists; otherwise the item stays as it is.
                            if (GalleryState.appendFile(file.getAbsolutePath(), hiddenFile.getAbsolutePath())) {
                                if (hiddenFile.exists()) {
                                    // The return value of deleteMedia is not checked, so the
                                    // database and list are updated even if the original remains.
                                    GalleryState.deleteMedia(getActivity(AlbumItemActivity.this), GalleryData.favoriteList.get(i));
                                    // addHidden receives the media item together with the hidden
                                    // file's path.
                                    database.addHidden(GalleryData.favoriteList.get(i), hiddenFile.getAbsolutePath());
                                    database.removeFavorite(GalleryData.favoriteList.get(i).getId());
                                    GalleryData.favoriteList.remove(i);
                                }
                            }
                        }
                    }
                }
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
            return null;
        }

        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            DialogUtils.dismiss(progressDialog);
            database.close();
            if (getActionMode(AlbumItemActivity.this) != null) {
                getActionMode(AlbumItemActivity.this).finish();
            }
            // The SD card warning replaces the toast; the album is reloaded either way, since the
            // other items may have left it.
            if (sdItemSkipped){
                sdItemSkipped = false;
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(AlbumItemActivity.this));
                builder.setTitle("SD Card Image");
                builder.setMessage("Your Sd Card Image Not Add to Private Folder!");
                builder.setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                builder.create().show();
            }else {
                Toast.makeText(getActivity(AlbumItemActivity.this), "Added to private", Toast.LENGTH_SHORT).show();
            }
            // Redraws the grid before the album fragment reloads, since entries may have been
            // removed from favoriteList.
            getAdapter(AlbumItemActivity.this).notifyDataSetChanged();
            reloadAlbum(AlbumItemActivity.this);
        }
    }


    /**
     * Fills GalleryData.favoriteList for this album and then attaches the adapter and listeners.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadAlbumTask extends AsyncTask<Void, Void, Void> {
        public DatabaseHelper database;

        /**
         * Clearing the list and dropping the adapter first means no grid ever reads a half-filled
         * list.
         */
        public void onPreExecute() {
            super.onPreExecute();
            GalleryData.favoriteList.clear();
            setAdapter(AlbumItemActivity.this,null);
            // The helper is created on the main thread and closed in onPostExecute.
            this.database = new DatabaseHelper(getActivity(AlbumItemActivity.this));
        }

        public Void doInBackground(Void... params) {

            if (GalleryData.fromDatabase) {
                // In favorites mode the whole list object is replaced by the database result,
                // which may be null; onPostExecute checks for that.
                GalleryData.favoriteList = this.database.getFavorites();
            } else {
                // Otherwise every media item whose bucket id equals albumPath is appended in
                // mediaList order.
                for (CustomMedia media : GalleryData.mediaList) {
                    if (media.getBucketId().equals(getAlbumPath(AlbumItemActivity.this))) {
                        GalleryData.favoriteList.add(media);
                    }
                }
            }
            return null;
        }

        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            this.database.close();
            // A null list from the database closes the screen.
            if (GalleryData.favoriteList == null) {
                finish();
            } else if (GalleryData.favoriteList.size() > 0) {
                // The adapter and the click and multi-choice listeners are attached only when the
                // album has items; an empty album shows a message and keeps the grid without an
                // adapter.
                setAdapter(AlbumItemActivity.this, null);
                setAdapter(AlbumItemActivity.this, adapter = new AlbumAdapter(AlbumItemActivity.getActivity(AlbumItemActivity.this)));
                getGridView(AlbumItemActivity.this).setAdapter(AlbumItemActivity.getAdapter(AlbumItemActivity.this));
                getGridView(AlbumItemActivity.this).setOnItemClickListener(new ItemClickListener());
                getGridView(AlbumItemActivity.this).setMultiChoiceModeListener(new MultiChoiceListener());
            } else {
                Toast.makeText(getActivity(AlbumItemActivity.this), "No Image", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Opens a tapped item in normal mode, or returns it to the caller when the gallery was
         * started to pick media.
         */
        public class ItemClickListener implements AdapterView.OnItemClickListener {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                selectedPosition = position;
                File file;
                Uri apkURI;
                Intent _resultIntent;

                // isSelectionMode is true when the gallery was started to pick a file rather than
                // to browse.
                if (!GalleryState.isSelectionMode) {
                    if (GalleryData.favoriteList.get(position).getType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                        file = new File(GalleryData.favoriteList.get(selectedPosition).getPath());


                        // The video is offered to other apps through this app's FileProvider, with
                        // read permission granted to the receiving app.
                        Uri uri = FileProvider.getUriForFile(AlbumItemActivity.this, "spe.photogallery.trentss.provider", file);


                        videoIntent = ShareCompat.IntentBuilder.from(AlbumItemActivity.this)
                                .setStream(uri)
                                .getIntent()
                                .setAction("android.intent.action.VIEW")
                                .setDataAndType(uri, "video/*")
                                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(videoIntent);
                    } else {
                        Intent intent = new Intent(AlbumItemActivity.getActivity(AlbumItemActivity.this), ShowImageActivity.class);
                        // ShowImageActivity gets only the position; it relies on favoriteList
                        // still holding this album's items.
                        intent.putExtra(GalleryData.KEY_POSITION, selectedPosition);
                        startActivity(intent);
                    }
                } else {

                    // In pick mode only the requested type can be chosen. The uri is returned as
                    // the result, falling back to a file uri when the provider cannot serve the
                    // path, and MainActivity passes it on to the calling app.
                    if (GalleryState.isEditing) {
                        if (GalleryData.favoriteList.get(position).getType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                            Toast.makeText(AlbumItemActivity.getActivity(AlbumItemActivity.this), "Please Select Image!", Toast.LENGTH_SHORT).show();
                        } else {
                            file = new File(GalleryData.favoriteList.get(selectedPosition).getPath());
                            try {
                                apkURI = FileProvider.getUriForFile(AlbumItemActivity.getActivity(AlbumItemActivity.this), "spe.photogallery.trentss.provider", file);
                            }catch (Exception ignore){
                                ignore.printStackTrace();
                                apkURI = Uri.fromFile(file);
                            }
                            _resultIntent = new Intent();
                            // The result intent carries fixed flags, set as a single number,
                            // together with the media uri.
                            _resultIntent.setFlags(276922369);
                            _resultIntent.setData(apkURI);
                            setResult(Activity.RESULT_OK, _resultIntent);
                            finish();
                        }
                    } else if (GalleryData.favoriteList.get(position).getType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                        file = new File(GalleryData.favoriteList.get(selectedPosition).getPath());
                        try {
                            apkURI = FileProvider.getUriForFile(AlbumItemActivity.getActivity(AlbumItemActivity.this), "spe.photogallery.trentss.provider", file);
                        }catch (Exception ignore){
                            ignore.printStackTrace();
                            apkURI = Uri.fromFile(file);
                        }
                        _resultIntent = new Intent();
                        _resultIntent.setFlags(276922369);
                        _resultIntent.setData(apkURI);
                        setResult(Activity.RESULT_OK, _resultIntent);
                        finish();
                    } else {
                        Toast.makeText(AlbumItemActivity.getActivity(AlbumItemActivity.this), "Please Select Video!", Toast.LENGTH_SHORT).show();
                    }
                }


            }
        }

        /**
         * Keeps AlbumAdapter.checkedStates in step with the grid's own checks and shows the
         * operation bar while the action mode lasts.
         */
        public class MultiChoiceListener implements AbsListView.MultiChoiceModeListener {
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                // The select item toggles between clearing and checking every item, updating both
                // checkedStates and the grid's checks. Each setItemChecked call also triggers
                // onItemCheckedStateChanged, which updates the title as it goes.
                if (menuItem.getItemId() == R.id.menu_select) {
                    String total;
                    if (!isSelectMode(AlbumItemActivity.this)) {
                        menuItem.setIcon(R.mipmap.doubletickindicator);
                        setSelectMode(AlbumItemActivity.this, true);
                        for (int i = 0; i < getAdapter(AlbumItemActivity.this).checkedStates.length; i++) {
                            getAdapter(AlbumItemActivity.this).checkedStates[i] = false;
                            getGridView(AlbumItemActivity.this).setItemChecked(i, false);
                        }
                        total = "0 Selected";
                    } else {
                        menuItem.setIcon(R.mipmap.icon_select_none);
                        setSelectMode(AlbumItemActivity.this, false);
                        for (int i2 = 0; i2 < getAdapter(AlbumItemActivity.this).checkedStates.length; i2++) {
                            getAdapter(AlbumItemActivity.this).checkedStates[i2] = true;
                            getGridView(AlbumItemActivity.this).setItemChecked(i2, true);
                        }
                        // The title uses the grid's count after all items were checked, e.g. "12
                        // Selected" for twelve items.
                        total = getGridView(AlbumItemActivity.this).getCheckedItemCount() + " Selected";
                    }
                    actionMode.setTitle(total);
                }
                // Returning false tells the action mode the click was not consumed.
                return false;
            }

            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                setActionMode(AlbumItemActivity.this, actionMode);
                setSelectMode(AlbumItemActivity.this, true);
                // Sizes checkedStates to the current list, so every action mode starts with no
                // item checked.
                getAdapter(AlbumItemActivity.this).resetChecked();
                actionMode.getMenuInflater().inflate(R.menu.menu_select, menu);
                return true;
            }

            public void onDestroyActionMode(ActionMode actionMode) {
                getOperationLayout(AlbumItemActivity.this).setVisibility(View.GONE);
                // Clears every flag, then clearChecked empties the sparse array and redraws, so no
                // overlay stays visible.
                for (int i = 0; i < getAdapter(AlbumItemActivity.this).checkedStates.length; i++) {
                    getAdapter(AlbumItemActivity.this).checkedStates[i] = false;
                }
                getAdapter(AlbumItemActivity.this).clearChecked();
                setActionMode(AlbumItemActivity.this, null);
            }

            public void onItemCheckedStateChanged(ActionMode actionMode, int position, long id, boolean checked) {
                // The title uses the grid's own count, which already includes this change.
                actionMode.setTitle(getGridView(AlbumItemActivity.this).getCheckedItemCount() + " Selected");
                getAdapter(AlbumItemActivity.this).setChecked(position, checked);
            }

            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                // Returning false means the menu itself was not changed here.
                getOperationLayout(AlbumItemActivity.this).setVisibility(View.VISIBLE);
                return false;
            }
        }
    }

    /**
     * Builds a uri for each checked item and hands the list to GalleryState.shareImages.
     */
    public class ShareTask extends AsyncTask<Void, Void, Void> {
        public ArrayList<Uri> selectedUris = new ArrayList();
        public Dialog progressDialog;

        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new Dialog(getActivity(AlbumItemActivity.this), R.style.CustomDialogTheme);
            progressDialog.setContentView(R.layout.dialog_progress);
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Emptied in case the task object's list already holds uris.
            selectedUris.clear();
        }

        public Void doInBackground(Void... params) {
            int i = 0;
            // Walks from the first index up, so the uris follow the grid order.
            while (i < getAdapter(AlbumItemActivity.this).checkedStates.length) {
                try {
                    if (getAdapter(AlbumItemActivity.this).checkedStates[i]) {
                        File file = new File(GalleryData.favoriteList.get(i).getPath());
                        try {
                            // A FileProvider uri is used when the provider can serve the path;
                            // otherwise a plain file uri is added instead.
                            this.selectedUris.add(FileProvider.getUriForFile(getActivity(AlbumItemActivity.this), "spe.photogallery.trentss.provider", file));
                        } catch (Exception e) {
                            e.printStackTrace();
                            this.selectedUris.add(Uri.fromFile(file));
                        }
                    }
                    i++;
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            return null;
        }

        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            DialogUtils.dismiss(this.progressDialog);
            if (getActionMode(AlbumItemActivity.this) != null) {
                getActionMode(AlbumItemActivity.this).finish();
            }
            // Sharing starts after the action mode has ended, using the uris gathered in the
            // background.
            GalleryState.shareImages(getActivity(AlbumItemActivity.this), this.selectedUris);
        }
    }

}
