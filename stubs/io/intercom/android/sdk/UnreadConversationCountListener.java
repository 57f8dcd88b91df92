// Stand-in for Intercom's UnreadConversationCountListener: told each new unread conversation count.
package io.intercom.android.sdk;

public interface UnreadConversationCountListener {
    void onCountUpdate(int unreadCount);
}
