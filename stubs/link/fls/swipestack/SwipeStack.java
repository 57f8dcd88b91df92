// Stand-in for SwipeStack: a FrameLayout that shows the adapter's items from the current position as
// a stack (top item in front); the top item is swiped off by a horizontal drag or by the swipe methods.
package link.fls.swipestack;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeStack extends FrameLayout {

    public interface SwipeStackListener {
        void onViewSwipedToLeft(int position);

        void onViewSwipedToRight(int position);

        void onStackEmpty();
    }

    private static final int STACK_SIZE = 3;

    private RecyclerView.Adapter adapter;
    private SwipeStackListener listener;
    private int currentPosition;
    private View topView;
    private float downX;
    private float downY;
    private boolean dragging;
    private final int touchSlop;

    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            fillStack();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            fillStack();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            fillStack();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            fillStack();
        }
    };

    public SwipeStack(Context context) {
        this(context, null);
    }

    public SwipeStack(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeStack(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // No custom XML attributes are read from attrs, so the stack size, spacing and rotation
        // are fixed here, while the library reads them from its layout attributes.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Takes a RecyclerView.Adapter, creating and binding a fresh view holder for each visible
     * item, unlike the library's SwipeStack, whose setAdapter takes an android.widget.Adapter such
     * as a BaseAdapter.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (this.adapter != null) this.adapter.unregisterAdapterDataObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerAdapterDataObserver(observer);
        currentPosition = 0;
        fillStack();
    }

    public void setListener(SwipeStackListener listener) {
        this.listener = listener;
    }

    /** Adapter position of the item on top of the stack. */
    public int getCurrentPosition() {
        return currentPosition;
    }

    public void swipeTopViewToLeft() {
        swipeTop(false);
    }

    public void swipeTopViewToRight() {
        swipeTop(true);
    }

    /** Starts again from the adapter's first item. */
    public void resetStack() {
        currentPosition = 0;
        fillStack();
    }

    @SuppressWarnings("unchecked")
    private void fillStack() {
        removeAllViews();
        topView = null;
        if (adapter == null) return;
        int count = adapter.getItemCount();
        int last = Math.min(count, currentPosition + STACK_SIZE) - 1;
        // Added back to front, so the current item is the last child and drawn on top.
        for (int position = last; position >= currentPosition; position--) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(this, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
            View view = holder.itemView;
            int depth = position - currentPosition;
            float scale = 1f - 0.05f * depth;
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setTranslationY(depth * 8 * getResources().getDisplayMetrics().density);
            addView(view);
            if (depth == 0) topView = view;
        }
    }

    private void swipeTop(boolean toRight) {
        if (adapter == null || currentPosition >= adapter.getItemCount()) return;
        int swiped = currentPosition;
        currentPosition++;
        // The stack is rebuilt at once, with no animation of the swiped card leaving, whereas the
        // library animates the top view off screen before it reports the swipe.
        fillStack();
        if (listener != null) {
            if (toRight) {
                listener.onViewSwipedToRight(swiped);
            } else {
                listener.onViewSwipedToLeft(swiped);
            }
            if (currentPosition >= adapter.getItemCount()) listener.onStackEmpty();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (topView == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getRawY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (topView == null) return false;
        float dx = event.getRawX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                topView.setTranslationX(dx);
                topView.setRotation(dx / Math.max(1, getWidth()) * 15f);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // A drag past a third of the width swipes the card; a shorter one snaps it back.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 3f) {
                    swipeTop(dx > 0);
                } else {
                    topView.animate().translationX(0).rotation(0).setDuration(150).start();
                }
                return true;
            default:
                return false;
        }
    }
}
