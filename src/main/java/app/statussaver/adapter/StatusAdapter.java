/*
 * Shows recent status files as thumbnails in a three-column grid; tapping one opens StatusDetails
 * with the whole list, the tapped position and the status code. It has no buttons and never
 * changes its list, which is the caller's own list object and is reloaded by the fragment that
 * owns it.
 */
package app.statussaver.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import app.model.StatusItem;

import spe.photogallery.trentss.R;
import spe.photogallery.trentss.statussaver.activity.StatusDetails;

public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusViewHolder> {

  private Context context;

  /**
   * Same object the caller passed in, so the caller's reloads show up here after
   * notifyDataSetChanged.
   */
  private ArrayList<StatusItem> items;
  private boolean loaded=false;
    private StatusEmptyListener listener;
    private int status;
    /**
     * Public and replaced on every thumbnail click, so it holds the most recently launched intent.
     */
    public Intent intent;


  public StatusAdapter(Context context, ArrayList<StatusItem> items, int status) {
    this.context = context;
    this.items = items;
    this.status=status;

  }


  @NonNull
  @Override
  public StatusViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    return new StatusViewHolder(LayoutInflater.from(viewGroup.getContext())
        .inflate(R.layout.row_item2, viewGroup, false));
  }

  @Override
  public void onBindViewHolder(@NonNull StatusViewHolder s, final int position) {

    final StatusItem item = items.get(position);

      Log.e("sroyadapter"," type1--"+item.fileType );
    // fileType 2 marks video files, so only those show the play icon.
    s.videoIcon.setVisibility(item.fileType == 2 ? View.VISIBLE : View.GONE);
    // Loaded without centerCrop, unlike the saved grid, so the ImageView's own layout settings
    // decide how the image fits.
    Glide.with(context).load(Uri.fromFile(new File(item.filePath))).into(s.thumbnail);

    s.thumbnail.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
                intent = new Intent(getContext(StatusAdapter.this), StatusDetails.class);
                // The full list goes along, and position is the index of the tapped item in it.
                intent.putExtra("model_status", getItems(StatusAdapter.this));
                intent.putExtra("position", position);
                intent.putExtra("status", getStatus(StatusAdapter.this));
                getContext(StatusAdapter.this).startActivity(intent);
       }

      }
    );

  }

    @Override
  public int getItemCount() {
    return items.size();
  }

  public interface StatusEmptyListener {
    void onListEmpty();
  }

  /**
   * Finds the thumbnail and video icon of row_item2 once per holder.
   */
  public static class StatusViewHolder extends RecyclerView.ViewHolder {

    public ImageView thumbnail, videoIcon;

    public StatusViewHolder(View itemView) {
      super(itemView);
      thumbnail = itemView.findViewById(R.id.imgStatus);
      videoIcon = itemView.findViewById(R.id.txtVideoImage);
    }
  }

  /**
   * Static accessors that let the anonymous click listener read this adapter's private fields.
   */
  public static Context getContext(StatusAdapter statusAdapter) {
    return statusAdapter.context;
  }

  public static ArrayList getItems(StatusAdapter statusAdapter) {
    return statusAdapter.items;
  }

  public static int getStatus(StatusAdapter statusAdapter) {
    return statusAdapter.status;
  }


}
