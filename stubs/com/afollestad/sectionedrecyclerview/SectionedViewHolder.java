// Stand-in for the view holder of com.afollestad:sectioned-recyclerview (see
// SectionedRecyclerViewAdapter): a plain RecyclerView.ViewHolder for header and item rows.
package com.afollestad.sectionedrecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SectionedViewHolder extends RecyclerView.ViewHolder {

    public SectionedViewHolder(View itemView) {
        super(itemView);
    }
}
