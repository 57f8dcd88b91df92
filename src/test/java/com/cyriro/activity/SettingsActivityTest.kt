/*
 * Tests of the settings screen. Each test starts a fresh user and checks where a change lands: the
 * text on screen, the UserAppMetadata row on the server, and the JobManager requests queued under
 * a tag. The tests cover the study and question-of-the-day reminders, the exam date and its
 * reminders, wiping progress, the one-time reset tutorial, the content version list, and the
 * licence, terms, privacy and account buttons. setUp serves content versions 1.0.0 and 1.0.1, and
 * tearDown clears the s3.root property that one test sets. The helpers at the end read the server
 * copy of the metadata, the pending requests for a tag, and when a request is due.
 */
package com.cyriro.activity

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.cyriro.Host
import com.cyriro.Host.texts
import com.cyriro.R
import com.mikepenz.aboutlibraries.ui.LibsActivity
import com.cyriro.config.ExamConfig
import com.cyriro.model2.ExamHistory
import com.cyriro.model2.UserAppMetadata
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobRequest
import com.parse.ParseQuery
import com.parse.ParseUser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.nio.file.Files
import java.time.Duration
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    @Before
    fun setUp() {
        // Two versions that share a major give the versions list a single patch row.
        Host.content("1.0.0", "1.0.1")
    }

    @After
    fun tearDown() {
        // Cleared so the empty content directory set in the versions test does not carry into
        // later tests.
        System.clearProperty("s3.root")
        Host.reset()
    }

    @Test
    fun studyReminderFrequencyAndTimeAreSavedScheduledAndRepeat() {
        Host.newUser()
        val settings = Host.start(SettingsActivity::class.java)
        settings.findViewById<View>(R.id.studyReminderFrequencyButton).performClick()
        // The button starts the frequency picker for a result. The test reads the intent back from
        // the shadow and starts the picker itself.
        val request = shadowOf(settings).nextStartedActivityForResult
        val picker = Host.start(ReminderFrequencyActivity::class.java, request.intent)
        val list = picker.findViewById<RecyclerView>(R.id.reminderFrequencyRecyclerView)
        list.getChildAt(2).performClick() // weekly
        assertTrue(picker.isFinishing)
        // The result extra holds the row index: the third row, index 2, is weekly.
        assertEquals(2, shadowOf(picker).resultIntent.getIntExtra("reminder_frequency", -1))
        // Hands the picker's result back to settings, as the system would once the picker
        // finishes.
        shadowOf(settings).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        Host.settle()
        assertEquals("Weekly", settings.textStudyReminderFrequency.text.toString())
        // The save to the server is asynchronous, so the test polls the server copy.
        Host.waitFor("the frequency on the server") { serverMetadata().studyTimeFrequency == 2 }

        settings.findViewById<View>(R.id.studyNotificationTimeButton).performClick()
        val timePicker = ShadowDialog.getLatestDialog() as TimePickerDialog
        timePicker.updateTime(7, 30)
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.settle()
        // The time is stored as seconds since midnight: 07:30 is 7 * 3600 + 30 * 60 = 27000.
        Host.waitFor("the study time on the server") { serverMetadata().studyNotificationTime == 7 * 3600L + 30 * 60 }
        val job = pending("StudyReminderJob").single()
        // The job carries the frequency it repeats on, and its due time falls at the picked hour
        // and minute.
        assertEquals(2, job.extras.getInt("frequency", 0))
        assertEquals(listOf(7, 30), at(job).let { listOf(it.get(Calendar.HOUR_OF_DAY), it.get(Calendar.MINUTE)) })

        // "None" cancels the reminder.
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("reminder_frequency", 0))
        // Compared with an empty list so that a failure prints any request still pending.
        assertEquals(emptyList<JobRequest>(), pending("StudyReminderJob"))
        assertEquals("Never", settings.textStudyReminderFrequency.text.toString())
    }

    @Test
    fun qotdReminderSwitchShowsItsTimeAndSchedulesOrCancels() {
        Host.newUser()
        val settings = Host.start(SettingsActivity::class.java)
        // The reminder starts off: its time button is hidden and no job is queued.
        assertFalse(settings.switchQotdReminder.isChecked)
        assertEquals(View.GONE, settings.buttonQotdNotificationTime.visibility)
        assertEquals(emptyList<JobRequest>(), pending("QOTDReminderJob"))

        // The row toggles the switch. Turning it on shows the time button and saves the flag to
        // the server.
        settings.findViewById<View>(R.id.QOTDReminderButton).performClick()
        Host.settle()
        assertEquals(View.VISIBLE, settings.buttonQotdNotificationTime.visibility)
        Host.waitFor("the switch on the server") { serverMetadata().questionsOfTheDay }
        settings.buttonQotdNotificationTime.performClick()
        val timePicker = ShadowDialog.getLatestDialog() as TimePickerDialog
        timePicker.updateTime(20, 15)
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.settle()
        // 20:15 is 20 * 3600 + 15 * 60 = 72900 seconds.
        Host.waitFor("the qotd time on the server") { serverMetadata().qotdTime == 20 * 3600 + 15 * 60 }
        assertEquals(listOf(20, 15), at(pending("QOTDReminderJob").single()).let { listOf(it.get(Calendar.HOUR_OF_DAY), it.get(Calendar.MINUTE)) })
        // The time shown is the queued job's due time in the default short time format, so the
        // screen and the schedule must agree.
        assertEquals(java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT).format(at(pending("QOTDReminderJob").single()).time),
                settings.textQotdNotificationTime.text.toString())

        // A second tap turns the reminder off: the time button hides, the server flag clears and
        // the job is cancelled.
        settings.findViewById<View>(R.id.QOTDReminderButton).performClick()
        Host.settle()
        assertEquals(View.GONE, settings.buttonQotdNotificationTime.visibility)
        Host.waitFor("the switch off on the server") { !serverMetadata().questionsOfTheDay }
        assertEquals(emptyList<JobRequest>(), pending("QOTDReminderJob"))
    }

    @Test
    fun examDateIsSavedAndItsRemindersScheduled() {
        Host.newUser()
        val settings = Host.start(SettingsActivity::class.java)
        pickExamDate(settings, 30)
        val date = Host.app.cyriRo.userAppMetadata!!.scheduledExamDate!!
        assertEquals(java.text.DateFormat.getDateInstance(java.text.DateFormat.LONG).format(date), settings.textScheduledExamDate.text.toString())
        // The exam day, and the brand's reminderDays before it.
        val days = pending("ExamDayReminderJob").map { Math.round((at(it).timeInMillis - System.currentTimeMillis()) / 86400000.0) }.sorted()
        // If reminderDays were 7, the days would be [23, 30].
        assertEquals(listOf(30L - Host.app.brandConfigHelper.reminderDays, 30L), days)

        // Today is pushed an hour ahead so the exam day reminder is still to come; the lead one has passed.
        pickExamDate(settings, 0)
        assertTrue(Host.app.cyriRo.userAppMetadata!!.scheduledExamDate!!.after(Date()))
        // Only the exam day job remains; the lead reminder, whose time has passed, is not queued.
        assertEquals(1, pending("ExamDayReminderJob").size)
    }

    @Test
    fun resetProgressWipesResultsOnTheDeviceAndTheServer() {
        val user = Host.newUser()
        val dataStore = Host.app.cyriRo
        // A null included-areas list lets the two questions come from any area.
        val exam = dataStore.createExam(ExamConfig().apply { questionCount = 2; includedKnowledgeAreas = null }, false).blockingGet()
        exam.questions.forEach { it.answers = listOf("an answer") }
        dataStore.storeExam(exam.exam, exam.questions, false).blockingGet()
        // Storing the exam adds one TEPExamHistory row for the user on the server.
        assertEquals(1, ParseQuery.getQuery<ExamHistory>("TEPExamHistory").whereEqualTo("user", user).count())

        val settings = Host.start(SettingsActivity::class.java)
        settings.findViewById<View>(R.id.button_reset_progress).performClick()
        Host.settle()
        // The reset runs only after the confirm dialog's positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.waitFor("the reset message") { "Progress reset" in texts(settings.window.decorView) }
        // The wipe reaches the history, exams and answer records on the server and the exam
        // history and exams in the local store.
        assertEquals(0, ParseQuery.getQuery<ExamHistory>("TEPExamHistory").whereEqualTo("user", user).count())
        assertEquals(0, ParseQuery.getQuery<com.parse.ParseObject>("TEPExam").whereEqualTo("user", user).count())
        assertEquals(0, ParseQuery.getQuery<com.parse.ParseObject>("TEPAnswerRecord").whereEqualTo("user", user).count())
        assertFalse(dataStore.getExamHistory().blockingGet().isPresent())
        assertEquals(emptyList<Any>(), dataStore.getExams().blockingGet())
    }

    @Test
    fun theResetTutorialShowsOnceWhenItsFlagIsSet() {
        Host.newUser()
        // The flag is set before the screen starts, so the tutorial is due on this launch.
        Host.app.prefs.setShowNewResetSetting(true)
        val settings = Host.start(SettingsActivity::class.java)
        // Runs the main looper two seconds ahead so that work posted with a delay runs before the
        // views are counted.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        Host.settle()
        val decor = settings.window.decorView as ViewGroup
        // Counts TapTargetView children of the decor view; exactly one means the tutorial was
        // shown once, not twice.
        assertEquals(1, (0 until decor.childCount).count { decor.getChildAt(it) is com.getkeepsafe.taptargetview.TapTargetView })
        // Showing the tutorial clears the flag, so the next launch does not show it.
        assertFalse(Host.app.prefs.showNewResetSetting())
    }

    @Test
    fun contentVersionsListTheManifestAndAPatchGoesThroughTheWarning() {
        Host.newUser()
        var settings = Host.start(SettingsActivity::class.java)
        // 1.0.0 and 1.0.1 share a major: one row, the patch.
        Host.waitFor("the versions") { settings.listVersions.childCount == 1 }
        // After the manifest is checked, the last-check text no longer reads the "never" form.
        assertTrue(settings.textLastVersionCheck.text.toString() !=
                String.format(Host.app.getString(R.string.last_checked), Host.app.getString(R.string.never)))
        settings.listVersions.getChildAt(0).performClick()
        Host.settle()
        // The patch goes through a warning dialog, and only its positive button starts the update
        // screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.settle()
        assertEquals(".activity.RemoteContentUpdateActivity", Host.nextStarted()?.component?.shortClassName)
        settings.finish()

        // With no versions served, the list reports empty rather than an error.
        Host.content()
        settings = Host.start(SettingsActivity::class.java)
        Host.waitFor("the empty message") { settings.textVersions.text.toString() == Host.app.getString(R.string.versions_empty) }
        settings.finish()

        // A new empty directory as s3.root leaves nothing to load, and the screen shows its load
        // error.
        System.setProperty("s3.root", Files.createTempDirectory("no-content").toString())
        settings = Host.start(SettingsActivity::class.java)
        Host.waitFor("the error message") { settings.textVersions.text.toString() == Host.app.getString(R.string.version_load_error) }
    }

    @Test
    fun licencesTermsPrivacyAndCreateAccountOrLogOut() {
        Host.newUser()
        var settings = Host.start(SettingsActivity::class.java)
        settings.toolbar.menu.performIdentifierAction(R.id.action_open_source_licenses, 0)
        settings.findViewById<View>(R.id.button_terms_of_service).performClick()
        Host.settle() // ButterKnife takes one click per frame
        settings.findViewById<View>(R.id.button_privacy_policy).performClick()
        Host.settle()
        // Drains every intent started so far. Order is not relied on: each intent is found by its
        // class or its data.
        val started = generateSequence { Host.nextStarted() }.toList()
        val licences = started.first { it.component?.className == LibsActivity::class.java.name }
        // The licence screen receives its library list as an extra, and 14 entries are expected.
        assertEquals(14, licences.getStringArrayListExtra(LibsActivity.EXTRA_LIBRARIES)!!.size)
        assertTrue(Host.texts(Host.start(LibsActivity::class.java, licences).window.decorView)
                .contains("Retrofit\n2.9.0\nSquare, Inc.\nApache License 2.0"))
        // Terms and privacy open as views of the strings in resources, compared as a set.
        assertEquals(setOf(Host.app.getString(R.string.tos_url), Host.app.getString(R.string.privacy_policy_url)),
                started.mapNotNull { it.data?.toString() }.toSet())
        // The new user is anonymous, so the button offers to create an account and opens sign-up.
        assertEquals(Host.app.getString(R.string.create_account), settings.buttonLogoutCreateAccount.text.toString())
        settings.buttonLogoutCreateAccount.performClick()
        assertEquals(".activity.SignUpActivity", Host.nextStarted()?.component?.shortClassName)
        settings.finish()

        // A unique username and a password turn the current anonymous user into a member on
        // sign-up, so the button switches to logout.
        val member = ParseUser.getCurrentUser().apply { username = "member-" + System.nanoTime(); setPassword("secret-pw") }
        member.signUp()
        settings = Host.start(SettingsActivity::class.java)
        assertEquals(Host.app.getString(R.string.logout), settings.buttonLogoutCreateAccount.text.toString())
        settings.buttonLogoutCreateAccount.performClick()
        // Logging out asks for confirmation first.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.waitFor("the login screen") { Host.nextStarted()?.component?.shortClassName == ".activity.LoginSignUpActivity" }
        // Logged out: a fresh anonymous user stands in.
        assertTrue(ParseUser.getCurrentUser().objectId != member.objectId && com.cyriro.extensions.isAnonymousUser(ParseUser.getCurrentUser()))
    }

    /**
     * Opens the date picker, sets the date daysAhead days from today and confirms. Calendar months
     * count from 0, as DatePickerDialog expects, so the fields pass through unchanged.
     */
    private fun pickExamDate(settings: SettingsActivity, daysAhead: Int) {
        settings.findViewById<View>(R.id.button_scheduled_exam_date).performClick()
        Host.settle()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        val date = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, daysAhead) }
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH))
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.settle()
    }

    /**
     * Fetches the server copy of the user's metadata by id, so the asserts see what was saved
     * remotely and not the local object.
     */
    private fun serverMetadata(): UserAppMetadata =
            ParseQuery.getQuery<UserAppMetadata>("UserAppMetadata").get(Host.app.cyriRo.userAppMetadata!!.objectId)

    /**
     * The requests are copied into a list so they compare equal to emptyList() and support
     * single().
     */
    private fun pending(tag: String): List<JobRequest> = JobManager.instance().getAllJobRequestsForTag(tag).toList()

    /** When the request is due. */
    private fun at(request: JobRequest) = Calendar.getInstance().apply { timeInMillis = request.scheduledAt + request.startMs }}
