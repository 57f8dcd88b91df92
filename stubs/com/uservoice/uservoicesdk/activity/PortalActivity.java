// Stand-in for UserVoice's portal screen: a plain activity showing the configured site, forum,
// topic, shown sections, the user's identity and custom fields (from UserVoice.getConfig()).
package com.uservoice.uservoicesdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.uservoice.uservoicesdk.Config;
import com.uservoice.uservoicesdk.UserVoice;

import java.util.Map;
import java.util.TreeMap;

public class PortalActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Config config = UserVoice.getConfig();
        // Shows the configuration as plain text instead of loading forums and articles from the
        // UserVoice site as UserVoice's portal does.
        StringBuilder text = new StringBuilder("Feedback");
        if (config != null) {
            text.append("\nSite: ").append(config.getSite());
            if (config.getForumId() != -1) {
                text.append("\nForum: ").append(config.getForumId());
            }
            if (config.getTopicId() != -1) {
                text.append("\nTopic: ").append(config.getTopicId());
            }
            text.append("\nShow forum: ").append(config.shouldShowForum());
            text.append("\nShow post idea: ").append(config.shouldShowPostIdea());
            if (config.getUserId() != null) {
                text.append("\nUser: ").append(config.getUserId());
                if (config.getUserName() != null && !config.getUserName().isEmpty()) {
                    text.append(" (").append(config.getUserName()).append(')');
                }
            }
            if (config.getUserEmail() != null) {
                text.append("\nEmail: ").append(config.getUserEmail());
            }
            for (Map.Entry<String, String> field : new TreeMap<>(config.getCustomFields()).entrySet()) {
                text.append('\n').append(field.getKey()).append(": ").append(field.getValue());
            }
        }
        TextView view = new TextView(this);
        view.setText(text);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(view);
        setContentView(scroll);
    }
}
