/*
 * Closes the album-name dialog it was built with, without creating an album; the stored create
 * listener is kept but never read here.
 */
package spe.photogallery.trentss.activity;

import android.app.Dialog;
import android.view.View;

import app.gallery.DialogUtils;

public class CancelClickListener implements View.OnClickListener {
    public final CreateAlbumClickListener createListener;
    public final Dialog dialog;

    public CancelClickListener(CreateAlbumClickListener createAlbumClickListener,Dialog dialog) {
        this.createListener = createAlbumClickListener;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        DialogUtils.dismiss( dialog);
    }
}
