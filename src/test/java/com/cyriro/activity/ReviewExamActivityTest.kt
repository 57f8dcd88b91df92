/*
 * Tests that a graded exam opens in the review screen. The test grades through storeExam, pages
 * with the toolbar count, and checks that the answer rows appear in the order the exam's seed
 * shuffles them. It also flags a question into its QuestionMetrics and finishes from the last
 * page. The exam is created, answered and stored through the app's data store, and then the screen
 * is started with the graded records and a start index.
 */
package com.cyriro.activity

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.cyriro.Host
import com.cyriro.R
import com.cyriro.adapter.AnswerResultAdapter
import com.cyriro.config.ExamConfig
import com.cyriro.model2.QuestionMetrics
import com.cyriro.util.QuestionValidator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Random

@RunWith(RobolectricTestRunner::class)
class ReviewExamActivityTest {

    @After
    fun tearDown() = Host.reset()

    @Test
    fun reviewShowsTheGradedAnswersInTheExamsOrderAndFlags() {
        Host.newUser()
        val store = Host.app.cyriRo
        val config = ExamConfig().apply { questionSerials = listOf("PM-001", "PM-002"); questionCount = 2 }
        val taken = store.createExam(config, false).blockingGet()
        taken.questions[0].answers = listOf("Scope statement")
        taken.questions[1].answers = listOf("The longest path through the network of activities")
        // storeExam grades the answers and returns the exam with its answer records. The review
        // screen takes these records, not the raw questions.
        val graded = store.storeExam(taken.exam, taken.questions, false).blockingGet()
        assertEquals(1, graded.exam.examQuestionsCorrect)

        val review = Host.start(ReviewExamActivity::class.java,
                ReviewExamActivity.createIntent(Host.app, graded.exam, graded.records, 0))
        assertEquals("1/2", review.toolbar.title)
        val page = review.questionPagerAdapter.currentFragment!!.view!!.findViewById<RecyclerView>(R.id.answersRecyclerView)
        assertTrue(page.adapter is AnswerResultAdapter)
        val shown = Host.rows(page).map { it.findViewById<TextView>(R.id.text_view).text.toString() }
        // Each exam question carries a seed. A Random built from that same seed reproduces the
        // order the screen must show, so a mismatch means the review reshuffled the answers.
        assertEquals(QuestionValidator.shuffleAnswers(graded.records[0].question, Random(taken.questions[0].seed)), shown)

        review.buttonFlagQuestion.performClick()
        Host.settle()
        // Once the flag is saved, the button shows its unflag label.
        assertEquals(review.getString(R.string.unflag_question), review.buttonFlagQuestion.text.toString())
        // single() also fails if flagging created more than one metrics row for the serial.
        assertTrue(QuestionMetrics.createQuery().whereEqualTo("questionSerial", "PM-001").find().single().isFlagged)

        review.findViewById<android.view.View>(R.id.nextButton).performClick()
        Host.settle()
        assertEquals("2/2", review.toolbar.title)
        // On the last page the next control reads DONE, and tapping it again closes the review.
        assertEquals("DONE", review.textNext.text.toString())
        review.findViewById<android.view.View>(R.id.nextButton).performClick()
        Host.settle()
        assertTrue(review.isFinishing)

        // Opened at the last question (as from the question list), its controls show that page.
        val atLast = Host.start(ReviewExamActivity::class.java,
                ReviewExamActivity.createIntent(Host.app, graded.exam, graded.records, 1))
        assertEquals("2/2", atLast.toolbar.title)
        assertEquals("DONE", atLast.textNext.text.toString())
    }
}
