/*
 * Tests DebugActivity under Robolectric. Each test starts it for a new user, clicks its buttons
 * and confirms its dialogs, then checks toasts, visible texts, stored data and the intent that was
 * started. ShadowProcessPhoenix replaces the process restart, so the delete tests can watch the
 * screen finish and LaunchActivity start in the same process.
 */
package com.cyriro.activity

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.widget.ListView
import android.widget.TextView
import com.cyriro.Host
import com.cyriro.Host.click
import com.cyriro.R
import com.evernote.android.job.JobManager
import com.jakewharton.processphoenix.ProcessPhoenix
import com.parse.ParseQuery
import com.parse.ParseUser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowProcessPhoenix::class], instrumentedPackages = ["com.jakewharton.processphoenix"])
class DebugActivityTest {

    @After
    fun tearDown() = Host.reset()

    /**
     * Counts only a TextView that is actually shown and whose text matches exactly.
     */
    private fun shows(activity: Activity, text: String) =
            Host.find(activity.window.decorView, TextView::class.java) { it.isShown && it.text.toString() == text } != null

    private fun clickItem(dialog: Dialog, position: Int) {
        // Clicks a list position with no row view and an id of 0, which is enough to fire the
        // list's item click listener.
        Host.find(dialog.window!!.decorView, ListView::class.java)!!.performItemClick(null, position, 0)
        Host.settle()
    }

    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.settle()
    }

    /**
     * Reads the whole queue and returns the class of the last intent, or null if none was queued.
     */
    private fun lastStarted() = generateSequence { Host.nextStarted() }.lastOrNull()?.component?.className

    @Test
    fun showsTheStoredDataAndTakesRandomAndImageOnlyExams() {
        val user = Host.newUser()
        val debug = Host.start(DebugActivity::class.java)
        Host.waitFor("the summary") { debug.textStuff.text.contains("User ID: ${user.objectId}") }
        // Content 1.0.0 has 12 questions with a metric for each, and the new user has no exams
        // yet.
        for (line in listOf("Local Questions Version: 1.0.0", "Number of questions: 12", "Metrics: 12", "Exams: 0")) {
            assertTrue(line, debug.textStuff.text.contains(line))
        }

        click(debug, R.id.button_take_exam)
        Host.waitFor("the random exam") { shows(debug, "Exam taken!") }
        assertEquals(1, Host.app.cyriRo.getExams().blockingGet().size)
        assertTrue(JobManager.instance().getAllJobRequestsForTag("SyncAfterExamJob").isNotEmpty())

        click(debug, R.id.button_take_exam_with_pictures)
        // Content 1.0.0 has no question with an image. Restoring 2.0.0 lets the same button start
        // ExamActivity.
        assertEquals("Error, check logcat. No questions with images found", ShadowToast.getTextOfLatestToast())
        Host.app.versionChecker.restoreVersion("2.0.0").blockingAwait()
        click(debug, R.id.button_take_exam_with_pictures)
        assertEquals(ExamActivity::class.java.name, lastStarted())
    }

    @Test
    fun switchesToAVersionFromTheVersionList() {
        Host.newUser()
        val debug = Host.start(DebugActivity::class.java)
        click(debug, R.id.button_show_all_versions)
        clickItem(ShadowDialog.getLatestDialog(), 2)
        // The second pick is made in the dialog that the first pick opened, since both read the
        // latest dialog.
        clickItem(ShadowDialog.getLatestDialog(), 2)
        Host.waitFor("the switch") { ShadowToast.getTextOfLatestToast() == "Switched to version 2.0.0" }
        assertEquals("2.0.0", Host.app.cyriRo.getQuestionSetMetadata().blockingGet().version)
        // Switching changes both the loaded question set and the user's content version.
        assertEquals("2.0.0", Host.app.cyriRo.userAppMetadata!!.currentContentVersion)
    }

    @Test
    fun forcesTheDiscountSyncsAddsAQuestionOfTheDayAndClearsTheCacheAndTheUser() {
        Host.newUser()
        val dataStore = Host.app.cyriRo
        val debug = Host.start(DebugActivity::class.java)
        click(debug, R.id.button_force_discount)
        assertTrue(dataStore.userAppMetadata!!.discountUpgradeEligible)
        assertTrue(shows(debug, "Discount 'unlocked'"))

        click(debug, R.id.button_sync)
        Host.waitFor("the sync") { ShadowToast.getTextOfLatestToast()?.startsWith("Sync took") == true }

        click(debug, R.id.button_add_qotd)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.waitFor("the question of the day") { shows(debug, "Saved QOTD") }
        // The picker is confirmed at its default date, which must store exactly one metric with a
        // question-of-the-day date.
        assertEquals(1, dataStore.getMetrics().blockingGet().count { it.qotdDate != null })

        click(debug, R.id.button_clear_memory_cache)
        assertTrue(shows(debug, "Cache cleared"))
        click(debug, R.id.button_clear_user)
        assertNull(dataStore.user)
        assertNull(dataStore.userAppMetadata)
    }

    @Test
    fun deleteAppDataRemovesTheUsersRecordsAndContentAndRestartsTheApp() {
        Host.newUser()
        val dataStore = Host.app.cyriRo
        // Saves metrics first, so remote records exist for the deletion to remove.
        dataStore.saveQuestionMetrics().blockingAwait()
        val debug = Host.start(DebugActivity::class.java)
        click(debug, R.id.button_delete_app_data)
        confirm()
        Host.waitFor("the restart") { debug.isFinishing }
        assertEquals("Data deleted for this app", ShadowToast.getTextOfLatestToast())
        assertEquals(LaunchActivity::class.java.name, lastStarted())
        assertEquals(0, dataStore.getRemoteMetrics().blockingGet().size)
        // Deletion also clears the stored question metadata, so the result holds nothing.
        assertNull(dataStore.getQuestionsMetadataResult().blockingGet().get())
    }

    @Test
    fun deleteUserRemovesTheUserFromTheServerAndRestartsTheApp() {
        val user = Host.newUser()
        val debug = Host.start(DebugActivity::class.java)
        click(debug, R.id.button_delete_user)
        confirm()
        Host.waitFor("the restart") { debug.isFinishing }
        assertEquals("User deleted", ShadowToast.getTextOfLatestToast())
        assertEquals(LaunchActivity::class.java.name, lastStarted())
        assertNull(Host.app.cyriRo.user)
        // The user can no longer be fetched by objectId from the server, so the query throws.
        assertTrue(runCatching { ParseQuery.getQuery<ParseUser>("_User").get(user.objectId) }.isFailure)
    }
}

/**
 * The host runs the app in one process that must not end: ProcessPhoenix's restart starts the
 * app's launch activity again and closes the calling one, without ending the process.
 */
@Implements(ProcessPhoenix::class)
class ShadowProcessPhoenix {
    companion object {
        @JvmStatic
        @Implementation
        fun triggerRebirth(context: Context) {
            // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            // The !! throws if the package has no launch intent. Only an Activity context is
            // finished afterwards.
            context.startActivity(context.packageManager.getLaunchIntentForPackage(context.packageName)!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            (context as? Activity)?.finish()
        }
    }
}
