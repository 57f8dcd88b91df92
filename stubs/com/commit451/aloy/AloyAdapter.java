// Stand-in for com.commit451 aloy's AloyAdapter: a RecyclerView adapter over a list of items that
// makes its holders and binds them through the two functions it is given.
package com.commit451.aloy;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public class AloyAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final List<T> items = new ArrayList<>();
    private final Function2<ViewGroup, Integer, VH> onCreateViewHolder;
    private final Function3<VH, Integer, T, Unit> onBindViewHolder;

    public AloyAdapter(Function2<ViewGroup, Integer, VH> onCreateViewHolder,
                       Function3<VH, Integer, T, Unit> onBindViewHolder) {
        this.onCreateViewHolder = onCreateViewHolder;
        this.onBindViewHolder = onBindViewHolder;
    }

    public List<T> getItems() {
        return items;
    }

    public void set(Collection<? extends T> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    public void add(T item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public void remove(T item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder.invoke(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindViewHolder.invoke(holder, position, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
