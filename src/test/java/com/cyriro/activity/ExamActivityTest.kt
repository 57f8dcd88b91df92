/*
 * Drives the exam screen end to end under Robolectric. openExam signs up a new user, claims the
 * discount, builds an ExamConfig of named question serials, runs LoadExamActivity and then starts
 * the ExamActivity it launched. The tests act through rows and tap, which read the answer list of
 * the pager's current fragment, and then check toolbar titles, button visibility, confirmation
 * dialogs, the stored Exam, AnswerRecord and ExamHistory objects, in-progress pins and scheduled
 * jobs. Each test relies on Host.reset running after it.
 */
package com.cyriro.activity

import android.content.Intent
import android.graphics.Bitmap
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.cyriro.Host
import com.cyriro.Host.click
import com.cyriro.Host.started
import com.cyriro.R
import com.cyriro.adapter.AnswerResultAdapter
import com.cyriro.config.ExamConfig
import com.cyriro.config.ExamDisplayConfig
import com.cyriro.importer.ImportPayload
import com.cyriro.inprogress.InProgressExam
import com.cyriro.inprogress.InProgressExamQuestion
import com.cyriro.model2.AnswerRecord
import com.cyriro.model2.Exam
import com.cyriro.model2.ExamHistory
import com.cyriro.util.GsonProvider
import com.cyriro.util.PremiumAccessHelper
import com.evernote.android.job.JobManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.io.FileOutputStream

@RunWith(RobolectricTestRunner::class)
class ExamActivityTest {

    @After
    fun tearDown() = Host.reset()

    /** A premium user's exam of the given questions, built by LoadExamActivity as the builder starts it. */
    private fun openExam(mode: Int, vararg serials: String): ExamActivity {
        Host.newUser()
        PremiumAccessHelper.claimDiscount(Host.app.cyriRo.userAppMetadata!!)
        // questionCount is set to the number of serials, so the exam holds exactly the listed
        // questions; with "PM-001" and "PM-003" the count is 2 and the toolbar starts at 1/2.
        val config = ExamConfig().apply { examMode = mode; questionSerials = serials.toList(); questionCount = serials.size }
        // LoadExamActivity is started only to build the exam. Robolectric records startActivity
        // instead of following it, so the ExamActivity intent it fired is fetched with started and
        // then started by hand.
        Host.start(LoadExamActivity::class.java, LoadExamActivity.createIntentWithExam(Host.app, config, ExamDisplayConfig.create(0, true)))
        val exam = Host.start(ExamActivity::class.java, started(ExamActivity::class.java))
        // Loading is asynchronous, so the test waits for the pager adapter before any row lookup.
        Host.waitFor("questions") { exam.viewPager.adapter != null }
        return exam
    }

    private fun rows(exam: ExamActivity): List<View> {
        // Both !! assertions throw if the pager has no current fragment or that fragment has no
        // view yet, which is why openExam waits for the adapter first.
        val list = exam.questionPagerAdapter.getCurrentFragment()!!.view!!.findViewById<RecyclerView>(R.id.answersRecyclerView)
        return Host.rows(list)
    }

    private fun tap(exam: ExamActivity, answer: String) {
        // first throws NoSuchElementException when no row shows exactly that text. Host.settle
        // lets the click's effects run before the caller checks the screen.
        rows(exam).first { it.findViewById<TextView>(R.id.text_view).text == answer }.performClick()
        Host.settle()
    }

    @Test
    fun takingAndGradingAnExamStoresItOnTheServerAndShowsTheScore() {
        val exam = openExam(ExamConfig.MODE_SHOW_AS_I_GO, "PM-001", "PM-003")
        assertEquals("1/2", exam.toolbar.title)
        // show as I go: a single-choice answer is marked right at once, and the explanation is offered
        tap(exam, "Project charter")
        // The row is looked up again after the tap, so the check reads the view as it is after
        // settling.
        val picked = rows(exam).first { it.findViewById<TextView>(R.id.text_view).text == "Project charter" }
        assertEquals(View.VISIBLE, picked.findViewById<View>(R.id.score_status_view).visibility)
        assertEquals(View.VISIBLE, exam.buttonShowExplanation.visibility)
        // Flagging switches the button to the unflag label, which is how the flagged state is
        // observed.
        click(exam.buttonFlagQuestion)
        assertEquals(exam.getString(R.string.unflag_question), exam.buttonFlagQuestion.text.toString())
        click(exam.findViewById(R.id.nextButton))
        assertEquals("2/2", exam.toolbar.title)

        // multiple-choice-response: both picks, then submit, which turns the page to its result
        assertEquals(View.GONE, exam.buttonSubmit.visibility)
        tap(exam, "Scope statement")
        tap(exam, "Work breakdown structure")
        assertEquals(View.VISIBLE, exam.buttonSubmit.visibility)
        click(exam.buttonSubmit)
        // The page counts as turned to its result when its answer list's adapter has become an
        // AnswerResultAdapter.
        assertTrue(exam.questionPagerAdapter.getCurrentFragment()!!.view!!.findViewById<RecyclerView>(R.id.answersRecyclerView).adapter is AnswerResultAdapter)
        assertEquals(View.GONE, exam.buttonSubmit.visibility)

        // Next on the last submitted question finishes the exam. The metrics intent is recorded at
        // once, but finishing happens asynchronously, hence the waitFor.
        click(exam.findViewById(R.id.nextButton))
        val results = started(ExamMetricsDetailActivity::class.java)
        Host.waitFor("exam finished") { exam.isFinishing }

        // what the server holds
        val store = Host.app.cyriRo
        val user = store.user!!
        val saved = Exam.createQuery(user, store.getAppId()).find()
        // Both answers were right, so the single saved Exam holds 2 correct and 0 wrong.
        assertEquals(1, saved.size)
        assertEquals(2, saved[0].examQuestionsCorrect)
        assertEquals(0, saved[0].examQuestionsWrong)
        // The records are filtered by the exam pointer and compared as a set of serials, so the
        // order in which they were stored does not matter.
        val records = AnswerRecord.createQuery(user, store.getAppId()).whereEqualTo("exam", saved[0]).find()
        assertEquals(setOf("PM-001", "PM-003"), records.map { it.questionSerial }.toSet())
        assertTrue(records.all { it.isCorrectAnswer })
        val history = ExamHistory.createQuery(user, store.getAppId()).find()
        assertEquals(1, history.single().examsTaken)
        assertEquals(2, history.single().correctAnswers)

        // the exam in progress is gone, the sync is scheduled, and the score is shown
        Host.waitFor("in-progress pins cleared") { InProgressExam.createQuery().find().isEmpty() }
        // Either a pending request or an already created job for the tag passes, since the job may
        // have started by the time the test looks.
        assertTrue(JobManager.instance().getAllJobRequestsForTag("SyncAfterExamJob").isNotEmpty() ||
                JobManager.instance().getAllJobsForTag("SyncAfterExamJob").isNotEmpty())
        val detail = Host.start(ExamMetricsDetailActivity::class.java, results)
        // Two out of two correct gives a score starting with 100; startsWith leaves the formatting
        // after the number open.
        assertTrue(detail.textExamScore.text.toString().startsWith("100"))
    }

    @Test
    fun quittingAndSubmittingUnfinishedAskFirstAndLeavingPinsTheExam() {
        val exam = openExam(ExamConfig.MODE_SHOW_AT_THE_END, "PM-001", "PM-002")
        // Only PM-001 is answered, which leaves PM-002 open for the unfinished-submission prompt
        // below.
        tap(exam, "Project charter")
        // at the end mode: the choice is only selected, not marked
        assertEquals(View.GONE, exam.buttonShowExplanation.visibility)

        // Back on an unfinished exam asks to quit, and the negative button keeps the exam open.
        exam.onBackPressed()
        Host.settle()
        val quit = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(exam.getString(R.string.confirm_quit_exam), shadowOf(quit).message.toString())
        click(quit.getButton(android.content.DialogInterface.BUTTON_NEGATIVE))
        assertFalse(exam.isFinishing)

        // Two taps on Next move to question 2 and then past the last one. Because PM-002 is
        // unanswered, this asks to confirm an unfinished submission instead of finishing.
        click(exam.findViewById(R.id.nextButton))
        click(exam.findViewById(R.id.nextButton))
        val submit = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(exam.getString(R.string.confirm_unfinished_exam_submission), shadowOf(submit).message.toString())
        click(submit.getButton(android.content.DialogInterface.BUTTON_NEGATIVE))
        assertFalse(exam.isFinishing)
        // After submission is declined, the in-progress exam is still stored.
        assertNotNull(InProgressExam.createQuery().getFirst())

        // leaving the screen pins the exam with its answers
        exam.onBackPressed()
        Host.settle()
        // The positive button on the quit dialog leaves the screen.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE))
        assertTrue(exam.isFinishing)
        // The pin is written after the activity finishes, so the test polls until PM-001 is stored
        // with its answer as a one-item list.
        Host.waitFor("pinned answer") {
            InProgressExamQuestion.queryForExam(exam.examWithQuestions.exam.id).find()
                    .any { it.questionId == "PM-001" && it.answers == listOf("Project charter") }
        }
        // No Exam object is stored, so quitting does not count as a taken exam.
        assertTrue(Exam.createQuery(Host.app.cyriRo.user!!, Host.app.cyriRo.getAppId()).find().isEmpty())
    }

    @Test
    fun theExplanationPausesTheTimer() {
        val exam = openExam(ExamConfig.MODE_SHOW_AS_I_GO, "PM-001")
        assertEquals(View.VISIBLE, exam.textExamTimer.visibility)
        // durationSeconds is read before any waiting, and it serves as the baseline.
        val start = exam.examWithQuestions.exam.durationSeconds
        // Sleeping just over a second before the explanation opens ensures at least one whole
        // second is counted. For example, a start of 0 must give a paused value of 1 or more.
        Thread.sleep(1100)
        tap(exam, "Project charter")
        click(exam.buttonShowExplanation)
        val paused = exam.examWithQuestions.exam.durationSeconds
        assertTrue(paused >= start + 1)
        assertEquals(exam.getString(R.string.hide_explanation), exam.buttonShowExplanation.text.toString())
        assertEquals(View.VISIBLE, exam.findViewById<View>(R.id.root_explanation).visibility)
        // A second sleep while the explanation is shown must add nothing, so once the explanation
        // is hidden again durationSeconds still equals paused.
        Thread.sleep(1100)
        click(exam.buttonShowExplanation)
        assertEquals(paused, exam.examWithQuestions.exam.durationSeconds)
    }

    @Test
    fun answersKeepTheOrderOfTheStoredSeedAndViewAllJumpsToAQuestion() {
        val exam = openExam(ExamConfig.MODE_SHOW_AS_I_GO, "PM-001", "PM-002", "RK-001")
        val order = rows(exam).map { it.findViewById<TextView>(R.id.text_view).text.toString() }
        // Each exam question keeps its own seed. java.util.Random with the same seed yields the
        // same sequence, so shuffling the stored question with it must reproduce the displayed
        // order.
        val seed = exam.examWithQuestions.questions[0].seed
        val question = Host.app.cyriRo.getQuestion("PM-001").blockingGet()
        assertEquals(com.cyriro.util.QuestionValidator.shuffleAnswers(question, java.util.Random(seed)), order)

        // The View All menu item opens the question list screen, and its intent is then started by
        // hand.
        exam.toolbar.menu.performIdentifierAction(R.id.action_view_all, 0)
        val listIntent = started(ExamQuestionListActivity::class.java)
        val list = Host.start(ExamQuestionListActivity::class.java, listIntent)
        // The third child, at index 2, is RK-001, the third question of the exam.
        list.findViewById<RecyclerView>(R.id.list).getChildAt(2).performClick()
        Host.settle()
        // Robolectric does not pass results between activities by itself, so the list's result
        // code and intent are fed back to the exam with receiveResult.
        shadowOf(exam).receiveResult(listIntent, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        Host.settle()
        assertEquals("3/3", exam.toolbar.title)
    }

    @Test
    fun tappingAQuestionImageOpensItInTheViewer() {
        Host.newUser()
        // The JSON holds one MC question whose question image path is images/gantt.png, a path
        // relative to filesDir.
        val json = """{"version":"1.0.0","items":[{"Serial":"IMG-1","Type":"MC","Is Special":1,"Knowledge Area":"Planning","Sub Category":"Scope",
            "Question":"Which chart is shown?","Answer":"Gantt","Explanation":"It is a Gantt chart.","Distractor 1":"Pareto",
            "images":{"Question":"images/gantt.png"}}]}"""
        Host.app.cyriRo.storeQuestions(GsonProvider.gson.fromJson(json, ImportPayload::class.java), false).blockingGet()
        // A real 4 by 4 PNG is written at that path so the viewer has a file to decode into its
        // drawable.
        File(Host.app.filesDir, "images").mkdirs()
        FileOutputStream(File(Host.app.filesDir, "images/gantt.png")).use {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        // Neither examMode is set nor the discount claimed here, unlike in openExam.
        val config = ExamConfig().apply { questionSerials = listOf("IMG-1"); questionCount = 1 }
        Host.start(LoadExamActivity::class.java, LoadExamActivity.createIntentWithExam(Host.app, config, ExamDisplayConfig.create(0, true)))
        val exam = Host.start(ExamActivity::class.java, started(ExamActivity::class.java))
        Host.waitFor("questions") { exam.viewPager.adapter != null }

        click(exam.findViewById(R.id.questionImageView))
        val intent = started(ImageViewerActivity::class.java)
        // The viewer is given the path as stored in the payload, not the absolute file path.
        assertEquals("images/gantt.png", intent.getStringExtra("image_path"))
        val viewer = Host.start(ImageViewerActivity::class.java, intent)
        assertNotNull(viewer.photoView.drawable)
    }
}
