// Stand-in for the Android support library's SwipeRefreshLayout: a FrameLayout around its content
// that keeps whether it is refreshing and calls its listener when the user pulls to refresh
// (a downward fling on it while enabled, or a call to performRefresh).
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {

    private boolean refreshing;
    private OnRefreshListener listener;
    private final GestureDetector detector;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (velocityY > Math.abs(velocityX) && !canChildScrollUp()) {
                    performRefresh();
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Only the flag is kept; the library also shows or hides its spinner.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Colours are ignored here; the library applies them to its spinner.
     */
    public void setColorSchemeResources(int... colorResIds) {
    }

    public void setColorSchemeColors(int... colors) {
    }

    /** What a user's pull does: shows refreshing and calls the listener, when enabled. */
    public void performRefresh() {
        if (!isEnabled() || refreshing) {
            return;
        }
        refreshing = true;
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public boolean canChildScrollUp() {
        return getChildCount() > 0 && getChildAt(0).canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        detector.onTouchEvent(ev);
        return false;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
