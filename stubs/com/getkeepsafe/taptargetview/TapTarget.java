// Stand-in for TapTargetView's TapTarget: the view to highlight plus its title, description and styling.
package com.getkeepsafe.taptargetview;

import android.view.View;

public class TapTarget {
    final View view;
    final CharSequence title;
    final CharSequence description;
    int outerCircleColorRes = -1;
    int targetRadiusDp = 44;

    protected TapTarget(View view, CharSequence title, CharSequence description) {
        this.view = view;
        this.title = title;
        this.description = description;
    }

    public static TapTarget forView(View view, CharSequence title, CharSequence description) {
        return new TapTarget(view, title, description);
    }

    /** Colour resource for the large circle around the target. */
    public TapTarget outerCircleColor(int colorRes) {
        this.outerCircleColorRes = colorRes;
        return this;
    }

    /** Radius of the target circle, in dp. */
    public TapTarget targetRadius(int radiusDp) {
        this.targetRadiusDp = radiusDp;
        return this;
    }
}
