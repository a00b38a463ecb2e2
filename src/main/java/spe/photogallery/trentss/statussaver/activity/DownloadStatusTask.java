/*
 * Saves one status file in the background while a spinner dialog that cannot be cancelled covers
 * the StatusDetails screen that started it. onPreExecute shows the dialog on the UI thread, and
 * doInBackground passes the item's filePath to StatusUtils.copyToDownloadDir. onPostExecute toasts
 * the outcome and schedules the dialog's dismissal one second later through DismissDialogRunnable,
 * which reaches the dialog through getDialog.
 */
package spe.photogallery.trentss.statussaver.activity;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Handler;

import dmax.dialog.SpotsDialog;

import app.model.StatusItem;
import app.anim.StatusUtils;

public class DownloadStatusTask extends AsyncTask<Void, Void, Boolean> {
    public final StatusItem item;
    public final StatusDetails statusDetails;
    private AlertDialog dialog;

    public DownloadStatusTask(StatusDetails statusDetails, StatusItem item) {
        this.statusDetails = statusDetails;
        this.item = item;
    }

    public static AlertDialog getDialog(DownloadStatusTask downloadStatusTask) {
        return downloadStatusTask.dialog;
    }

    @Override
    public Boolean doInBackground(Void... voidArr) {
        return StatusUtils.copyToDownloadDir(this.item.filePath);
    }

    @Override
    public void onPostExecute(Boolean bool) {
        super.onPostExecute(bool);
        // The Handler is created in onPostExecute, which runs on the UI thread, so the dismissal
        // 1000 ms later also runs on the UI thread.
        new Handler().postDelayed(new DismissDialogRunnable(), 1000);
        if (bool) {
            StatusUtils.showToast(this.statusDetails.getApplicationContext(), "Status saved");
        } else {
            StatusUtils.showToast(this.statusDetails.getApplicationContext(), "Failed to save");
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        this.dialog = new SpotsDialog(this.statusDetails, "Downloading");
        this.dialog.setCancelable(false);
        this.dialog.show();
    }

    public class DismissDialogRunnable implements Runnable {

        public void run() {
            // A dialog is dismissed only if it is still showing, and any exception from dismiss is
            // printed rather than thrown.
            if (DownloadStatusTask.getDialog(DownloadStatusTask.this).isShowing()) {
                try {
                    DownloadStatusTask.getDialog(DownloadStatusTask.this).dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
