/*
 * Swaps the dialog passed in for a name-entry dialog used to create a new album. Its cancel button
 * gets a CancelClickListener, and its confirm button gets a MoveConfirmClickListener, which reads
 * the typed name from nameInput and does the move.
 */
package spe.photogallery.trentss.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import app.gallery.DatabaseHelper;
import app.gallery.DialogUtils;

import spe.photogallery.trentss.R;

public class CreateAlbumClickListener implements View.OnClickListener {
    public final ShowImageActivity activity;
    public final Dialog dialog;
    public final DatabaseHelper favoriteDb;

    public CreateAlbumClickListener(ShowImageActivity activity,Dialog dialog,DatabaseHelper favoriteDb) {
        this.activity = activity;
        this.dialog = dialog;
        this.favoriteDb = favoriteDb;
    }

    public void onClick(View v) {

        // The earlier dialog is closed first, so only the new name dialog stays on screen.
        DialogUtils.dismiss(this.dialog);
        final Dialog dialog = new Dialog(ShowImageActivity.getActivity(this.activity), R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_create_new);

        final EditText nameInput = dialog.findViewById(R.id.txtNewAlbum);
        // Both listeners get this instance so they can reach the viewer activity and the favorites
        // database.
        dialog.findViewById(R.id.txtDialogCancel).setOnClickListener(new CancelClickListener(this,dialog));
        dialog.findViewById(R.id.txtDialogConfirm).setOnClickListener(new MoveConfirmClickListener(this,nameInput,dialog));
        dialog.show();
    }


}
