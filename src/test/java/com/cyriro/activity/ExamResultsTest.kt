/*
 * Checks the screens that read back finished exams: history, per-exam metrics, the category tabs,
 * readiness by knowledge area and subject progress. Host.takeExam(total, correct) produces each
 * exam, and the exam and records it returns serve as the expected values. Each next screen is
 * started from the intent that the previous one recorded with Host.nextStarted. Lists are read
 * through Host.rows and Host.texts, and asynchronous loads are awaited with Host.waitFor before
 * anything is compared.
 */
package com.cyriro.activity

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cyriro.Host
import com.cyriro.Host.takeExam
import com.cyriro.Host.texts
import com.cyriro.Host.rows
import com.cyriro.R
import com.cyriro.model.KnowledgeAreaSummary
import com.cyriro.util.ExamFormatter
import com.cyriro.view.ExamMetricMarker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExamResultsTest {

    @After
    fun tearDown() = Host.reset()

    @Test
    fun examHistoryShowsTheExamsNewestFirstWithAMarkerPerScoreAndOpensTheirMetrics() {
        Host.newUser()
        // Scores of 2 of 4 and 4 of 4 give 50% and 100%, which average 75%.
        takeExam(4, 2)
        val newest = takeExam(4, 4)
        val activity = Host.start(ExamHistoryActivity::class.java)
        Host.waitFor("two past exams") { activity.list.childCount == 2 }
        assertEquals("2", activity.textExamsTakenCount.text.toString())
        assertEquals("75%", activity.textAverageScoreNumber.text.toString())
        val markers = (0 until activity.rootGraph.childCount).map { activity.rootGraph.getChildAt(it) }.filterIsInstance<ExamMetricMarker>()
        // The graph markers run oldest first (50% then 100%), while row 0 of the list shows the
        // newest exam at 100%.
        assertEquals(listOf("50%", "100%"), markers.map { it.scoreTextView.text.toString() })
        assertTrue(texts(activity.list.getChildAt(0)).contains("100%"))

        // pull to refresh picks up a newer exam
        takeExam(2, 0)
        activity.swipeRefreshLayout.performRefresh()
        Host.waitFor("three past exams") { activity.list.childCount == 3 }

        // After the refresh the 2/0 exam is newest at row 0, so row 1 is the 4/4 exam and its
        // metrics show 100% and that exam's date.
        rows(activity.list)[1].performClick()
        val detail = Host.start(ExamMetricsDetailActivity::class.java, Host.nextStarted()!!)
        assertEquals(ExamFormatter.formatExamDate(newest.exam), detail.textExamDate.text.toString())
        assertEquals("100%", detail.textExamScore.text.toString())
    }

    @Test
    fun examMetricsShowTheTotalsAndAreasOpenTheFilteredCategoriesAndRetakeTheSameQuestions() {
        Host.newUser()
        // 5 questions with 3 right and the first one flagged give 60%, and tab counts of All 5,
        // Correct 3, Incorrect 2 and Flagged 1.
        val taken = takeExam(5, 3, flagFirst = true)
        val detail = Host.start(ExamMetricsDetailActivity::class.java, ExamMetricsDetailActivity.newIntent(Host.app, taken.exam))
        Host.waitFor("areas") { detail.listKnowledgeAreas.childCount > 1 }
        assertEquals("60%", detail.textExamScore.text.toString())
        assertEquals("5", detail.textTotalCount.text.toString())
        assertEquals("3", detail.textCorrectCount.text.toString())
        assertEquals(ExamFormatter.formatDuration(taken.exam.examPeriodSecs), detail.textTimeOnExam.text.toString())
        val areas = taken.records.map { it.question.knowledgeArea }.distinct().sorted()
        // Row 0 is the review-all row, so drop(1) leaves one row per knowledge area, expected in
        // sorted order.
        val areaRows = rows(detail.listKnowledgeAreas).drop(1)
        assertEquals(areas, areaRows.map { texts(it).first() })

        // the review-all row opens every record, tab by tab
        rows(detail.listKnowledgeAreas)[0].performClick()
        val category = Host.start(ExamMetricsCategoryActivity::class.java, Host.nextStarted()!!)
        assertEquals(listOf("All", "Correct", "Incorrect", "Flagged"),
                (0 until category.tabLayout.tabCount).map { category.tabLayout.getTabAt(it)!!.text.toString() })
        // Only fragments that have a view and the tab's index argument count. When several match,
        // last picks the one added most recently.
        fun page(tab: Int) = category.supportFragmentManager.fragments
                .filterIsInstance<com.cyriro.fragment.ExamQuestionsFragment>().last { it.arguments!!.getInt("index") == tab && it.view != null }
        listOf(5, 3, 2, 1).forEachIndexed { tab, count ->
            category.viewPager.currentItem = tab
            Host.settle()
            assertEquals("tab $tab", count, page(tab).listQuestions.childCount)
        }
        // The flagged tab's only question opens the review screen.
        page(3).listQuestions.getChildAt(0).performClick()
        assertEquals(ReviewExamActivity::class.java.name, Host.nextStarted()?.component?.className)

        areaRows[0].performClick()
        // An area row passes its area name as the exam_knowledge_area extra.
        assertEquals(areas[0], Host.nextStarted()!!.getStringExtra("exam_knowledge_area"))

        // Retake starts LoadExamActivity and finishes the metrics screen.
        detail.findViewById<View>(R.id.root_retake_exam).performClick()
        val retake = Host.nextStarted()!!
        assertEquals(LoadExamActivity::class.java.name, retake.component!!.className)
        assertTrue(detail.isFinishing)
    }

    @Test
    fun examMetricsWithQuestionsNotYetStoredShowTheSyncMessage() {
        Host.newUser()
        val taken = takeExam(3, 1)
        // takeExam(3, 1) stores 2 wrong answers. Raising the count to 3 makes the exam claim 4
        // answers while only 3 records exist, which is the not-yet-stored case the sync message
        // covers.
        taken.exam.examQuestionsWrong = taken.exam.examQuestionsWrong + 1
        val detail = Host.start(ExamMetricsDetailActivity::class.java, ExamMetricsDetailActivity.newIntent(Host.app, taken.exam))
        Host.waitFor("the sync message") { texts(detail.window.decorView).contains("Some questions are still being saved") }
    }

    @Test
    fun readinessListsSubjectsWorstFirstAndOpensTheirProgressAndOneExamsResult() {
        Host.newUser()
        val taken = takeExam(5, 2)
        val activity = Host.start(ExamReadinessActivity::class.java)
        Host.waitFor("subjects") { activity.list.childCount > 0 }
        val summaries = Host.app.cyriRo.getSubjectSummaries().blockingGet()
        val shown = rows(activity.list).map { texts(it) }
        // The expected order is the summaries sorted by correct over total, lowest first, cut to
        // the number of rows on screen. Each row's name is its first text that matches a known
        // area.
        assertEquals(summaries.sortedBy { it.correctAnswers.toFloat() / it.totalQuestions }.map { it.knowledgeArea }.take(shown.size),
                shown.map { it.first { text -> summaries.any { s -> s.knowledgeArea == text } } })
        activity.findViewById<View>(R.id.button_helpful_information).performClick()
        assertEquals(TipsActivity::class.java.name, Host.nextStarted()?.component?.className)

        rows(activity.list)[0].performClick()
        val details = Host.start(SubjectProgressDetailsActivity::class.java, Host.nextStarted()!!)
        val subject = details.subject
        assertEquals(subject.knowledgeArea, details.textSubject.text.toString())
        assertEquals(subject.correctAnswers.toString(), details.textCorrect.text.toString())
        // Only one exam has been taken, so exams taken reads 1.
        assertEquals("1", details.textExamsTaken.text.toString())

        // The first clickable row is the exam entry. The expected counts are recomputed from the
        // taken records in this subject's area.
        rows(details.list).first { it.isClickable }.performClick()
        val examSubject = Host.start(ExamSubjectActivity::class.java, Host.nextStarted()!!)
        val inArea = taken.records.filter { it.question.knowledgeArea == subject.knowledgeArea }
        assertEquals(inArea.count { it.answerRecord.isCorrectAnswer }.toString(), examSubject.textCorrect.text.toString())
        assertEquals(inArea.size.toString(), examSubject.textTotal.text.toString())
    }

    @Test
    fun readinessCountsEachQuestionByItsLatestAnswer() {
        Host.newUser()
        // Every question is answered right in the first exam and wrong in the second. With only
        // the latest answer counting, 5 questions are attempted in all and every area shows 0
        // correct.
        takeExam(5, 5)
        takeExam(5, 0)
        val summaries = Host.app.cyriRo.getSubjectSummaries().blockingGet()
        assertEquals(5, summaries.sumOf { it.attemptedQuestions })
        assertEquals(listOf(0), summaries.map { it.correctAnswers }.distinct())
    }

    @Test
    fun subjectProgressSortsWorstOrBestFirst() {
        Host.newUser()
        // Only the middle number differs (2, 0 and 4), so worst first gives None, Half, All.
        val subjects = listOf(KnowledgeAreaSummary("Half", 4, 2, 4), KnowledgeAreaSummary("None", 4, 0, 4), KnowledgeAreaSummary("All", 4, 4, 4))
        val activity = Host.start(SubjectProgressActivity::class.java, SubjectProgressActivity.createIntent(Host.app, subjects))
        fun names() = rows(activity.list).map { row -> texts(row).first { it in listOf("Half", "None", "All") } }
        assertEquals(listOf("None", "Half", "All"), names())
        // The best toggle reverses the order, and the worst toggle restores it.
        activity.findViewById<View>(R.id.toggle_best_subject).performClick()
        Host.settle()
        assertEquals(listOf("All", "Half", "None"), names())
        activity.findViewById<View>(R.id.toggle_worst_subject).performClick()
        Host.settle()
        assertEquals(listOf("None", "Half", "All"), names())
    }
}
