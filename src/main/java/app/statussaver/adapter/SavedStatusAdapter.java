/*
 * Shows saved status files in a three-column grid, each cell with a thumbnail, a share-or-save
 * button and a delete button. Saving copies the file through StatusUtils.copyToDownloadDir, and
 * deleting removes it through StatusUtils.deleteFile. Both run the file work in doInBackground and
 * touch the list and the adapter only in onPostExecute on the main thread. Afterwards they call
 * SavedEmptyListener if the list has become empty. The status code given at construction decides
 * whether the share button shares the file (6) or saves it, and it is passed on to the detail
 * screen. Static accessors let the anonymous and nested listeners reach the adapter's private
 * state.
 */
package app.statussaver.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.util.ArrayList;

import app.model.SavedStatusItem;
import app.anim.StatusUtils;

import spe.photogallery.trentss.R;
import spe.photogallery.trentss.statussaver.activity.StorySavedDetails;

public class SavedStatusAdapter extends RecyclerView.Adapter<SavedStatusAdapter.SavedViewHolder> {

  private Context context;
  /**
   * Holds the caller's own list object, since the constructor stores the reference, so each
   * removal here also changes the list that was passed in.
   */
  private ArrayList<SavedStatusItem> items;
  /**
   * Mode code: 6 makes the share button share the file, and any other value makes it save a copy.
   * It is also sent to StorySavedDetails.
   */
  private int status;
  /**
   * Read by isBusy and by the share click; while true, a share tap in mode 6 does nothing.
   */
  private boolean busy = false;
  /**
   * May stay null, and then emptying the list notifies no one.
   */
  private SavedEmptyListener listener;

  public SavedStatusAdapter(Context context, ArrayList<SavedStatusItem> items, int status) {
    this.context = context;
    this.items = items;
    this.status = status;
  }

  @SuppressLint("StaticFieldLeak")
  private void saveStatus(SavedStatusItem item) {
    Log.d("myFilName", item.toString());
    if (StatusUtils.fileExists(item.fileName))
      return;

    new AsyncTask<Void, Void, Boolean>() {
      private AlertDialog progressDialog;

      @Override
      public void onPreExecute() {
        super.onPreExecute();
        progressDialog = new SpotsDialog(context, "Downloading");
        // Not cancelable, so the user cannot close it while the copy runs; only the delayed
        // dismiss below removes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
      }

      @Override
      public Boolean doInBackground(Void... voids) {
        // Runs off the main thread; only the Boolean result reaches onPostExecute.
        return StatusUtils.copyToDownloadDir(item.path);
      }

      @Override
      public void onPostExecute(Boolean isSuccess) {
        super.onPostExecute(isSuccess);

        // the progress dialog stays visible for a second after the copy finishes
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            // The dialog may already be gone by the time the one-second delay ends, hence the
            // check before dismissing.
            if (progressDialog.isShowing())
              progressDialog.dismiss();
          }
        }, 1000);

        if (isSuccess) {
          StatusUtils.showToast(context, "Status saved");
          // The flag is set on the shared object before it leaves the list, so anyone else still
          // holding the item sees it as saved.
          item.saved = true;
          items.remove(item);
          notifyDataSetChanged();
        } else {
          StatusUtils.showToast(context, "Failed to save");
        }

        // Checked after both outcomes, but it can only be true after a success, for example one
        // item left, saved, remove brings the size to 0, then onListEmpty runs.
        if (items.isEmpty()) {
          if (listener != null)
            listener.onListEmpty();
        }
      }
    }.execute();
  }

  @SuppressLint("StaticFieldLeak")
  private void deleteStatus(SavedStatusItem item) {
    new AsyncTask<Void, Void, Boolean>() {

      private AlertDialog progressDialog;

      @Override
      public void onPreExecute() {
        super.onPreExecute();
        progressDialog = new SpotsDialog(context, "Downloading");
        progressDialog.setCancelable(false);
        progressDialog.show();
      }

      @Override
      public Boolean doInBackground(Void... voids) {
        // Works on the item's full path, while saveStatus's exists check uses only the file name.
        return StatusUtils.deleteFile(item.path);
      }

      @Override
      public void onPostExecute(Boolean isSuccess) {
        super.onPostExecute(isSuccess);

        if (progressDialog.isShowing())
          progressDialog.dismiss();

        if (isSuccess) {
          StatusUtils.showToast(context, "Status deleted");
          items.remove(item);
          notifyDataSetChanged();
        } else {
          StatusUtils.showToast(context, "Failed to delete");
        }

        if (items.isEmpty()) {
          if (listener != null)
            listener.onListEmpty();
        }
      }
    }.execute();
  }

  /**
   * Reports the busy flag for callers outside the adapter.
   */
  public boolean isBusy() {
    return busy;
  }

  @NonNull
  @Override
  public SavedViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    return new SavedViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_save,
    viewGroup, false));
  }

  @Override
  public void onBindViewHolder(@NonNull SavedViewHolder s, int position) {
    // The click listeners below capture this item and position as they were at bind time;
    // notifyDataSetChanged after a removal rebinds the rows so they match the list again.
    final SavedStatusItem item = items.get(position);
    // fileType 2 is the value the loaders assign to video files, so only videos show the play
    // icon, and GONE frees its space on images.
    s.videoIcon.setVisibility(item.fileType == 2 ? View.VISIBLE : View.GONE);

    // Loads straight from the file path and crops to fill the cell.
    Glide.with(context).load(Uri.fromFile(new File(item.path))).centerCrop().into(s.thumbnail);


    s.shareButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // status 6 is the saved list: share instead of saving again
        if(getStatus(SavedStatusAdapter.this) == 6){
          if (busy)
            return;
          // Sharing also uses the full path, not the bare file name.
          StatusUtils.shareFile(getContext(SavedStatusAdapter.this), item.path);
        }
        else {
          saveStatusOf(SavedStatusAdapter.this, item);
        }

      }
    });

    // A named class so the confirmation dialog can carry both the adapter and the item into its
    // button listeners.
    s.deleteButton.setOnClickListener(new DeleteClickListener(this, item));

    s.thumbnail.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(getContext(SavedStatusAdapter.this), StorySavedDetails.class);
        // Sends the whole list, with position as the index of the tapped entry. An ArrayList
        // matches the Serializable overload of putExtra.
        intent.putExtra("model_saved", getItems(SavedStatusAdapter.this));
        intent.putExtra("position", position);
        intent.putExtra("status", getStatus(SavedStatusAdapter.this));
        getContext(SavedStatusAdapter.this).startActivity(intent);
      }
    });

  }

  /**
   * Static accessors like this let anonymous and nested listener classes reach private fields and
   * methods of a given adapter.
   */
  public static int getStatus(SavedStatusAdapter savedStatusAdapter) {
    return savedStatusAdapter.status;
  }

  public static void saveStatusOf(SavedStatusAdapter savedStatusAdapter, SavedStatusItem item) {
    savedStatusAdapter.saveStatus(item);
  }

  public static Context getContext(SavedStatusAdapter savedStatusAdapter) {
    return savedStatusAdapter.context;
  }

  public static void deleteStatusOf(SavedStatusAdapter savedStatusAdapter, SavedStatusItem item) {
    savedStatusAdapter.deleteStatus(item);
  }

  public void setListener(SavedEmptyListener listener) {
    this.listener = listener;
  }

  public static ArrayList getItems(SavedStatusAdapter savedStatusAdapter) {
    return savedStatusAdapter.items;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  /**
   * Called from either background task once a save or delete leaves the list with no items.
   */
  public interface SavedEmptyListener {
    void onListEmpty();
  }

  /**
   * Looks up the four image views of row_item_save once per holder, so binding only sets data and
   * listeners.
   */
  public static class SavedViewHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnail, videoIcon, shareButton, deleteButton;

    public SavedViewHolder(View itemView) {
      super(itemView);
      thumbnail = itemView.findViewById(R.id.imgStatus);
      videoIcon = itemView.findViewById(R.id.txtVideoImage);
      shareButton = itemView.findViewById(R.id.img_Share);
      deleteButton = itemView.findViewById(R.id.img_Delete);
    }
  }

  public static SavedEmptyListener getListener(SavedStatusAdapter savedStatusAdapter) {
    return savedStatusAdapter.listener;
  }

  /**
   * Puts a confirmation step in front of deletion: only Yes starts deleteStatus, and No leaves the
   * item untouched.
   */
  public static class DeleteClickListener implements View.OnClickListener {

    private final SavedStatusAdapter adapter;
    private final SavedStatusItem item;

    public DeleteClickListener(SavedStatusAdapter adapter, SavedStatusItem item) {
      this.adapter = adapter;
      this.item = item;
    }

    @Override
    public void onClick(View view) {
      new androidx.appcompat.app.AlertDialog.Builder(getContext(adapter))
          .setIcon(android.R.drawable.ic_dialog_alert)
          .setTitle("Delete This Post")
          .setMessage("Are you sure you want to Delete this Post?")
          .setPositiveButton("Yes", new DeleteConfirmListener(this))
          .setNegativeButton("No", new DismissListener(this))
          .show();
    }

    public static class DismissListener implements DialogInterface.OnClickListener {
      public final DeleteClickListener clickListener;

      public DismissListener(DeleteClickListener clickListener) {
        this.clickListener = clickListener;
      }

      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
        // Closes the dialog only; the item and the list stay as they were.
        dialogInterface.dismiss();
      }
    }

    public static class DeleteConfirmListener implements DialogInterface.OnClickListener {
      public final DeleteClickListener clickListener;

      public DeleteConfirmListener(DeleteClickListener clickListener) {
        this.clickListener = clickListener;
      }

      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
        // The dialog closes by itself on a button press; this only starts the background delete
        // for the item bound to this row.
        deleteStatusOf(clickListener.adapter,clickListener.item);
      }
    }
  }
}
