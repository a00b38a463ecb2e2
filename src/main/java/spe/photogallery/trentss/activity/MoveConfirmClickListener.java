/*
 * Moves the currently shown favorite image into an album named in the dialog, creating the album
 * folder under the gallery directory when needed. The copy goes through AlbumItemActivity's SD
 * card helpers when the album path shares its third path segment with the first storage path;
 * otherwise it goes through GalleryState.appendFile. After a successful copy and media scan, the
 * original is deleted, dropped from the favorites database and GalleryData.favoriteList, and the
 * pager is notified. The listener then closes the database, refreshes ShowImageActivity and
 * dismisses the dialog.
 */
package spe.photogallery.trentss.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import java.io.File;

import app.gallery.DialogUtils;
import app.gallery.GalleryData;
import app.gallery.GalleryState;

public class MoveConfirmClickListener implements View.OnClickListener {
    public final CreateAlbumClickListener createListener;
    public final EditText nameInput;
    public final Dialog dialog;

    public MoveConfirmClickListener(CreateAlbumClickListener createAlbumClickListener, EditText editText, Dialog dialog) {
        this.createListener = createAlbumClickListener;
        this.nameInput = editText;
        this.dialog = dialog;
    }

    @SuppressLint({"WrongConstant"})
    @RequiresApi(api = 21)
    public void onClick(View v) {
        String albumName = this.nameInput.getText().toString();
        // An empty name keeps the dialog open with an error on the field, and nothing is created
        // or moved.
        if (albumName.isEmpty()) {
            this.nameInput.requestFocus();
            this.nameInput.setError("Album name can not be empty!");
            return;
        }
        // An existing folder with the same name is reused as the album.
        File newFile = new File(GalleryState.getGalleryDir(), albumName);
        if (!newFile.exists()) {
            newFile.mkdir();
        }
        String albumPath = newFile.getAbsolutePath();

        // The source is the favorite at the viewer's current index; every later step reads that
        // same index again.
        File img = new File(GalleryData.favoriteList.get(ShowImageActivity.getCurrentIndex(this.createListener.activity)).getPath());
        File file = new File(albumPath, img.getName());
        String sdCardStr = "yhrtuj/fgjgy/xdfyhf/dfhfggfj";
        // If reading the first storage path throws, sdCardStr keeps its initial value and the
        // error is only printed.
        try {
            sdCardStr = this.createListener.activity.getStoragePaths()[0];
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Splitting on "/" with a limit of 5 gives a leading empty segment, so index 2 is the
        // second directory. "/storage/emulated/0/Pictures/Trip" gives "emulated" and
        // "/storage/1234-5678" gives "1234-5678", so the check below compares volume names.
        String[] pathSegmentsAlumb = albumPath.split("/", 5);
        String appAlbumPath0 = pathSegmentsAlumb[0];
        String appAlbumPath1 = pathSegmentsAlumb[1];
        String appAlbumPath2 = pathSegmentsAlumb[2];
        String[] pathSegmentsSd = sdCardStr.split("/", 5);
        String sdCardStr0 = pathSegmentsSd[0];
        String sdCardStr1 = pathSegmentsSd[1];
        String sdCardStr2 = pathSegmentsSd[2];

        // Album on the same volume as the first storage path: move through the SD card helpers
        if (appAlbumPath2.equals(sdCardStr2)) {
            // With no SD tree uri stored yet, the document-tree picker is opened and nothing is
            // moved on this click; the closing steps below still run.
            if (AlbumItemActivity.getSelectedSdUri(ShowImageActivity.getActivity(this.createListener.activity)).isEmpty()) {
                AlbumItemActivity.openDocumentTree(ShowImageActivity.getActivity(this.createListener.activity));

            } else {
                if (AlbumItemActivity.copyToSdCard(img, albumPath, ShowImageActivity.getActivity(this.createListener.activity))) {
                    GalleryState.scanMedia(ShowImageActivity.getActivity(this.createListener.activity), file);
                    if (GalleryState.deleteMedia(ShowImageActivity.getActivity(this.createListener.activity), GalleryData.favoriteList.get(ShowImageActivity.getCurrentIndex(this.createListener.activity)))) {
                        // The database entry is removed before the list entry because both read
                        // the item at the current index; doing it the other way round would remove
                        // the next image's id.
                        this.createListener.favoriteDb.removeFavorite(GalleryData.favoriteList.get(ShowImageActivity.getCurrentIndex(this.createListener.activity)).getId());
                        GalleryData.favoriteList.remove(ShowImageActivity.getCurrentIndex(this.createListener.activity));
                        ShowImageActivity.getPagerAdapter(this.createListener.activity).notifyDataSetChanged();

                    }

                }
                // 0 is Toast.LENGTH_SHORT.
                Toast.makeText(ShowImageActivity.getActivity(this.createListener.activity), "Move successful", 0).show();

            }

        } else {
            // The copied file must also exist before the original is touched.
            if (GalleryState.appendFile(img.getAbsolutePath(), file.getAbsolutePath()) && file.exists()) {
                GalleryState.scanMedia(ShowImageActivity.getActivity(this.createListener.activity), file);
                if (GalleryState.deleteMedia(ShowImageActivity.getActivity(this.createListener.activity), GalleryData.favoriteList.get(ShowImageActivity.getCurrentIndex(this.createListener.activity)))) {
                    this.createListener.favoriteDb.removeFavorite(GalleryData.favoriteList.get(ShowImageActivity.getCurrentIndex(this.createListener.activity)).getId());
                    GalleryData.favoriteList.remove(ShowImageActivity.getCurrentIndex(this.createListener.activity));
                    ShowImageActivity.getPagerAdapter(this.createListener.activity).notifyDataSetChanged();

                }

            }
            Toast.makeText(ShowImageActivity.getActivity(this.createListener.activity), "Move successful", 0).show();
        }

        // The database is closed on every path past the name check.
        this.createListener.favoriteDb.close();
        GalleryState.selectedCount = 1;
        ShowImageActivity.refreshAfterMove(this.createListener.activity);
        DialogUtils.dismiss(this.dialog);
    }
}
