// Stand-in for com.commit451 addendum's dimension helper: dp to pixels for a context's screen.
package com.commit451.addendum;

import android.content.Context;
import android.util.TypedValue;

public final class Addendum {

    private Addendum() {
    }

    public static int dpToPx(int dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
