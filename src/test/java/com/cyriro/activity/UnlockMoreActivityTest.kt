/*
 * Tests the reward screen, where following, liking, rating and mentioning each grant bonus
 * questions. Each button opens its external target and its reward is taken at once, except the
 * mention. The mention counts only when the share dialog returns a post id. Afterwards all four
 * flags are set in the user's metadata, every count reads the thanks text, every button is
 * disabled and the server's bonus count holds their sum.
 */
package com.cyriro.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.cyriro.Host
import com.cyriro.Host.click
import com.cyriro.R
import com.facebook.share.widget.ShareDialog
import com.parse.ParseQuery
import com.parse.ParseUser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UnlockMoreActivityTest {

    @After
    fun tearDown() = Host.reset()

    @Test
    fun eachRewardShowsItsCountAndTakingItRecordsGrantsAndThanks() {
        val user = Host.newUser()
        val activity = Host.start(UnlockMoreActivity::class.java)
        // Counts before any reward is taken: 5 for following, and 10 each for the other three.
        assertEquals("5 Available", text(activity, R.id.twitterFollowQuestionsAmountAvailableTextView))
        assertEquals("10 Available", text(activity, R.id.facebookMentionQuestionsAmountAvailableTextView))
        assertEquals("10 Available", text(activity, R.id.facebookLikesQuestionsAmountAvailableTextView))
        assertEquals("10 Available", text(activity, R.id.rateUsQuestionsAmountAvailableTextView))

        click(activity, R.id.followOnTwitterButton)
        assertEquals("https://twitter.com/studybrand", Host.nextStarted()!!.dataString)
        // Taken at once: a second tap can't grant it again.
        assertFalse(activity.findViewById<View>(R.id.followOnTwitterButton).isEnabled)
        click(activity, R.id.likeUsOnFacebookButton)
        assertEquals("https://www.facebook.com/studybrand", Host.nextStarted()!!.dataString)
        click(activity, R.id.rateUsButton)
        assertEquals("market://details?id=" + Host.app.packageName, Host.nextStarted()!!.dataString)
        click(activity, R.id.mentionUsOnFacebookButton)
        // The mention starts the share dialog, and unlike the others it is not granted on the tap.
        val share = Host.nextStarted()!!
        assertEquals(ShareDialog.ACTION_SHARE, share.action)
        assertFalse(Host.app.cyriRo.userAppMetadata!!.didUnlockFacebookMention)
        // A result carrying a post id is what marks the mention as taken.
        shadowOf(activity).receiveResult(share, Activity.RESULT_OK, Intent().putExtra(ShareDialog.EXTRA_POST_ID, "1"))
        Host.settle()
        // Advances the main looper one second so that posted updates run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val metadata = Host.app.cyriRo.userAppMetadata!!
        assertTrue(metadata.didUnlockTwitterFollow && metadata.didUnlockFacebookLike && metadata.didUnlockRate && metadata.didUnlockFacebookMention)
        for ((button, amount) in listOf(R.id.followOnTwitterButton to R.id.twitterFollowQuestionsAmountAvailableTextView,
                R.id.likeUsOnFacebookButton to R.id.facebookLikesQuestionsAmountAvailableTextView,
                R.id.rateUsButton to R.id.rateUsQuestionsAmountAvailableTextView,
                R.id.mentionUsOnFacebookButton to R.id.facebookMentionQuestionsAmountAvailableTextView)) {
            assertEquals("Thank you!", text(activity, amount))
            assertFalse(activity.findViewById<View>(button).isEnabled)
        }
        Host.waitFor("rewards granted on the server") {
            // 5 + 10 + 10 + 10 = 35: each reward is added once to the server's bonusQuestionCount.
            ParseQuery.getQuery<ParseUser>("_User").get(user.objectId).getInt("bonusQuestionCount") == 35
        }
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()
}
