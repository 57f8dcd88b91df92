/*
 * Covers the launch screen's routing: a first launch with no user, the same launch offline, a
 * later launch, deep links on the cyriro scheme and shortcut actions. Each case starts
 * LaunchActivity and reads the intents it fires through Host.nextStarted, checking the target
 * class name. The first-launch cases also check the server user, the stored questions, the
 * scheduled prompt job and the toast.
 */
package com.cyriro.activity

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import com.cyriro.Host
import com.cyriro.R
import com.evernote.android.job.JobManager
import com.parse.ParseQuery
import com.parse.ParseUser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LaunchActivityTest {

    @After
    fun tearDown() = Host.reset()

    @Test
    fun firstLaunchCreatesAnAnonymousUserOnTheServerAndOpensOnboarding() {
        Host.start(LaunchActivity::class.java)
        Host.waitFor("onboarding") { Host.nextStarted()?.component?.className == OnboardingActivity::class.java.name }
        val user = Host.app.cyriRo.user
        assertNotNull(user)
        // The user is fetched back from the _User class by objectId, so the match shows it exists
        // on the server and not only locally.
        assertEquals(user!!.objectId, ParseQuery.getQuery<ParseUser>("_User").get(user.objectId).objectId)
        // 12 is also the full count that LoadExamActivityTest draws for a premium user.
        assertEquals(12, Host.app.cyriRo.getQuestions().blockingGet().size)
        // No question set yet: the pass/fail prompt is scheduled the brand's delay out.
        val prompt = JobManager.instance().getAllJobRequestsForTag("PromptPassFailJob").single()
        // startMs is the delay in days converted to milliseconds; for example, a 3-day delay gives
        // 259200000.
        assertEquals(TimeUnit.DAYS.toMillis(Host.app.brandConfigHelper.getPromptDelayDays().toLong()), prompt.startMs)
    }

    @Test
    fun firstLaunchOfflineAsksForAConnectionAndCloses() {
        val connectivity = Host.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network is how the shadow reports that no connection is available.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val activity = Host.start(LaunchActivity::class.java)
        Host.waitFor("closing") { activity.isFinishing }
        assertEquals("Please connect to launch the app for the first time.", ShadowToast.getTextOfLatestToast())
        // Offline, no user is created, so the next launch is still a first launch.
        assertEquals(null, Host.app.cyriRo.user)
    }

    @Test
    fun laterLaunchOpensTheDashboard() {
        Host.newUser()
        Host.start(LaunchActivity::class.java)
        Host.waitFor("dashboard") { Host.nextStarted()?.component?.className == DashboardActivity::class.java.name }
    }

    @Test
    fun deepLinksOpenTheirScreensAndAnUnknownLinkTheDashboard() {
        Host.newUser()
        // linkedMapOf keeps insertion order, so the links run in a fixed order. The last entry
        // shows that an unknown link falls back to the dashboard.
        val links = linkedMapOf(
                "dashboard" to DashboardActivity::class.java, "qotd" to PracticeActivity::class.java,
                "upgrade" to UpgradeActivity::class.java, "exam-history" to ExamHistoryActivity::class.java,
                "qotd-history" to QuestionOfTheDayHistoryActivity::class.java,
                "exam-readiness" to ExamReadinessActivity::class.java, "settings" to SettingsActivity::class.java,
                "account" to ProfileActivity::class.java, "tutors" to WyzantTutorActivity::class.java,
                "helpful-info" to TipsActivity::class.java, "no-such-screen" to DashboardActivity::class.java)
        for ((link, screen) in links) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("cyriro://$link"), Host.app, LaunchActivity::class.java)
            val activity = Host.start(LaunchActivity::class.java, intent)
            // The link is passed as the assertion message, so a failure names the link that broke.
            assertEquals(link, screen.name, Host.nextStarted()?.component?.className)
            assertTrue(link, activity.isFinishing)
        }
    }

    @Test
    fun shortcutsOpenTheirScreensOverTheDashboard() {
        Host.newUser()
        val shortcuts = linkedMapOf(
                R.string.action_quick_10 to listOf(DashboardActivity::class.java, LoadExamActivity::class.java),
                R.string.action_qotd to listOf(PracticeActivity::class.java),
                R.string.action_exam_history to listOf(DashboardActivity::class.java, ExamHistoryActivity::class.java))
        for ((action, screens) in shortcuts) {
            val name = Host.app.getString(action)
            // The shortcut's string resource is used as the intent action, with no data.
            Host.start(LaunchActivity::class.java, Intent(name, null, Host.app, LaunchActivity::class.java))
            // The started activities come back newest first.
            assertEquals(name, screens.map { it.name }, generateSequence { Host.nextStarted() }.map { it.component?.className }.toList().reversed())
        }
        // An unrecognised action opens only the dashboard.
        Host.start(LaunchActivity::class.java, Intent("com.cyriro.action.UNKNOWN", null, Host.app, LaunchActivity::class.java))
        assertEquals(DashboardActivity::class.java.name, Host.nextStarted()?.component?.className)
    }
}
