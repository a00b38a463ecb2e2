/*
 * Shows filter choices in a RecyclerView and keeps one selected index, drawn as a visible border
 * around that row. A tap on an icon records its position, rebinds every row so the old border
 * hides, and then reports the index to the host through FilterListener. selectFilter changes the
 * selection from code without calling the host. The context passed to the constructor must
 * implement FilterListener, or the cast there fails.
 */
package app.gallery.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import app.gallery.model.FilterItem;

import spe.photogallery.trentss.R;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {

    private ArrayList<FilterItem> items;
    private FilterListener listener;
    /**
     * Selected position, stored as a decimal string and parsed on each bind; starting at "0", the
     * first item shows as selected.
     */
    private String selectedIndex = "0";
    private Context context;

    public FilterAdapter(Context context, ArrayList<FilterItem> items) {
        this.context = context;
        this.items = items;
        listener = (FilterListener) context;
    }

    @NonNull
    @Override
    public FilterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        try {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View itemView = layoutInflater.inflate(R.layout.adapter_filter, parent, false);
            return new FilterHolder(itemView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull FilterHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.icon.setImageResource(items.get(position).getId());
        holder.label.setText(items.get(position).getName());
        // Rows other than the selected one use INVISIBLE, which keeps the border's space in the
        // layout, unlike GONE.
        holder.border.setVisibility(position == Integer.parseInt(selectedIndex) ? View.VISIBLE : View.INVISIBLE);
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    selectedIndex = String.valueOf(position);
                    // A full rebind is needed because both the old and the new selected rows
                    // change border visibility; the host is told only after that.
                    notifyDataSetChanged();
                    listener.onFilterSelected(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        try {
            return items.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * No bounds check: an index outside the list matches no position, so no border is shown.
     */
    public void selectFilter(int index) {
        try {
            selectedIndex = String.valueOf(index);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface FilterListener {
        void onFilterSelected(int index);
    }


    public class FilterHolder extends RecyclerView.ViewHolder {
        public RelativeLayout border;
        public ImageView icon;
        public TextView label;

        public FilterHolder(View view) {
            super(view);
            border = view.findViewById(R.id.border);
            icon = view.findViewById(R.id.imgFilter);
            label = view.findViewById(R.id.txtName);
        }
    }


}
