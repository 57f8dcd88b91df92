// Stand-in for com.commit451 viewtiful's view helpers: run code once a view has been laid out,
// hide a view, flip a view between shown and gone.
package com.commit451.viewtiful;

import android.view.View;
import android.view.ViewTreeObserver;

public final class Viewtiful {

    private Viewtiful() {
    }

    /** Runs the runnable now if the view already has a size, else right after its next layout. */
    public static void onViewReady(final View view, final Runnable runnable) {
        if (view.isLaidOut() && view.getWidth() > 0) {
            runnable.run();
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                runnable.run();
            }
        });
    }

    public static void setGone(View view) {
        view.setVisibility(View.GONE);
    }

    public static void toggleVisibility(View view) {
        view.setVisibility(view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
