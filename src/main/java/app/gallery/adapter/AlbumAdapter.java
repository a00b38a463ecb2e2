/*
 * Binds the shared GalleryData.albums list to an album grid and turns taps into opening an album
 * or acting on it. getView inflates a new row on every call and fills it with the folder name,
 * item count, tag icon and a Glide-loaded cover. It then wires two listeners: a row click, which
 * advances the static clickCounter and may show an interstitial before opening AlbumItemActivity,
 * and a more button, whose popup moves the album to private storage, deletes it or shows its
 * details. The two AsyncTasks walk GalleryData.mediaList in the background, then remove the album
 * from albums on the main thread and refresh the grid. getStorageRoots supplies the storage root
 * that MoveToPrivateTask compares each file against.
 */
package app.gallery.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.gallery.core.AppConfig;
import app.gallery.DatabaseHelper;
import app.gallery.DialogUtils;
import app.gallery.GalleryData;
import app.gallery.GalleryState;
import app.gallery.RandomStringGenerator;
import app.gallery.InterstitialAdManager;
import app.popup.PopupMenu;
import app.popup.PopupMenuItem;
import app.gallery.model.Album;

import spe.photogallery.trentss.R;
import spe.photogallery.trentss.activity.AlbumItemActivity;

/**
 * List adapter for the album grid; every row reads GalleryData.albums by position, so that
 * shared list must not change off the main thread between a count and a bind.
 */
public class AlbumAdapter extends BaseAdapter {
    /**
     * Counts album taps across all adapter instances; the first tap, and the tap after the counter
     * resets at AppConfig.albumClick, takes the path that may start InterstitialAdManager.
     */
    public static int clickCounter = 0;
    /**
     * Host activity, used to inflate rows, load covers, build dialogs and menus and start
     * AlbumItemActivity; the listeners and inner tasks reach it through getActivity.
     */
    private Activity activity;

    public AlbumAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Lets anonymous listeners and the inner task classes reach the host through
     * AlbumAdapter.this; it simply returns the activity given to the constructor.
     */
    public static Activity getActivity(AlbumAdapter adapter) {
        return adapter.activity;
    }

    /**
     * Lists root paths of secondary storage volumes. On API 19 and up, each app-specific external
     * files dir is cut at "/Android", so /storage/sdcard1/Android/data/pkg/files gives
     * /storage/sdcard1. That root is kept if the volume is removable (API 21+) or if
     * SECONDARY_STORAGE contains it as a substring. Below API 19, SECONDARY_STORAGE is split on
     * the path separator instead. An unset or empty variable gives an empty array.
     */
    public String[] getStorageRoots() {
        String rawEmulated = System.getenv("SECONDARY_STORAGE");
        List<String> resultSet = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 19) {
            // An entry for an unavailable volume can be null; the exception from getPath is
            // caught, path stays null and that entry is skipped without reaching the removable
            // check.
            for (File file : activity.getExternalFilesDirs(null)) {
                String path = null;
                try {
                    path = file.getPath().split("/Android")[0];
                } catch (Exception e) {
                    e.printStackTrace();
                }
                boolean addPath = false;
                if (path != null) {
                    // A removable volume qualifies on its own; a non-removable one, or any volume
                    // before API 21, is kept only when SECONDARY_STORAGE mentions its root.
                    if (Build.VERSION.SDK_INT >= 21 && Environment.isExternalStorageRemovable(file))
                        addPath = true;
                    else if (rawEmulated != null) {
                        addPath = rawEmulated.contains(path);
                    }
                }
                if (addPath)
                    resultSet.add(path);
            }
            // Order follows getExternalFilesDirs, so index 0, which MoveToPrivateTask reads, is
            // the first volume that qualified.
            return resultSet.toArray(new String[0]);
        } else {
            // The set drops repeated entries but also loses the variable's order, so index 0 of
            // the result need not be its first entry.
            Set<String> out = new HashSet<String>();
            if (TextUtils.isEmpty(rawEmulated)) {
                return new String[0];
            } else {
                String[] paths = rawEmulated.split(File.pathSeparator);
                Collections.addAll(out, paths);
            }
            return out.toArray(new String[out.size()]);
        }
    }

    @Override
    public int getCount() {
        // A null albums list or any other failure is logged and reported as zero rows.
        try {
            return GalleryData.albums.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        try {
            // The position itself is the item; rows read albums directly rather than through
            // getItem.
            return position;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift when an album is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            // convertView is never reused, so each row gets fresh listeners bound to its own
            // position and nothing carries over from a recycled row.
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_album, parent, false);
            ImageView imgAlbum = (ImageView) convertView.findViewById(R.id.imgAlbum);
            TextView txtAlbum = (TextView) convertView.findViewById(R.id.txtAlbum);
            ImageView imgVideo = (ImageView) convertView.findViewById(R.id.imgVideo);
            ImageView imgTag = (ImageView) convertView.findViewById(R.id.imgTag);
            TextView txtCount = (TextView) convertView.findViewById(R.id.txtCount);
            try {
                // The label is the last segment of the album path, and the same name picks the tag
                // icon through GalleryState.getAlbumCoverRes.
                File file = new File(GalleryData.albums.get(position).getPath());
                imgTag.setImageResource(GalleryState.getAlbumCoverRes(file.getName()));
                txtAlbum.setText(file.getName());
                txtCount.setText("(" + GalleryData.albums.get(position).getCount() + ")");
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            // Only an album whose id is 3 shows the video overlay; both branches load the cover
            // the same way, sized to 200x200, with img_no_media shown until Glide finishes or when
            // it fails.
            if (GalleryData.albums.get(position).getId() == 3) {
                imgVideo.setVisibility(View.VISIBLE);
                Glide.with(activity)
                        .load(GalleryData.albums.get(position).getCoverPath())
                        .placeholder(R.drawable.img_no_media)
                        .override(200, 200)
                        .into(imgAlbum);
            } else {
                imgVideo.setVisibility(View.GONE);
                Glide.with(activity)
                        .load(GalleryData.albums.get(position).getCoverPath())
                        .placeholder(R.drawable.img_no_media)
                        .override(200, 200)
                        .into(imgAlbum);
            }
            // The popup's item ids 1, 2 and 3 are the cases MenuItemListener switches on, so
            // changing an id here means changing the switch too.
            convertView.findViewById(R.id.imgMore).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Resources res = getActivity(AlbumAdapter.this).getResources();
                        Drawable iconDelete = res.getDrawable(R.drawable.trash);
                        Drawable iconMove = res.getDrawable(R.drawable.locked);
                        Drawable iconDetail = res.getDrawable(R.drawable.info);
                        PopupMenuItem item01 = new PopupMenuItem(1, "Add to private", iconMove);
                        PopupMenuItem item02 = new PopupMenuItem(2, "Delete", iconDelete);
                        PopupMenuItem item03 = new PopupMenuItem(3, "Details", iconDetail);

                        // set items
                        PopupMenu popupMenu = new PopupMenu(getActivity(AlbumAdapter.this), 0);
                        popupMenu.addItem(item01);
                        popupMenu.addItem(item02);
                        popupMenu.addItem(item03);

                        // show popup menu
                        popupMenu.showAtView(v);

                        // set item click and dismiss listeners
                        popupMenu.setItemClickListener(new MenuItemListener());
                        popupMenu.setDismissListener(new DismissListener());
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }

                // Dispatches on the item id, not on the menu position pos. 1 starts
                // MoveToPrivateTask, 2 asks for confirmation before DeleteTask, and 3 shows the
                // album details.
                class MenuItemListener implements PopupMenu.ItemClickListener {
                    @Override
                    public void onItemClick(PopupMenu source, int pos, int id) {
                        switch (id) {
                            case 1:
                                // position is captured at bind time; if albums has shrunk since
                                // then, this can act on a different album or go out of range.
                                new MoveToPrivateTask().execute(GalleryData.albums.get(position));
                                break;
                            case 2:
                                // The confirmation text shows the album's file count as it was
                                // when the dialog was built; only the confirm button starts the
                                // delete, after the dialog is dismissed.
                                final Dialog dialog = new Dialog(getActivity(AlbumAdapter.this), R.style.CustomDialog);
                                dialog.setContentView(R.layout.dialog_delete);
                                TextView txtDialogCancel = (TextView) dialog.findViewById(R.id.txtDialogCancel);
                                TextView txtDialogConfirm = (TextView) dialog.findViewById(R.id.txtDialogConfirm);
                                TextView txtWarning = (TextView) dialog.findViewById(R.id.txtWarning);
                                txtWarning.setText("Are you sure to delete " + GalleryData.albums.get(position).getCount() + " files?");
                                txtDialogCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DialogUtils.dismiss(dialog);
                                    }
                                });
                                txtDialogConfirm.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DialogUtils.dismiss(dialog);
                                        new DeleteTask().execute(GalleryData.albums.get(position));
                                    }
                                });
                                dialog.show();
                                break;
                            case 3:
                                GalleryState.showAlbumDetails(getActivity(AlbumAdapter.this), GalleryData.albums.get(position));
                                break;
                        }
                    }
                }

                // Registered with the popup but does nothing when it is dismissed.
                class DismissListener implements PopupMenu.DismissListener {
                    @Override
                    public void onDismiss() {

                    }
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Set on every tap before any branch, true only when the album path equals
                        // FAVORITE_ALBUM ignoring case, so it is in place whichever way the album
                        // then opens.
                        GalleryData.fromDatabase = GalleryData.albums.get(position).getPath().equalsIgnoreCase(GalleryData.FAVORITE_ALBUM);
                        clickCounter = clickCounter + 1;
                        // Only the first tap of a cycle may wait for an interstitial; every other
                        // tap opens the album at once.
                        if (clickCounter == 1) {
                            // An interstitial is only requested when online; offline, the album
                            // opens at once in the else branch.
                            if (AppConfig.isOnline(getActivity(AlbumAdapter.this))) {
                                InterstitialAdManager.showAd(getActivity(AlbumAdapter.this));
                                // Poll every 5 ms until a shown ad closes, then open the album
                                final Timer timer = new Timer();
                                // TimerTask runs on the Timer's own background thread, not the
                                // main thread, and its first run comes immediately (delay 0); the
                                // album is read by position at the tick that opens it, not at tap
                                // time.
                                timer.scheduleAtFixedRate(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // If no ad is shown, the first tick opens the album at once;
                                        // if one is shown but never closes, the
                                        // timer keeps running.
                                        if (InterstitialAdManager.loading) {
                                            // While loading is true and adShown is false, each
                                            // tick only logs and polling continues; the first tick
                                            // that sees adShown true ends the timer and opens the
                                            // album.
                                            if (InterstitialAdManager.adShown) {
                                                Log.d("AAA", "" + InterstitialAdManager.adShown);
                                                // Both flags are cleared before opening, so the next
                                                // ad starts from a clean state.
                                                InterstitialAdManager.adShown = false;
                                                InterstitialAdManager.loading = false;
                                                timer.cancel();
                                                Intent intent = new Intent(getActivity(AlbumAdapter.this), AlbumItemActivity.class);
                                                // KEY_ALBUM_NAME carries the album path and
                                                // KEY_BUCKET_ID the album name, the same name the
                                                // tasks below compare with each media item's bucket
                                                // id.
                                                intent.putExtra(GalleryData.KEY_ALBUM_NAME, GalleryData.albums.get(position).getPath());
                                                intent.putExtra(GalleryData.KEY_BUCKET_ID, GalleryData.albums.get(position).getName());
                                                // In selection mode the album is started for a
                                                // result, so it returns to the host activity's
                                                // onActivityResult with request code 1; otherwise it
                                                // is a plain start.
                                                if (GalleryState.isSelectionMode) {
                                                    getActivity(AlbumAdapter.this).startActivityForResult(intent, 1);
                                                } else {
                                                    getActivity(AlbumAdapter.this).startActivity(intent);
                                                }
                                            } else {
                                                Log.d("AAA", "" + InterstitialAdManager.adShown);
                                            }
                                        } else {
                                            // loading false takes the same route as a closed ad:
                                            // both flags are cleared, the timer stops and the
                                            // album opens.
                                            InterstitialAdManager.adShown = false;
                                            InterstitialAdManager.loading = false;
                                            timer.cancel();
                                            Intent intent = new Intent(getActivity(AlbumAdapter.this), AlbumItemActivity.class);
                                            intent.putExtra(GalleryData.KEY_ALBUM_NAME, GalleryData.albums.get(position).getPath());
                                            intent.putExtra(GalleryData.KEY_BUCKET_ID, GalleryData.albums.get(position).getName());
                                            if (GalleryState.isSelectionMode) {
                                                getActivity(AlbumAdapter.this).startActivityForResult(intent, 1);
                                            } else {
                                                getActivity(AlbumAdapter.this).startActivity(intent);
                                            }
                                        }
                                    }
                                }, 0, 5);
                            } else {
                                Intent intent = new Intent(getActivity(AlbumAdapter.this), AlbumItemActivity.class);
                                intent.putExtra(GalleryData.KEY_ALBUM_NAME, GalleryData.albums.get(position).getPath());
                                intent.putExtra(GalleryData.KEY_BUCKET_ID, GalleryData.albums.get(position).getName());
                                if (GalleryState.isSelectionMode) {
                                    getActivity(AlbumAdapter.this).startActivityForResult(intent, 1);
                                } else {
                                    getActivity(AlbumAdapter.this).startActivity(intent);
                                }

                            }
                            // Forces the counter back to 1, so the increment on the next tap takes
                            // it to 2 and it counts on from there until albumClick resets it to
                            // 0.
                            clickCounter = 1;
                        } else {
                            // Worked example with albumClick = 3: taps go 1 (ad path), 2, 3 (reset
                            // to 0), then the fourth tap is 1 again, so the ad path comes on taps
                            // 1, 4, 7 and so on. With albumClick at 1 or below the counter never
                            // matches here and keeps rising.
                            if (clickCounter == AppConfig.albumClick) {
                                clickCounter = 0;
                            }
                            Intent intent = new Intent(getActivity(AlbumAdapter.this), AlbumItemActivity.class);
                            intent.putExtra(GalleryData.KEY_ALBUM_NAME, GalleryData.albums.get(position).getPath());
                            intent.putExtra(GalleryData.KEY_BUCKET_ID, GalleryData.albums.get(position).getName());
                            if (GalleryState.isSelectionMode) {
                                getActivity(AlbumAdapter.this).startActivityForResult(intent, 1);
                            } else {
                                getActivity(AlbumAdapter.this).startActivity(intent);
                            }

                        }

                    } catch (Exception e) {
                        // Errors are logged and swallowed; a failure after the increment leaves
                        // clickCounter already advanced although no album opened.
                        e.printStackTrace();
                    }
                }
            });
            return convertView;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when inflation or binding throws; the convertView passed in, possibly null,
        // is returned as is.
        return convertView;
    }

    /**
     * Moves each media item of one album into hidden storage. Each file is written by
     * GalleryState.appendFile to a randomly named file in the same folder. When that file exists,
     * the original media is deleted, a hidden record with the new path is added, the item is
     * dropped from favorites and from mediaList. Dialog and helper are created in onPreExecute and
     * released in onPostExecute, so execute must be called on the main thread.
     */
    public class MoveToPrivateTask extends AsyncTask<Album, Void, String> {
        /**
         * Non-cancelable progress dialog, shown from onPreExecute until onPostExecute dismisses
         * it.
         */
        public Dialog progressDialog;
        /**
         * Created on the main thread, used from the background loop and closed in onPostExecute.
         */
        public DatabaseHelper repository;
        /**
         * Set by the background loop when it stops at a file on the SD-card volume; onPostExecute
         * reads it to choose between the warning dialog and removing the album.
         */
        public Boolean sdCardItemSkipped = false;
        /** The album, taken out of albums on the main thread, where the grid reads it. */
        private Album album;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                repository = new DatabaseHelper(getActivity(AlbumAdapter.this));
                progressDialog = new Dialog(getActivity(AlbumAdapter.this), R.style.CustomDialog);
                progressDialog.setContentView(R.layout.dialog_progress);
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(Album... albums) {
            try {
                for (int i = GalleryData.mediaList.size() - 1; i >= 0; i--) {
                    // An item belongs to the album when its bucket id equals the album's name.
                    if (GalleryData.mediaList.get(i).getBucketId().equals(albums[0].getName())) {
                        File file = new File(GalleryData.mediaList.get(i).getPath());
                        RandomStringGenerator randomStringGenerator = new RandomStringGenerator(30);
                        // The new name is the 30-character generated string alone, with no
                        // extension added, placed in the original file's parent folder.
                        String replaceName = randomStringGenerator.generate();
                        File mFile = new File(file.getParent() + File.separator + replaceName);
                        String sdCard = null;
                        try {
                            // The first storage root is taken as the SD card; with no roots,
                            // indexing [0] throws and the fixed fallback path is used instead.
                            sdCard = getStorageRoots()[0];

                        } catch (Exception e) {
                            e.printStackTrace();
                            sdCard = "yhrtuj/fgjgy/xdfyhf/dfhfggfj";
                        }
                        String f = file.getAbsolutePath();
                        // Splitting on "/" with limit 5 gives a leading empty element, so
                        // /storage/emulated/0/DCIM/a.jpg yields "", "storage", "emulated", "0",
                        // "DCIM/a.jpg", and /storage/sdcard1 yields "", "storage", "sdcard1"; only
                        // index 2, the volume name, is compared.
                        String[] f1 = f.split("/", 5);
                        String f10 = f1[0];
                        String f11 = f1[1];
                        String f12 = f1[2];

                        String s = sdCard;
                        String[] s1 = s.split("/", 5);
                        String s10 = s1[0];
                        String s11 = s1[1];
                        String s12 = s1[2];

                        // Equal volume segments mean the file is on the same volume as the SD-card
                        // root.
                        if (f12.equals(s12)) {
                            sdCardItemSkipped = true;
                            GalleryState.sdCardState = 0;
                            // break leaves the loop early; the album then stays in albums.
                            break;
                        } else {
                            // Cleared for each matching item on another volume, so the flag ends
                            // true only when the loop stopped at an SD-card item.
                            sdCardItemSkipped = false;
                        }

                        // Only when appendFile reports success and the new file exists are the
                        // original and its records changed; otherwise the item stays in mediaList
                        // untouched.
                        if (GalleryState.appendFile(file.getAbsolutePath(), mFile.getAbsolutePath())) {
                            if (mFile.exists()) {
                                GalleryState.deleteMedia(getActivity(AlbumAdapter.this), GalleryData.mediaList.get(i));
                                repository.addHidden(GalleryData.mediaList.get(i), mFile.getAbsolutePath());
                                repository.removeFavorite(GalleryData.mediaList.get(i).getId());
                                // Removal comes last because the three calls above still read the
                                // item at index i.
                                GalleryData.mediaList.remove(i);
                            }
                        }

                    }

                }
                // onPostExecute removes the album even if some copies failed; an SD-card item keeps
                // it.
                album = albums[0];
                return "success";
            } catch (Exception e) {
                e.printStackTrace();
            }
            // null makes onPostExecute skip removing the album and the toast.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed first, so the dialog closes even if a later step throws.
            DialogUtils.dismiss(progressDialog);
            try {
                repository.close();
                // The SD-card warning replaces the success path: the album stays in albums and no
                // toast is shown.
                if (sdCardItemSkipped) {
                    sdCardItemSkipped = false;
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(AlbumAdapter.this));
                    dialogBuilder.setTitle("SD Card Image");
                    dialogBuilder.setMessage("Your Sd Card Image Not Add to Private Folder!");
                    dialogBuilder.setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
                    dialogBuilder.create().show();
                } else {
                    if (result != null && result.equals("success")) {
                        // Removes the Album object passed to execute, matched by equals, rather
                        // than whatever now sits at the tapped position; notifyDataSetChanged then
                        // rebinds the grid.
                        GalleryData.albums.remove(album);
                        notifyDataSetChanged();
                        Toast.makeText(getActivity(AlbumAdapter.this), "Added to private", Toast.LENGTH_SHORT).show();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes each media item of one album through GalleryState.deleteMedia, dropping every
     * deleted item from favorites and from mediaList, then removes the album from albums on the
     * main thread. It opens and releases its dialog and helper the same way as MoveToPrivateTask.
     */
    public class DeleteTask extends AsyncTask<Album, Void, String> {
        public Dialog progressDialog;
        public DatabaseHelper repository;
        /** The album, taken out of albums on the main thread, where the grid reads it. */
        private Album album;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                repository = new DatabaseHelper(getActivity(AlbumAdapter.this));
                progressDialog = new Dialog(getActivity(AlbumAdapter.this), R.style.CustomDialog);
                progressDialog.setContentView(R.layout.dialog_progress);
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(Album... albums) {
            try {
                // Same backward walk as MoveToPrivateTask, so remove(i) leaves the indexes still
                // to visit in place.
                for (int i = GalleryData.mediaList.size() - 1; i >= 0; i--) {
                    if (GalleryData.mediaList.get(i).getBucketId().equals(albums[0].getName())) {
                        // Favorites and mediaList change only for items deleteMedia reports as
                        // deleted.
                        if (GalleryState.deleteMedia(getActivity(AlbumAdapter.this), GalleryData.mediaList.get(i))) {
                            repository.removeFavorite(GalleryData.mediaList.get(i).getId());
                            GalleryData.mediaList.remove(i);
                        }
                    }
                }
                // onPostExecute removes the album even when some deletions failed, so the remaining
                // files disappear from the list until the next load.
                album = albums[0];
                return "success";
            } catch (Exception e) {
                e.printStackTrace();
            }
            // null stops onPostExecute from removing the album or showing the toast.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            DialogUtils.dismiss(progressDialog);
            try {
                repository.close();
                if (result != null && result.equals("success")) {
                    // Removes the Album object given to execute rather than the entry at the
                    // tapped position, then rebinds the grid.
                    GalleryData.albums.remove(album);
                    notifyDataSetChanged();
                    Toast.makeText(getActivity(AlbumAdapter.this), "Delete successful", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
