/*
 * Tests that the Firebase services in this package pass push traffic on to Intercom. Each test
 * builds the service with Robolectric for the intent action Firebase uses and calls startCommand,
 * so the service code runs as it would for a delivered event. Host.reset clears the app after each
 * test.
 */
package com.cyriro.push

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import com.cyriro.Host
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService
import com.google.firebase.messaging.FirebaseMessagingService
import io.intercom.android.sdk.push.IntercomPushClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {

    @After
    fun tearDown() = Host.reset()

    @Test
    fun tokenRefreshSendsTheTokenToIntercom() {
        // Sends a different token first, so the final assertion shows that the refresh replaced it
        // rather than matching a value left over from earlier.
        IntercomPushClient().sendTokenToIntercom(Host.app, "an older token")
        Robolectric.buildService(CustomFirebaseInstanceIDService::class.java,
                Intent(FirebaseInstanceIdService.ACTION_INSTANCE_ID_EVENT)).create().startCommand(0, 1)
        assertEquals(FirebaseInstanceId.getInstance().token, IntercomPushClient.getSentToken())
    }

    @Test
    fun onlyIntercomPushesAreHandedToIntercom() {
        // Builds a messaging intent with one string extra for each pair and feeds it to a freshly
        // created messaging service.
        fun receive(vararg data: Pair<String, String>) {
            val intent = Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
            data.forEach { intent.putExtra(it.first, it.second) }
            Robolectric.buildService(CustomFirebaseMessagingService::class.java, intent).create().startCommand(0, 1)
        }
        val notifications = shadowOf(Host.app.getSystemService(NotificationManager::class.java))
        receive("receiver" to "other_sdk", "message" to "Sale today")
        // A push whose receiver is not intercom_sdk must post no notification.
        assertEquals(0, notifications.allNotifications.size)
        receive("receiver" to "intercom_sdk", "author_name" to "Support", "message" to "How can we help?")
        // An Intercom push posts exactly one notification, titled with the author_name value.
        assertEquals(listOf("Support"), notifications.allNotifications.map { it.extras.getString(Notification.EXTRA_TITLE) })
    }
}
