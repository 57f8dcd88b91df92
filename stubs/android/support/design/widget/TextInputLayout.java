// Stand-in for the Android support design library's TextInputLayout: a vertical layout around an
// EditText that shows the error it is given in a TextView below the field.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextInputLayout extends LinearLayout {

    private EditText editText;
    private final TextView errorView;
    private CharSequence error;
    private boolean errorEnabled;
    private CharSequence hint;

    public TextInputLayout(Context context) {
        this(context, null);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        errorView = new TextView(context);
        errorView.setTextColor(Color.RED);
        errorView.setVisibility(View.GONE);
        super.addView(errorView, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // A second EditText is added here as an ordinary child. The library throws
        // IllegalArgumentException instead, because it allows only one EditText.
        if (child instanceof EditText && editText == null) {
            editText = (EditText) child;
            // The EditText keeps its own hint in this stub. The library moves that hint into the
            // layout and sets the EditText's hint to null.
            if (hint == null && editText.getHint() != null) {
                hint = editText.getHint();
            }
            // The field goes above the error text.
            super.addView(child, indexOfChild(errorView), params);
        } else {
            super.addView(child, index, params);
        }
    }

    public EditText getEditText() {
        return editText;
    }

    public void setError(CharSequence error) {
        this.error = error;
        if (error == null || error.length() == 0) {
            errorView.setText(null);
            errorView.setVisibility(View.GONE);
        } else {
            errorEnabled = true;
            errorView.setText(error);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    public CharSequence getError() {
        return errorEnabled ? error : null;
    }

    public void setErrorEnabled(boolean enabled) {
        errorEnabled = enabled;
        if (!enabled) {
            errorView.setVisibility(View.GONE);
        }
    }

    public boolean isErrorEnabled() {
        return errorEnabled;
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
        if (editText != null) {
            editText.setHint(hint);
        }
    }

    public CharSequence getHint() {
        return hint;
    }
}
