// Stand-in for kexanie's MathView: a WebView that shows the HTML/TeX text it is given (no script engine).
package io.github.kexanie.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MathView extends WebView {

    private String text;

    public MathView(Context context) {
        super(context);
    }

    public MathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getText() {
        return text;
    }

    /**
     * TeX is shown as raw text here, while the library typesets it.
     */
    public void setText(String text) {
        this.text = text;
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body>"
                + (text == null ? "" : text) + "</body></html>";
        loadDataWithBaseURL("about:blank", html, "text/html", "utf-8", null);
    }
}
