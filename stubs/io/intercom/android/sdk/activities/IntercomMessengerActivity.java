// Stand-in for Intercom's messenger screen: a plain activity showing the help center or a
// conversation for the signed-in Intercom user (all given as extras by the Intercom client).
package io.intercom.android.sdk.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

public class IntercomMessengerActivity extends Activity {
    public static final String EXTRA_SCREEN = "screen";
    public static final String SCREEN_HELP_CENTER = "help_center";
    public static final String SCREEN_CONVERSATION = "conversation";
    public static final String EXTRA_APP_ID = "app_id";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_MESSAGE = "message";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder();
        text.append(SCREEN_CONVERSATION.equals(getIntent().getStringExtra(EXTRA_SCREEN)) ? "Conversation" : "Help center");
        append(text, "App", EXTRA_APP_ID);
        append(text, "User", EXTRA_USER_ID);
        append(text, "Email", EXTRA_EMAIL);
        append(text, "Message", EXTRA_MESSAGE);
        TextView view = new TextView(this);
        view.setText(text);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(view);
        setContentView(scroll);
    }

    private void append(StringBuilder text, String label, String extra) {
        String value = getIntent().getStringExtra(extra);
        if (value != null) {
            text.append('\n').append(label).append(": ").append(value);
        }
    }
}
