/*
 * Renders a sectioned grid of favorite media. Each entry of GalleryData.albumSummaries gives one
 * section, with its timestamp as header text and its item count. Thumbnails come from
 * GalleryData.favoriteList, indexed by the last bind argument, so the section counts and the order
 * of that list together decide which thumbnail appears under which header. Video items get an
 * overlay icon, and a thumbnail tap forwards its position to TimeLineFragment.instance through
 * ItemClickListener.
 */
package app.gallery.adapter;

import android.content.Context;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.afollestad.sectionedrecyclerview.SectionedViewHolder;
import com.bumptech.glide.Glide;

import app.gallery.album.TimeLineFragment;
import app.gallery.GalleryData;

import spe.photogallery.trentss.R;

/**
 * Sectioned grid; sections come from GalleryData.albumSummaries and items from the flat
 * favoriteList.
 */
public class TimeLineAdapter extends SectionedRecyclerViewAdapter<TimeLineAdapter.TimeLineHolder> {

    private Context context;
    /**
     * Reassigned from TimeLineFragment.instance on every tap, so any value set from outside is
     * overwritten before it is used.
     */
    public ItemClickListener listener;

    public TimeLineAdapter(Context context) {
        this.context = context;
    }

    // ViewHolder for both header and item rows
    public class TimeLineHolder extends SectionedViewHolder {
        public TextView headerText;
        public ImageView thumbnail;
        public ImageView videoIcon;

        public TimeLineHolder(View itemView) {
            super(itemView);
            this.headerText = (TextView) itemView.findViewById(R.id.txtHeader);
            thumbnail = itemView.findViewById(R.id.imageView);
            videoIcon = itemView.findViewById(R.id.imgVideo);
        }
    }

    @Override
    public int getSectionCount() {
        try {
            // A null summaries list is logged and gives no sections.
            return GalleryData.albumSummaries.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getItemCount(int section) {
        try {
            return GalleryData.albumSummaries.get(section).getItemCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return section;
    }

    @NonNull
    @Override
    public TimeLineHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        try {
            // view type -2 is a section header
            int layout = viewType == -2 ? R.layout.adapter_time_line_header : R.layout.adapter_time_line;
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(layout, parent, false);
            return new TimeLineHolder(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onBindFooterViewHolder(TimeLineHolder holder, int section) {
        // Headers manipulation
        holder.headerText.setText(GalleryData.albumSummaries.get(section).getTimestamp());
    }

    @Override
    public void onBindHeaderViewHolder(TimeLineHolder holder, int section, boolean expanded) {
        // Header text is the section's timestamp as stored; the expanded flag is not used.
        holder.headerText.setText(GalleryData.albumSummaries.get(section).getTimestamp());
    }

    /**
     * The last argument indexes favoriteList across all sections, not within the section.
     */
    @Override
    public void onBindViewHolder(final TimeLineHolder holder, int section, int relativePosition, final int position) {
        try {
            // Only MEDIA_TYPE_VIDEO items show the overlay; both branches load the file path at
            // 100x100, with img_no_media as placeholder.
            if (GalleryData.favoriteList.get(position).getType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                holder.videoIcon.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(GalleryData.favoriteList.get(position).getPath())
                        .placeholder(R.drawable.img_no_media)
                        .override(100, 100)
                        .into(holder.thumbnail);
            } else {
                holder.videoIcon.setVisibility(View.GONE);
                Glide.with(context)
                        .load(GalleryData.favoriteList.get(position).getPath())
                        .placeholder(R.drawable.img_no_media)
                        .override(100, 100)
                        .into(holder.thumbnail);
            }
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fragment is read from its static field at tap time, so the tap goes to
                    // whichever instance is current then.
                    listener = TimeLineFragment.instance;
                    listener.onItemClick(position);
                }
            });
        } catch (Exception e) {
            // A failure, such as a position past the end of favoriteList, is logged, and a
            // recycled holder keeps its previous image and click listener.
            e.printStackTrace();
        }
    }

    /**
     * Callback for thumbnail taps; it receives the same position used to index favoriteList.
     */
    public interface ItemClickListener {
        void onItemClick(int layoutPosition);
    }


}
