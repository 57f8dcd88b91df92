// Stand-in for Intercom's IntercomPushClient: recognises Intercom pushes (data "receiver" =
// "intercom_sdk"), shows them as a notification that opens the app, and keeps the push token the
// app sends (getSentToken() reads it back).
package io.intercom.android.sdk.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class IntercomPushClient {
    private static final String CHANNEL_ID = "intercom_chat_replies";
    private static String sentToken;
    private static Map<String, String> openedPush;

    public boolean isIntercomPush(Map<String, String> message) {
        return "intercom_sdk".equals(message.get("receiver"));
    }

    public void handlePush(Application application, Map<String, String> message) {
        NotificationManager manager = application.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Chat replies",
                NotificationManager.IMPORTANCE_DEFAULT));
        Notification.Builder builder = new Notification.Builder(application, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(message.get("author_name"))
                .setContentText(message.get("message"))
                .setAutoCancel(true);
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(application, 0, launch,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        }
        String conversationId = message.get("conversation_id");
        manager.notify(CHANNEL_ID, conversationId == null ? 0 : conversationId.hashCode(), builder.build());
        synchronized (IntercomPushClient.class) {
            openedPush = new HashMap<>(message);
        }
    }

    public void sendTokenToIntercom(Application application, String token) {
        synchronized (IntercomPushClient.class) {
            // Only stores the token in a static field for getSentToken(), unlike Intercom's
            // client, which sends the token to Intercom so the device can receive pushes.
            sentToken = token;
        }
    }

    public static synchronized String getSentToken() {
        return sentToken;
    }

    /** The last Intercom push shown, once (used by Intercom.client().handlePushMessage()). */
    public static synchronized Map<String, String> takeOpenedPush() {
        Map<String, String> push = openedPush;
        openedPush = null;
        return push;
    }
}
