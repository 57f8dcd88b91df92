/*
 * Tests that the tips screen opens from the exam readiness screen, from the pass failure screen
 * and from a deep link through LaunchActivity. They also check that it loads the HTML page shipped
 * in the app's assets into its web view.
 */
package com.cyriro.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import com.cyriro.Host
import com.cyriro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TipsActivityTest {

    @After
    fun tearDown() = Host.reset()

    /**
     * Drains every started intent and checks only the last one, so any earlier intents do not
     * matter.
     */
    private fun assertTipsStarted() =
            assertEquals(TipsActivity::class.java.name, generateSequence { Host.nextStarted() }.last().component?.className)

    @Test
    fun tipsOpenFromExamReadinessThePassFailureScreenAndTheLinkAndShowTheShippedPage() {
        Host.newUser()
        Host.start(ExamReadinessActivity::class.java).findViewById<View>(R.id.button_helpful_information).performClick()
        assertTipsStarted()
        Host.start(PassFailureActivity::class.java).findViewById<View>(R.id.button_helpful_study_information).performClick()
        assertTipsStarted()
        // The link goes to LaunchActivity, which starts the tips screen asynchronously, so the
        // test polls for it.
        Host.start(LaunchActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("cyriro://helpful-info"), Host.app, LaunchActivity::class.java))
        Host.waitFor("tips from the link") { Host.nextStarted()?.component?.className == TipsActivity::class.java.name }

        val tips = Host.start(TipsActivity::class.java)
        assertEquals("file:///android_asset/html/index.html", shadowOf(tips.webView).lastLoadedUrl)
        // Confirms that the asset exists and is not empty, not only that its address was
        // requested.
        assertTrue(Host.app.assets.open("html/index.html").use { it.readBytes() }.isNotEmpty())
    }
}
