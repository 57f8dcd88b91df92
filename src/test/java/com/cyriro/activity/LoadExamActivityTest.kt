/*
 * Tests how exams are assembled: through the dashboard's practice button and LoadExamActivity,
 * through the upgrade prompt for a free user who has seen every free question, and through
 * createExam's choice of questions for free and premium users, by knowledge area and by flag. FREE
 * is the set a non-premium draw of all questions is expected to return. The flag cases first store
 * an exam whose questions are flagged, so that later draws can find them.
 */
package com.cyriro.activity

import android.content.Intent
import android.widget.TextView
import android.support.v7.widget.Toolbar
import com.cyriro.Host
import com.cyriro.Host.started
import com.cyriro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import android.content.DialogInterface
import com.cyriro.config.ExamConfig
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoadExamActivityTest {

    @After
    fun tearDown() = Host.reset()

    private val FREE = setOf("PM-001", "PM-002", "RK-001", "QA-001", "CM-001")

    @Test
    fun practiceButtonBuildsAQuickExamOfTheFreeQuestionsAndOpensIt() {
        Host.newUser()
        val installed = Host.app.cyriRo.getQuestionSetMetadata().blockingGet()
        val dashboard = Host.start(DashboardActivity::class.java)
        // the dashboard's check for content updates (which may install a newer set) is done first
        Host.waitFor("update check") { installed.lastVersionCheckDate != null }
        dashboard.findViewById<android.view.View>(R.id.button_practice_exam).performClick()
        Host.settle()
        Host.start(LoadExamActivity::class.java, started(LoadExamActivity::class.java))
        val exam = Host.start(ExamActivity::class.java, started(ExamActivity::class.java))
        Host.waitFor("questions") { exam.examWithQuestions.questions.isNotEmpty() && exam.viewPager.adapter != null }
        // The expected set comes from isFree on the stored questions rather than from FREE,
        // because the update check may have installed a newer set.
        val free = Host.app.cyriRo.getQuestions().blockingGet().filter { it.isFree }.map { it.serial }.toSet()
        assertEquals(free, exam.examWithQuestions.questions.map { it.questionId }.toSet())
        // The toolbar counts from 1 up to the number of free questions drawn.
        assertEquals("1/${free.size}", exam.findViewById<Toolbar>(R.id.toolbar).title)
    }

    @Test
    fun aFreeUserWhoHasSeenAllFreeQuestionsIsAskedToUpgradeFirst() {
        Host.newUser()
        Host.app.cyriRo.userAppMetadata!!.experiencedAllFreeQuestions = true
        Host.start(LoadExamActivity::class.java)
        var dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(Host.app.getString(R.string.time_to_upgrade), shadowOf(dialog).title.toString())
        // Declining the upgrade still opens the exam; started checks that ExamActivity was
        // launched.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        Host.settle()
        started(ExamActivity::class.java)

        Host.start(LoadExamActivity::class.java)
        dialog = ShadowAlertDialog.getLatestAlertDialog()
        // Accepting opens UpgradeActivity, and assertNull confirms nothing else was queued.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.settle()
        started(UpgradeActivity::class.java)
        assertNull(Host.nextStarted())
    }

    @Test
    fun examsDrawFreeQuestionsOnlyWithoutPremiumAndFlaggedOnesWhenAsked() {
        Host.newUser()
        val store = Host.app.cyriRo
        val metadata = store.getQuestionSetMetadata().blockingGet()
        // With a count of 12, a premium draw returns all 12 questions, while a free draw returns
        // only the five FREE serials.
        val all = ExamConfig.fromMetadata(metadata).apply { questionCount = 12 }
        assertEquals(FREE, store.createExam(all, false).blockingGet().questions.map { it.questionId }.toSet())
        assertEquals(12, store.createExam(all, true).blockingGet().questions.size)
        // Limiting to the Risk area gives exactly its three questions.
        val risk = ExamConfig.fromMetadata(metadata).apply { includedKnowledgeAreas = mutableListOf("Risk") }
        assertEquals(setOf("RK-001", "RK-002", "RK-003"), store.createExam(risk, true).blockingGet().questions.map { it.questionId }.toSet())

        // flag two questions by taking an exam that flags them
        val taken = store.createExam(ExamConfig.fromSerials(1, listOf("PM-002", "RK-003")), true).blockingGet()
        taken.questions.forEach { it.isFlagged = true }
        // Storing an exam whose questions are marked flagged is how the questions become flagged
        // for later draws.
        store.storeExam(taken.exam, taken.questions, true).blockingGet()
        val flagged = ExamConfig.fromMetadata(metadata).apply { flaggedQuestionsOnly = true }
        assertEquals(setOf("PM-002", "RK-003"), store.createExam(flagged, true).blockingGet().questions.map { it.questionId }.toSet())
        // Without premium, only PM-002 remains, being the one flagged question that is also in
        // FREE.
        assertEquals(listOf("PM-002"), store.createExam(flagged, false).blockingGet().questions.map { it.questionId })
        val created = store.createExam(flagged, true).blockingGet()
        // Drawn questions keep their flag but start with no answers and unsubmitted.
        assertTrue(created.questions.all { it.isFlagged && it.answers.isEmpty() && !it.isSubmitted })
    }
}
