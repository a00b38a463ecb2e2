/*
 * Lists albums as plain rows that show only the last folder name of each album's path. Every
 * getView call inflates a new adapter_folder row and ignores convertView. getItem and getItemId
 * both return the position, so the Album itself is never handed out through the adapter.
 */
package app.gallery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import app.gallery.model.Album;

import spe.photogallery.trentss.R;

public class FolderAdapter extends BaseAdapter {
    private Context context;
    /**
     * The empty list is replaced by the constructor argument; if that is null, getCount logs the
     * failure and reports zero rows.
     */
    private ArrayList<Album> items = new ArrayList<>();

    public FolderAdapter(Context context, ArrayList<Album> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        try {
            return items.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        try {
            return i;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.adapter_folder, viewGroup, false);
            TextView txtFolderName = view.findViewById(R.id.txtFolderName);
            File file = new File(items.get(position).getPath());
            txtFolderName.setText(file.getName());
            return view;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On failure the convertView passed in, possibly null, is returned as is.
        return convertView;
    }
}
