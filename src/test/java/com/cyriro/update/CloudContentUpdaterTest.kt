/*
 * Tests content updates against the cloud versions named in the class comment. The first test
 * drives DashboardActivity through Host.start and uses Host.waitFor to poll until background work
 * lands, then checks the imported patch, the update dialog and the activity started from it. The
 * second test calls versionChecker.restoreVersion directly and checks the question bank, the user
 * metadata and the version passed to TransferImagesJob, including a version the server has no
 * export for. Host.reset runs after each test.
 */
package com.cyriro.update

import android.app.AlertDialog
import android.content.DialogInterface
import com.cyriro.Host
import com.cyriro.R
import com.cyriro.activity.DashboardActivity
import com.cyriro.activity.RemoteContentUpdateActivity
import com.cyriro.importer.ImportPayload
import com.cyriro.model2.QuestionSetMetadata
import com.cyriro.util.GsonProvider
import com.evernote.android.job.JobManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Content versions from the cloud (stubs/s3): manifest 1.0.0, 1.0.1 (patch), 2.0.0 (major). */
@RunWith(RobolectricTestRunner::class)
class CloudContentUpdaterTest {

    @After
    fun tearDown() = Host.reset()

    /**
     * A getter rather than a stored value, so every use reads Host.app.cyriRo at that moment.
     */
    private val dataStore get() = Host.app.cyriRo

    /**
     * Reads the "version" extra of the TransferImagesJob request; single() fails the test unless
     * exactly one such request is scheduled.
     */
    private fun transferredVersion() =
            JobManager.instance().getAllJobRequestsForTag("TransferImagesJob").single().extras.getString("version", null)

    @Test
    fun dashboardImportsAPatchInPlaceThenOffersTheMajorVersion() {
        Host.newUser()
        Host.start(DashboardActivity::class.java)
        // Polls until the stored set reaches 1.0.1, since the import is not finished when the
        // activity starts.
        Host.waitFor("the 1.0.1 patch") { dataStore.getQuestionSetMetadata().blockingGet().version == "1.0.1" }
        // The patch is the whole set with corrected wording: the bank keeps its 12 questions.
        assertEquals(12, dataStore.getQuestions().blockingGet().size)
        assertEquals(12, dataStore.getMetrics().blockingGet().size)
        // The revised wording shows that the patch text replaced the original question.
        assertEquals("Which document formally authorizes a project to start? (revised)", dataStore.getQuestion("PM-001").blockingGet().question)
        assertEquals("1.0.1", dataStore.userAppMetadata!!.currentContentVersion)

        // The next visit counts the whole set, finds no patch, and the newer major version is offered.
        val dashboard = Host.start(DashboardActivity::class.java)
        // Waits until the screen shows all 12 questions as remaining.
        Host.waitFor("the whole set counted") { dashboard.textRemaining.text.toString() == "12" }
        val title = Host.app.getString(R.string.update_title)
        Host.waitFor("the update offer") { ShadowDialog.getShownDialogs().any { it.isShowing && shadowOf(it).title == title } }
        // The cast gives access to the dialog's positive button.
        val offer = ShadowDialog.getShownDialogs().first { it.isShowing && shadowOf(it).title == title } as AlertDialog
        // The message joins the version's name and its update message with a newline.
        assertEquals("2024 exam outline\nThe 2024 exam outline adds network diagram questions.", shadowOf(offer).message)
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.settle()
        // Drains every intent started so far; the last one must open RemoteContentUpdateActivity.
        val started = generateSequence { Host.nextStarted() }.toList()
        assertEquals(RemoteContentUpdateActivity::class.java.name, started.last().component?.className)
        // Accepting the offer only opens the update screen; the stored set stays at 1.0.1.
        assertEquals("1.0.1", dataStore.getQuestionSetMetadata().blockingGet().version)
    }

    @Test
    fun restoreVersionLoadsTheUsersVersionOrFallsBackToTheLatestQuestionSet() {
        Host.newUser()
        // Restoring 2.0.0 replaces the 12-question bank with 6 questions and their metrics, and
        // records the version both in the user metadata and in the image transfer job.
        Host.app.versionChecker.restoreVersion("2.0.0").blockingAwait()
        assertEquals(6, dataStore.getQuestions().blockingGet().size)
        assertEquals(6, dataStore.getMetrics().blockingGet().size)
        assertEquals("PM-101/network.png", dataStore.getQuestion("PM-101").blockingGet().questionImage)
        assertEquals("2.0.0", dataStore.userAppMetadata!!.currentContentVersion)
        assertEquals("2.0.0", transferredVersion())

        // A version without an export (404) records the latest question set published on the server.
        val published = QuestionSetMetadata(GsonProvider.gson.fromJson("""{"version":"3.1.0","items":[]}""", ImportPayload::class.java))
        published.save()
        try {
            Host.app.versionChecker.restoreVersion("2.1.0").blockingAwait()
            assertEquals("3.1.0", dataStore.userAppMetadata!!.currentContentVersion)
            // Only the user's version moves to 3.1.0; the stored question set itself stays at
            // 2.0.0.
            assertEquals("2.0.0", dataStore.getQuestionSetMetadata().blockingGet().version)
        } finally {
            // Deleted in finally, so the extra set does not leak into later tests even when an
            // assertion fails.
            published.delete()
        }
    }
}
