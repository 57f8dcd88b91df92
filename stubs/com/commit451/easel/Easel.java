// Stand-in for com.commit451 easel's tinting helper: tints a view's background with a colour.
package com.commit451.easel;

import android.content.res.ColorStateList;
import android.view.View;

public final class Easel {

    private Easel() {
    }

    public static void tint(View view, int color) {
        view.setBackgroundTintList(ColorStateList.valueOf(color));
    }
}
