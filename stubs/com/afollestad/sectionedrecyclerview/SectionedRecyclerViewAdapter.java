// Stand-in for the sectioned RecyclerView adapter of com.afollestad:sectioned-recyclerview (built
// on the old support library, so not usable with AndroidX): a flat adapter that lays out each
// section as one header row followed by its items, and maps adapter positions back to the section,
// the position inside the section and the item's index across all sections.
package com.afollestad.sectionedrecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class SectionedRecyclerViewAdapter<VH extends SectionedViewHolder>
        extends RecyclerView.Adapter<VH> {

    private static final int VIEW_TYPE_HEADER = -2;
    private static final int VIEW_TYPE_ITEM = -1;

    public abstract int getSectionCount();

    public abstract int getItemCount(int section);

    public abstract void onBindHeaderViewHolder(VH holder, int section, boolean expanded);

    /** Footers are not shown; kept for subclasses that bind one. */
    public abstract void onBindFooterViewHolder(VH holder, int section);

    public abstract void onBindViewHolder(VH holder, int section, int relativePosition, int absolutePosition);

    @Override
    public int getItemCount() {
        int count = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            count += 1 + getItemCount(s);
        }
        return count;
    }

    /**
     * {section, relative position (-1 for the header), absolute item index} of an adapter position.
     */
    int[] locate(int position) {
        int absolute = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            int items = getItemCount(s);
            if (position == 0) {
                return new int[]{s, -1, -1};
            }
            if (position <= items) {
                return new int[]{s, position - 1, absolute + position - 1};
            }
            position -= 1 + items;
            absolute += items;
        }
        throw new IndexOutOfBoundsException("No header or item at this position");
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        int[] at = locate(position);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            // A header takes the whole row of a staggered grid.
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(at[1] < 0);
        }
        if (at[1] < 0) {
            onBindHeaderViewHolder(holder, at[0], true);
        } else {
            onBindViewHolder(holder, at[0], at[1], at[2]);
        }
    }
}
