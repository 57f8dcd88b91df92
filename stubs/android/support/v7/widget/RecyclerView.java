// Stand-in for the Android support library's RecyclerView: creates a holder for every item of its
// adapter, binds it and lays the item views out one after another (vertically unless its
// LinearLayoutManager says horizontal); notify* calls rebind; item decorations add their offsets
// and draw.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Unlike the library, every item gets its own bound view, none is recycled, and the view does not
 * scroll by itself.
 */
public class RecyclerView extends LinearLayout {

    public static final int NO_POSITION = -1;
    public static final long NO_ID = -1;
    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    private Adapter adapter;
    private LayoutManager layoutManager;
    private ItemAnimator itemAnimator = new DefaultItemAnimator();
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<ViewHolder> holders = new ArrayList<>();
    private final State state = new State();
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            if (positionStart + itemCount > holders.size()) {
                populate();
                return;
            }
            for (int i = positionStart; i < positionStart + itemCount; i++) {
                ViewHolder holder = holders.get(i);
                if (holder.itemViewType != adapter.getItemViewType(i)) {
                    populate();
                    return;
                }
                adapter.bindViewHolder(holder, i);
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // Inserts, removals and moves rebuild by index, so holders are rebound in place rather
            // than moved as in the library.
            populate();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            populate();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            populate();
        }
    };

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
            this.adapter.onDetachedFromRecyclerView(this);
        }
        removeAllViews();
        holders.clear();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
            adapter.onAttachedToRecyclerView(this);
        }
        populate();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /**
     * A layout manager already attached to another RecyclerView is taken over silently here; the
     * library throws.
     */
    public void setLayoutManager(LayoutManager layout) {
        if (layoutManager != null) {
            layoutManager.recyclerView = null;
        }
        layoutManager = layout;
        if (layout != null) {
            layout.recyclerView = this;
            setOrientation(layout.getLayoutOrientation());
        }
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setItemAnimator(ItemAnimator animator) {
        itemAnimator = animator;
    }

    public ItemAnimator getItemAnimator() {
        return itemAnimator;
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void addItemDecoration(ItemDecoration decor) {
        decorations.add(decor);
        requestLayout();
        invalidate();
    }

    public int getItemDecorationCount() {
        return decorations.size();
    }

    public void removeItemDecoration(ItemDecoration decor) {
        decorations.remove(decor);
        requestLayout();
        invalidate();
    }

    public void scrollToPosition(int position) {
        if (position >= 0 && position < holders.size()) {
            View child = holders.get(position).itemView;
            Rect rect = new Rect(0, 0, child.getWidth(), child.getHeight());
            child.requestRectangleOnScreen(rect, true);
        }
    }

    /**
     * Jumps at once; the library animates the scroll.
     */
    public void smoothScrollToPosition(int position) {
        scrollToPosition(position);
    }

    public ViewHolder getChildViewHolder(View child) {
        for (ViewHolder holder : holders) {
            if (holder.itemView == child) {
                return holder;
            }
        }
        return null;
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder holder = getChildViewHolder(child);
        return holder != null ? holder.getAdapterPosition() : NO_POSITION;
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        return position >= 0 && position < holders.size() ? holders.get(position) : null;
    }

    @SuppressWarnings("unchecked")
    private void populate() {
        if (adapter == null) {
            removeAllViews();
            holders.clear();
            return;
        }
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            ViewHolder holder = i < holders.size() ? holders.get(i) : null;
            if (holder == null || holder.itemViewType != type) {
                ViewHolder created = adapter.createViewHolder(this, type);
                created.owner = this;
                if (holder != null) {
                    removeView(holder.itemView);
                    holder.owner = null;
                    holder.position = NO_POSITION;
                    holders.set(i, created);
                } else {
                    holders.add(created);
                }
                View view = created.itemView;
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                addView(view, i);
                holder = created;
            }
            adapter.bindViewHolder(holder, i);
        }
        while (holders.size() > count) {
            ViewHolder removed = holders.remove(holders.size() - 1);
            removeView(removed.itemView);
            removed.owner = null;
            removed.position = NO_POSITION;
            adapter.onViewRecycled(removed);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Rect offsets = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child.getLayoutParams() instanceof LayoutParams)) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            Rect total = new Rect();
            for (ItemDecoration decoration : decorations) {
                offsets.setEmpty();
                decoration.getItemOffsets(offsets, child, this, state);
                total.left += offsets.left;
                total.top += offsets.top;
                total.right += offsets.right;
                total.bottom += offsets.bottom;
            }
            lp.applyDecorInsets(total);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (ItemDecoration decoration : decorations) {
            decoration.onDraw(canvas, this, state);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (ItemDecoration decoration : decorations) {
            decoration.onDrawOver(canvas, this, state);
        }
    }

    @Override
    public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LinearLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof ViewGroup.MarginLayoutParams) {
            return new LayoutParams((ViewGroup.MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /** Layout parameters of an item view; item decoration offsets are added to its margins. */
    public static class LayoutParams extends LinearLayout.LayoutParams {
        private final Rect baseMargins = new Rect();

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            remember();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
            remember();
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
            remember();
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            remember();
        }

        private void remember() {
            baseMargins.set(leftMargin, topMargin, rightMargin, bottomMargin);
        }

        void applyDecorInsets(Rect insets) {
            leftMargin = baseMargins.left + insets.left;
            topMargin = baseMargins.top + insets.top;
            rightMargin = baseMargins.right + insets.right;
            bottomMargin = baseMargins.bottom + insets.bottom;
        }
    }

    /** Information about the list passed to item decorations. */
    public static class State {
        /**
         * Always 0 in this stub; the library gives the item count.
         */
        public int getItemCount() {
            return 0;
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;
        int itemViewType;
        long itemId = NO_ID;
        RecyclerView owner;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /** The holder's position in its adapter, or NO_POSITION when it shows no item. */
        public final int getAdapterPosition() {
            return position;
        }

        /**
         * Same as the adapter position here; in the library they differ while updates are pending.
         */
        public final int getLayoutPosition() {
            return position;
        }

        public final int getItemViewType() {
            return itemViewType;
        }

        public final long getItemId() {
            return itemId;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<AdapterDataObserver> observers = new ArrayList<>();
        private boolean hasStableIds;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return NO_ID;
        }

        public void setHasStableIds(boolean hasStableIds) {
            // The library throws IllegalStateException when this changes while observers are
            // registered; this stub does not.
            this.hasStableIds = hasStableIds;
        }

        public final boolean hasStableIds() {
            return hasStableIds;
        }

        /** Makes a holder for the view type and notes the type on it. */
        public final VH createViewHolder(ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            holder.itemViewType = viewType;
            return holder;
        }

        /** Binds the holder to the item at the position, noting the position on it. */
        public final void bindViewHolder(VH holder, int position) {
            holder.position = position;
            if (hasStableIds) {
                holder.itemId = getItemId(position);
            }
            onBindViewHolder(holder, position, Collections.emptyList());
        }

        public void onViewRecycled(VH holder) {
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        }

        /**
         * Duplicates are allowed here; the library throws IllegalStateException for a null or
         * repeated observer.
         */
        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            observers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            observers.remove(observer);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver o : new ArrayList<>(observers)) {
                o.onChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1);
        }

        /**
         * The payload is dropped, so onBindViewHolder always gets an empty list; the library
         * passes it on.
         */
        public final void notifyItemChanged(int position, Object payload) {
            notifyItemRangeChanged(position, 1);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            for (AdapterDataObserver o : new ArrayList<>(observers)) {
                o.onItemRangeChanged(positionStart, itemCount);
            }
        }

        public final void notifyItemInserted(int position) {
            notifyItemRangeInserted(position, 1);
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (AdapterDataObserver o : new ArrayList<>(observers)) {
                o.onItemRangeInserted(positionStart, itemCount);
            }
        }

        public final void notifyItemRemoved(int position) {
            notifyItemRangeRemoved(position, 1);
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            for (AdapterDataObserver o : new ArrayList<>(observers)) {
                o.onItemRangeRemoved(positionStart, itemCount);
            }
        }

        public final void notifyItemMoved(int fromPosition, int toPosition) {
            for (AdapterDataObserver o : new ArrayList<>(observers)) {
                o.onItemRangeMoved(fromPosition, toPosition, 1);
            }
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }

        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        int getLayoutOrientation() {
            return VERTICAL;
        }

        public void scrollToPosition(int position) {
            if (recyclerView != null) {
                recyclerView.scrollToPosition(position);
            }
        }

        public int getChildCount() {
            return recyclerView != null ? recyclerView.getChildCount() : 0;
        }

        public View getChildAt(int index) {
            return recyclerView != null ? recyclerView.getChildAt(index) : null;
        }

        public int getItemCount() {
            Adapter a = recyclerView != null ? recyclerView.getAdapter() : null;
            return a != null ? a.getItemCount() : 0;
        }
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    /** Item change animations; items are rebound in place, so this only keeps its settings. */
    public abstract static class ItemAnimator {
        private long changeDuration = 250;

        public long getChangeDuration() {
            return changeDuration;
        }

        public void setChangeDuration(long changeDuration) {
            this.changeDuration = changeDuration;
        }
    }
}
