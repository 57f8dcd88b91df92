/*
 * Robolectric tests of the practice screen. An in-progress exam pinned in the local Parse
 * datastore is either resumed through the positive button of the start-up prompt or discarded
 * through the negative one. The three-page exam builder turns the chosen mode, knowledge areas and
 * timer setting into an exam, and the builder tab sends a user without premium to the upgrade
 * screen. Each test begins with Host.newUser(), starts activities with Host.start, and takes the
 * next screen from the intent that Host.started returns.
 */
package com.cyriro.activity

import android.content.DialogInterface
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.cyriro.Host
import com.cyriro.Host.click
import com.cyriro.Host.started
import com.cyriro.R
import com.cyriro.config.ExamConfig
import com.cyriro.fragment.CreateExamPagerFragment
import com.cyriro.fragment.CreateExamTestModeFragment
import com.cyriro.inprogress.InProgressExam
import com.cyriro.inprogress.InProgressExamQuestion
import com.cyriro.util.PremiumAccessHelper
import com.parse.ParseObject
import com.parse.ParseQuery
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class PracticeActivityTest {

    /**
     * Host.reset() runs after every test, so each test starts only from the state it builds
     * itself.
     */
    @After
    fun tearDown() = Host.reset()

    /** An exam in progress of three questions whose first is answered, pinned as the app pins it. */
    private fun examInProgress() {
        Host.newUser()
        val config = ExamConfig().apply { questionSerials = listOf("PM-001", "PM-002", "RK-001"); questionCount = 3 }
        val exam = Host.app.cyriRo.createExam(config, false).blockingGet()
        exam.questions[0].answers = listOf("Project charter")
        exam.questions[0].isSubmitted = true
        ParseObject.pinAll("InProgressExamQuestion", exam.questions)
    }

    @Test
    fun anExamInProgressResumesAtTheFirstUnansweredQuestion() {
        examInProgress()
        Host.start(PracticeActivity::class.java)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The positive button of the resume prompt that PracticeActivity shows when an exam is
        // pending.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE))
        val exam = Host.start(ExamActivity::class.java, started(ExamActivity::class.java))
        Host.waitFor("questions") { exam.viewPager.adapter != null }
        // The title shows position over total. Question 0 is submitted, so the resume lands on
        // index 1 and shows "2/3".
        assertEquals("2/3", exam.toolbar.title)
        // The answer saved before the resume is still there after it.
        assertEquals(listOf("Project charter"), exam.examWithQuestions.questions[0].answers)
    }

    @Test
    fun cancellingTheResumeClearsTheExamAndItsQuestions() {
        examInProgress()
        Host.start(PracticeActivity::class.java)
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE))
        // Both the exam and its question pins must be gone before the wait ends, so a half-cleared
        // exam fails the test.
        Host.waitFor("pins cleared") {
            InProgressExam.createQuery().find().isEmpty() &&
                    ParseQuery<InProgressExamQuestion>("InProgressExamQuestion").fromPin("InProgressExamQuestion").find().isEmpty()
        }
    }

    @Test
    fun theBuilderStartsAnExamWithTheChosenSettings() {
        Host.newUser()
        PremiumAccessHelper.claimDiscount(Host.app.cyriRo.userAppMetadata!!)
        val practice = Host.start(PracticeActivity::class.java)
        // first{} throws if no builder fragment is attached, which fails the test early.
        val builder = practice.supportFragmentManager.fragments.first { it is CreateExamPagerFragment } as CreateExamPagerFragment
        // page 1: feedback at the end
        val mode = builder.childFragmentManager.fragments.first { it is CreateExamTestModeFragment } as CreateExamTestModeFragment
        // Chooses feedback at the end, which is checked later as MODE_SHOW_AT_THE_END.
        click(mode.buttonShowAtTheEnd)
        click(builder.buttonNext)
        // page 2: only the Risk questions
        val areas = builder.view!!.findViewById<RecyclerView>(R.id.createExamRecyclerView)
        // The rows load asynchronously. Waiting for all four keeps the filter below from missing
        // rows that are not yet bound.
        Host.waitFor("knowledge areas") { areas.childCount == 4 }
        // Tapping every row except Risk deselects those rows, so Risk alone stays included. The
        // three RK serials asserted below depend on this.
        Host.rows(areas)
                .filter { it.findViewById<TextView>(R.id.textView).text != "Risk" }
                .forEach { click(it) }
        click(builder.buttonNext)
        // page 3: no timer
        click(builder.view!!.findViewById(R.id.switch_timer))
        click(builder.buttonNext)

        // LoadExamActivity is started from its captured intent, and only then does ExamActivity
        // appear.
        Host.start(LoadExamActivity::class.java, started(LoadExamActivity::class.java))
        val exam = Host.start(ExamActivity::class.java, started(ExamActivity::class.java))
        Host.waitFor("questions") { exam.viewPager.adapter != null }
        // The serials are compared as a set, so the order of the questions does not matter.
        assertEquals(setOf("RK-001", "RK-002", "RK-003"), exam.examWithQuestions.questions.map { it.questionId }.toSet())
        assertEquals(ExamConfig.MODE_SHOW_AT_THE_END, exam.examWithQuestions.exam.examMode)
        assertEquals(View.GONE, exam.textExamTimer.visibility)
    }

    @Test
    fun withoutPremiumTheBuilderOpensTheUpgradeScreen() {
        Host.newUser()
        val practice = Host.start(PracticeActivity::class.java)
        // The question of the day tab is selected first, so selecting the builder tab afterwards
        // is a new selection. Host.settle() lets each selection's work run.
        practice.tabQotd.select()
        Host.settle()
        practice.tabExamBuilder.select()
        Host.settle()
        started(UpgradeActivity::class.java)
        // Refused for lack of premium, the builder tab does not stay selected and the question of
        // the day tab remains.
        assertTrue(practice.tabQotd.isSelected)
    }
}
