// Stand-in for com.commit451 teleprinter's Teleprinter: shows and hides an activity's soft keyboard.
package com.commit451.teleprinter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class Teleprinter {

    private final Activity activity;
    private final InputMethodManager inputMethodManager;

    public Teleprinter(Activity activity) {
        this.activity = activity;
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public boolean showKeyboard(View view) {
        view.requestFocus();
        return inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public boolean hideKeyboard() {
        View focus = activity.getCurrentFocus();
        View target = focus != null ? focus : activity.getWindow().getDecorView();
        return inputMethodManager.hideSoftInputFromWindow(target.getWindowToken(), 0);
    }
}
