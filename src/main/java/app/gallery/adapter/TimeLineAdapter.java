package app.gallery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import d.b.h0;

import e.b.a.e_2;
import e.b.a.f_2;
import e.d.a.j_2;

import app.gallery.album.TimeLineFragment;
import app.gallery.data.GalleryData;

import spe.photogallery.trentss.R;

/**
 * Sectioned grid; sections come from GalleryData.timeLineSections and items from the flat
 * timeLineMedia list.
 */
public class TimeLineAdapter extends e_2<TimeLineAdapter.TimeLineHolder> {

    private Context context;
    public ItemClickListener listener;

    public TimeLineAdapter(Context context) {
        this.context = context;
    }

    // ViewHolder for both header and item rows
    public class TimeLineHolder extends f_2 {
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
    public int e() {
        try {
            return GalleryData.timeLineSections.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int f(int i) {
        try {
            return GalleryData.timeLineSections.get(i).getCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On failure, the section index is returned as its item count.
        return i;
    }

    @h0
    @Override
    public TimeLineHolder onCreateViewHolder(@h0 ViewGroup parent, int viewType) {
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
    public void e0(TimeLineHolder holder, int i) {
        // Headers manipulation
        holder.headerText.setText(GalleryData.timeLineSections.get(i).getTitle());
    }

    @Override
    public void f0(TimeLineHolder holder, int i, boolean expanded) {
        holder.headerText.setText(GalleryData.timeLineSections.get(i).getTitle());
    }

    /**
     * The last argument indexes timeLineMedia across all sections, not within the section.
     */
    @Override
    public void h0(final TimeLineHolder holder, int i, int i1, final int position) {
        try {
            j_2 requestBuilder;
            // Media type 3 is shown with the video badge; both branches load a 100x100 thumbnail.
            if (GalleryData.timeLineMedia.get(position).getMediaType() == 3) {
                holder.videoIcon.setVisibility(View.VISIBLE);
                requestBuilder = e.d.a.b.D(context)
                        .r(GalleryData.timeLineMedia.get(position).getPath())
                        .G0(R.drawable.img_no_media)
                        .F0(100, 100);
                requestBuilder.s1(holder.thumbnail);
            } else {
                holder.videoIcon.setVisibility(View.GONE);
                requestBuilder = e.d.a.b.D(context)
                        .r(GalleryData.timeLineMedia.get(position).getPath())
                        .G0(R.drawable.img_no_media)
                        .F0(100, 100);
                requestBuilder.s1(holder.thumbnail);
            }
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read from the fragment's static instance on each click, so a
                    // field set from outside is overwritten.
                    listener = TimeLineFragment.instance;
                    listener.onItemClick(position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface ItemClickListener {
        void onItemClick(int layoutPosition);
    }


}
