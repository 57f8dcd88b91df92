// Stand-in for the Android support library's ViewPager: asks its adapter for the current page and
// its neighbours within the offscreen limit, shows only the current page, and tells its
// listeners when the page changes (a jump without smooth scrolling, as in the library, has no
// scroll-state change). Pages change by setCurrentItem or a horizontal fling.
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ViewPager extends FrameLayout {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private static final class ItemInfo {
        Object object;
        int position;
    }

    private PagerAdapter adapter;
    private int currentItem;
    private int offscreenPageLimit = 1;
    private final List<ItemInfo> items = new ArrayList<>();
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private final List<OnAdapterChangeListener> adapterChangeListeners = new ArrayList<>();
    private boolean populating;
    private final GestureDetector gestureDetector;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The library's ViewPager does not give itself a generated id; this one does when none is
        // set.
        if (getId() == View.NO_ID) {
            setId(View.generateViewId());
        }
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || Math.abs(velocityX) < Math.abs(velocityY)) {
                    return false;
                }
                if (velocityX < 0) {
                    setCurrentItem(currentItem + 1, true);
                } else {
                    setCurrentItem(currentItem - 1, true);
                }
                return true;
            }
        });
    }

    public void setAdapter(PagerAdapter newAdapter) {
        PagerAdapter old = adapter;
        if (old != null) {
            old.unregisterDataSetObserver(observer);
            old.startUpdate(this);
            for (ItemInfo info : items) {
                old.destroyItem(this, info.position, info.object);
            }
            old.finishUpdate(this);
            items.clear();
            removeAllViews();
        }
        adapter = newAdapter;
        currentItem = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            populate();
        }
        for (OnAdapterChangeListener l : new ArrayList<>(adapterChangeListeners)) {
            l.onAdapterChanged(this, old, newAdapter);
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        // The library smooth-scrolls here only after the first layout; this always passes true.
        setCurrentItem(item, true);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        if (item < 0) {
            item = 0;
        } else if (item >= adapter.getCount()) {
            item = adapter.getCount() - 1;
        }
        boolean changed = item != currentItem;
        currentItem = item;
        populate();
        if (changed) {
            for (OnPageChangeListener l : new ArrayList<>(listeners)) {
                l.onPageSelected(item);
            }
        }
        // This is sent even when the item is unchanged; the library returns without callbacks when
        // the item is already current and pages exist.
        for (OnPageChangeListener l : new ArrayList<>(listeners)) {
            l.onPageScrolled(item, 0f, 0);
        }
        // The library reports settling, then scroll progress, then idle over the animation; here
        // only idle is sent, at once.
        if (changed && smoothScroll) {
            for (OnPageChangeListener l : new ArrayList<>(listeners)) {
                l.onPageScrollStateChanged(SCROLL_STATE_IDLE);
            }
        }
    }

    public int getOffscreenPageLimit() {
        return offscreenPageLimit;
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenPageLimit = Math.max(1, limit);
        populate();
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        listeners.remove(listener);
    }

    public void clearOnPageChangeListeners() {
        listeners.clear();
    }

    public void addOnAdapterChangeListener(OnAdapterChangeListener listener) {
        adapterChangeListeners.add(listener);
    }

    public void removeOnAdapterChangeListener(OnAdapterChangeListener listener) {
        adapterChangeListeners.remove(listener);
    }

    void dataSetChanged() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        adapter.startUpdate(this);
        Iterator<ItemInfo> it = items.iterator();
        while (it.hasNext()) {
            ItemInfo info = it.next();
            int newPos = adapter.getItemPosition(info.object);
            if (newPos == PagerAdapter.POSITION_UNCHANGED) {
                continue;
            }
            if (newPos == PagerAdapter.POSITION_NONE) {
                it.remove();
                adapter.destroyItem(this, info.position, info.object);
                continue;
            }
            if (newPos != info.position) {
                // The library moves currentItem along with the current page's new position; here
                // currentItem keeps its number, so another page may become current.
                info.position = newPos;
            }
        }
        adapter.finishUpdate(this);
        if (currentItem >= count) {
            // Unlike the library, no onPageSelected is sent for this clamp.
            currentItem = Math.max(0, count - 1);
        }
        populate();
    }

    private void populate() {
        if (adapter == null || populating) {
            return;
        }
        populating = true;
        try {
            int count = adapter.getCount();
            int start = Math.max(0, currentItem - offscreenPageLimit);
            int end = Math.min(count - 1, currentItem + offscreenPageLimit);
            adapter.startUpdate(this);
            Iterator<ItemInfo> it = items.iterator();
            while (it.hasNext()) {
                ItemInfo info = it.next();
                if (info.position < start || info.position > end) {
                    it.remove();
                    adapter.destroyItem(this, info.position, info.object);
                }
            }
            for (int pos = start; pos <= end; pos++) {
                if (infoFor(pos) == null) {
                    ItemInfo info = new ItemInfo();
                    info.position = pos;
                    info.object = adapter.instantiateItem(this, pos);
                    items.add(info);
                }
            }
            ItemInfo current = infoFor(currentItem);
            if (current != null) {
                adapter.setPrimaryItem(this, currentItem, current.object);
            }
            adapter.finishUpdate(this);
        } finally {
            populating = false;
        }
        updatePageVisibility();
    }

    private ItemInfo infoFor(int position) {
        for (ItemInfo info : items) {
            if (info.position == position) {
                return info;
            }
        }
        return null;
    }

    /** Shows the current page's view and hides the others. */
    private void updatePageVisibility() {
        if (adapter == null) {
            return;
        }
        ItemInfo current = infoFor(currentItem);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isCurrent = current != null && adapter.isViewFromObject(child, current.object);
            // The library keeps neighbouring pages visible beside the current one, scrolled aside;
            // here they are GONE, so they are not measured or laid out.
            child.setVisibility(isCurrent ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (!populating) {
            updatePageVisibility();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        updatePageVisibility();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        // Unlike the library, which intercepts horizontal drags and moves the page with the
        // finger, this never takes the gesture from children.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return gestureDetector.onTouchEvent(ev);
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public static class SimpleOnPageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    public interface OnAdapterChangeListener {
        void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter);
    }
}
