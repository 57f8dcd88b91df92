/*
 * Walks the pass/fail survey's three answers. Passed leads to the success screen with related apps
 * and feedback; not great leads to the failure screen with tips, feedback and a way back; not sure
 * reschedules the prompt job. The passed case puts a brand config with one related topic into the
 * brand helper by reflection. next takes each queued intent and asserts its class.
 */
package com.cyriro.activity

import android.app.Activity
import android.provider.Settings
import android.widget.TextView
import com.commit451.adapterlayout.AdapterLinearLayout
import com.cyriro.Host
import com.cyriro.Host.click
import com.cyriro.R
import com.cyriro.importer.BrandConfigJson
import com.cyriro.util.BrandConfig
import com.evernote.android.job.JobManager
import com.google.gson.Gson
import com.uservoice.uservoicesdk.activity.PortalActivity
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PassExamActivityTest {

    /** Feedback sends the device id, which a device always reports (Robolectric's has none). */
    @Before
    fun deviceId() {
        Settings.Secure.putString(Host.app.contentResolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c")
    }

    @After
    fun tearDown() = Host.reset()

    @Test
    fun passedOpensSuccessWithRelatedAppsAndFeedback() {
        Host.newUser()
        // The empty topics array in the raw brand config is replaced by one entry. The parsed
        // result is then written into the helper's private config field, so the success screen
        // lists exactly one app.
        val raw = Host.app.resources.openRawResource(R.raw.brand_config).reader().readText()
                .replace(Regex("\"topics\"\\s*:\\s*\\[\\s*]"), "\"topics\": [{\"name\": \"Nursing Prep\", \"packageName\": \"com.example.nursing\"}]")
        BrandConfig::class.java.getDeclaredField("config").apply { isAccessible = true }
                .set(Host.app.brandConfigHelper, Gson().fromJson(raw, BrandConfigJson::class.java))

        val survey = Host.start(PassExamActivity::class.java)
        click(survey, R.id.button_passed)
        assertTrue(survey.isFinishing)
        val success = Host.start(PassSuccessActivity::class.java, next(PassSuccessActivity::class.java))
        val apps = success.findViewById<AdapterLinearLayout>(R.id.list_other_apps)
        val row = apps.getChildAt(0)
        assertEquals("Nursing Prep", row.findViewById<TextView>(R.id.textName).text.toString())
        row.performClick()
        // Tapping the app row opens a market link built from its package name.
        assertEquals("market://details?id=com.example.nursing", Host.nextStarted()!!.dataString)
        click(success, R.id.button_how_you_did)
        next(PortalActivity::class.java)
        assertTrue(success.isFinishing)
    }

    @Test
    fun notGreatOpensFailureWithFeedbackTipsAndBackToStudying() {
        Host.newUser()
        val survey = Host.start(PassExamActivity::class.java)
        click(survey, R.id.button_not_great)
        val failure = next(PassFailureActivity::class.java)
        // A fresh activity is started from the same failure intent for each button, so each click
        // starts from an untouched screen.
        val tips = Host.start(PassFailureActivity::class.java, failure)
        click(tips, R.id.button_helpful_study_information)
        next(TipsActivity::class.java)
        val feedback = Host.start(PassFailureActivity::class.java, failure)
        click(feedback, R.id.button_drop_us_a_line)
        next(PortalActivity::class.java)
        val back = Host.start(PassFailureActivity::class.java, failure)
        click(back, R.id.button_back_to_studying)
        assertTrue(back.isFinishing)
    }

    @Test
    fun notSureReschedulesThePromptAndSuccessWithoutRelatedAppsSaysSo() {
        Host.newUser()
        val survey = Host.start(PassExamActivity::class.java)
        click(survey, R.id.button_not_sure)
        // Answering not sure twice still leaves a single prompt request, scheduled 3 days out.
        click(Host.start(PassExamActivity::class.java), R.id.button_not_sure)
        val prompt = JobManager.instance().getAllJobRequestsForTag("PromptPassFailJob").single()
        assertEquals(TimeUnit.DAYS.toMillis(3), prompt.startMs)
        assertTrue(survey.isFinishing)

        // Started without an intent and with the unmodified brand config, the success screen shows
        // the message used when there are no related apps.
        val success = Host.start(PassSuccessActivity::class.java)
        assertEquals("Well done, and good luck with what comes next.",
                success.findViewById<TextView>(R.id.text_message).text.toString())
    }

    /**
     * Takes the next started intent and asserts its class, failing if nothing was queued.
     */
    private fun next(type: Class<*>) = Host.nextStarted()!!.also { assertEquals(type.name, it.component!!.className) }
}
