/*
 * Binds a caller-owned list of ToolItem entries to RecyclerView rows, each an icon and a label
 * inflated from adapter_control. The holder looks up both views once, and onBindViewHolder only
 * resets their content, so a recycled row shows its new item. The list reference is kept as given,
 * so the caller's edits appear after a notify call.
 */
package app.gallery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import app.gallery.model.ToolItem;

import spe.photogallery.trentss.R;

/**
 * Shows a fixed list of ToolItem controls; each entry's id is used directly as a drawable resource.
 */
public class ControlAdapter extends RecyclerView.Adapter<ControlAdapter.ControlHolder> {

    private ArrayList<ToolItem> items;
    private Context context;

    public ControlAdapter(Context context, ArrayList<ToolItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ControlHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        try {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View itemView = layoutInflater.inflate(R.layout.adapter_control, parent, false);
            return new ControlHolder(itemView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull ControlHolder holder, int position) {
        holder.icon.setImageResource(items.get(position).getId());
        // Both views are set on every bind, so no content from a recycled row remains.
        holder.label.setText(items.get(position).getName());
    }

    @Override
    public int getItemCount() {
        try {
            // A null list is logged and counted as zero rows.
            return items.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public class ControlHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView label;

        public ControlHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.imgControl);
            label = view.findViewById(R.id.txtName);
        }
    }
}
