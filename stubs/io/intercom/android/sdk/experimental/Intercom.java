// Stand-in for Intercom's experimental Intercom client: keeps what its callers read back (booted
// or not, the user's settings and attributes, launcher visibility, the unread count) and opens
// IntercomMessengerActivity for the help center and for a conversation opened from a push. The
// unread count comes only from the Intercom server, here testSetUnreadConversationCount (tests only).
package io.intercom.android.sdk.experimental;

import android.app.Application;
import android.content.Intent;

import io.intercom.android.sdk.UnreadConversationCountListener;
import io.intercom.android.sdk.UserAttributes;
import io.intercom.android.sdk.activities.IntercomMessengerActivity;
import io.intercom.android.sdk.push.IntercomPushClient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Intercom {
    private static final Intercom client = new Intercom();
    private static boolean booted;

    private Application application;
    private IntercomSettings settings;
    private final Map<String, Object> userAttributes = new LinkedHashMap<>();
    private String launcherVisibility = io.intercom.android.sdk.Intercom.VISIBLE;
    private final List<UnreadConversationCountListener> listeners = new ArrayList<>();
    private int unreadConversationCount;

    private Intercom() {
    }

    public static synchronized void boot(Application application, IntercomSettings settings) {
        client.application = application;
        client.settings = settings;
        booted = true;
    }

    public static synchronized boolean isBooted() {
        return booted;
    }

    public static Intercom client() {
        return client;
    }

    public synchronized void shutdown() {
        booted = false;
        settings = null;
        userAttributes.clear();
        unreadConversationCount = 0;
    }

    public synchronized void setLauncherVisibility(String visibility) {
        launcherVisibility = visibility;
    }

    public synchronized String getLauncherVisibility() {
        return launcherVisibility;
    }

    public synchronized void addUnreadConversationCountListener(UnreadConversationCountListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeUnreadConversationCountListener(UnreadConversationCountListener listener) {
        listeners.remove(listener);
    }

    public synchronized void updateUser(UserAttributes attributes) {
        if (booted) {
            userAttributes.putAll(attributes.toMap());
        }
    }

    public synchronized IntercomSettings getSettings() {
        return settings;
    }

    public synchronized Map<String, Object> getUserAttributes() {
        return new LinkedHashMap<>(userAttributes);
    }

    public synchronized int getUnreadConversationCount() {
        return unreadConversationCount;
    }

    public void displayHelpCenter() {
        if (!isBooted()) {
            return;
        }
        open(IntercomMessengerActivity.SCREEN_HELP_CENTER, null);
    }

    /** Opens the conversation of the Intercom push the user came from, if there is one. */
    public void handlePushMessage() {
        Map<String, String> push = IntercomPushClient.takeOpenedPush();
        if (push == null || !isBooted()) {
            return;
        }
        open(IntercomMessengerActivity.SCREEN_CONVERSATION, push.get("message"));
    }

    private void open(String screen, String message) {
        Application app;
        IntercomSettings current;
        synchronized (this) {
            app = application;
            current = settings;
        }
        Intent intent = new Intent(app, IntercomMessengerActivity.class)
                .putExtra(IntercomMessengerActivity.EXTRA_SCREEN, screen)
                .putExtra(IntercomMessengerActivity.EXTRA_APP_ID, current == null ? null : current.getAppId())
                .putExtra(IntercomMessengerActivity.EXTRA_USER_ID, current == null ? null : current.getUserId())
                .putExtra(IntercomMessengerActivity.EXTRA_EMAIL, current == null ? null : current.getEmail())
                .putExtra(IntercomMessengerActivity.EXTRA_MESSAGE, message)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }

    /** Test hook: the Intercom server reports this unread conversation count. */
    public void testSetUnreadConversationCount(int count) {
        List<UnreadConversationCountListener> toNotify;
        synchronized (this) {
            unreadConversationCount = count;
            toNotify = new ArrayList<>(listeners);
        }
        for (UnreadConversationCountListener listener : toNotify) {
            listener.onCountUpdate(count);
        }
    }
}
