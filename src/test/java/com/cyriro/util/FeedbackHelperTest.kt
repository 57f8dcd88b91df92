/*
 * Tests that the feedback buttons on the pass success and pass failure screens open the UserVoice
 * portal, close the screen, and configure UserVoice with the user's identity. Each screen is
 * started through Host.start, and the intents it starts are drained with Host.nextStarted;
 * Host.reset runs after the test.
 */
package com.cyriro.util

import android.provider.Settings
import android.view.View
import com.cyriro.Host
import com.cyriro.R
import com.cyriro.activity.PassFailureActivity
import com.cyriro.activity.PassSuccessActivity
import com.uservoice.uservoicesdk.UserVoice
import com.uservoice.uservoicesdk.activity.PortalActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeedbackHelperTest {

    @After
    fun tearDown() = Host.reset()

    @Test
    fun feedbackFromThePassScreensOpensUserVoiceWithTheUsersIdentity() {
        val user = Host.newUser()
        // A device has an Android id; Robolectric's has none until one is set.
        Settings.Secure.putString(Host.app.contentResolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c")
        // Pairs each screen with its own feedback button.
        for ((screen, button) in listOf(PassSuccessActivity::class.java to R.id.button_how_you_did,
                PassFailureActivity::class.java to R.id.button_drop_us_a_line)) {
            val activity = Host.start(screen)
            activity.findViewById<View>(button).performClick()
            // The last intent started after the click must open PortalActivity.
            assertEquals(PortalActivity::class.java.name, generateSequence { Host.nextStarted() }.last().component?.className)
            // The screen finishes itself once the portal opens.
            assertTrue(activity.isFinishing)
        }
        val config = UserVoice.getConfig()
        assertEquals(user.objectId, config.userId)
        assertEquals(72499, config.topicId)
        val fields = config.customFields
        assertEquals(user.objectId, fields["User ID"])
        // A new user's account status reads "Free".
        assertEquals("Free", fields["Account status"])
        assertEquals(Host.app.getString(R.string.app_name), fields["App name"])
        // The device id field takes the Android id set above.
        assertEquals("9774d56d682e549c", fields["Device Unique ID"])
    }
}
