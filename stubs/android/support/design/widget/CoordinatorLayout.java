// Stand-in for the Android support design library's CoordinatorLayout: a FrameLayout that
// snackbars attach to.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Children are laid out as in a FrameLayout; unlike the library, layout behaviors are never
 * applied.
 */
public class CoordinatorLayout extends FrameLayout {
    public CoordinatorLayout(Context context) {
        super(context);
    }

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
