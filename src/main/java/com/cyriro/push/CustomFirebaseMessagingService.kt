/*
 * Receives Firebase messages and passes a message to the Intercom push client when that client
 * recognises the message's data payload as its own. All other messages get only the default
 * handling.
 */
package com.cyriro.push

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import io.intercom.android.sdk.push.IntercomPushClient

class CustomFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        super.onMessageReceived(remoteMessage)

        // Check if message contains a data payload.
        val intercomPush = IntercomPushClient()
        val messageData = remoteMessage?.data
        // A null message or a null payload skips the Intercom check.
        messageData?.let {
            if (intercomPush.isIntercomPush(messageData)){
                intercomPush.handlePush(application, messageData)
            }
        }
    }
}
