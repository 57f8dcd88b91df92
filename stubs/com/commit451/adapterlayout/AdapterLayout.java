// Stand-in for com.commit451 adapterlayout's AdapterLayout helpers: the adapter position of a
// holder that an AdapterLinearLayout shows.
package com.commit451.adapterlayout;

import android.support.v7.widget.RecyclerView;

public final class AdapterLayout {

    private AdapterLayout() {
    }

    public static int getAdapterPosition(RecyclerView.ViewHolder holder) {
        if (holder.itemView.getParent() instanceof AdapterLinearLayout) {
            AdapterLinearLayout parent = (AdapterLinearLayout) holder.itemView.getParent();
            return parent.indexOfChild(holder.itemView);
        }
        return holder.getAdapterPosition();
    }
}
