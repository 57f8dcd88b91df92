/*
 * Tests the rules behind exam results. These cover per-area right and wrong counts, matching
 * answers to questions, percent text and colour bands, the bonus score from unlocks, the exam and
 * metrics comparators, and the migration that fills lastSeen. The stats and migration tests build
 * real data through Host.newUser and Host.takeExam. The formatter and summary-comparator checks
 * call the helpers directly. The counts and expected helpers turn both sides into the same
 * area-to-(right, wrong) map so that they can be compared with a single assertEquals.
 */
package com.cyriro.stats

import com.cyriro.Host
import com.cyriro.Host.takeExam
import com.cyriro.R
import com.cyriro.cleanup.QuestionMetricsUpdater
import com.cyriro.model.KnowledgeAreaSummary
import com.cyriro.model.QuestionRecord
import com.cyriro.model2.AnswerRecord
import com.cyriro.model2.Exam
import com.cyriro.model2.QuestionMetrics
import com.cyriro.sort.NewestFirstComparator
import com.cyriro.sort.OldestFirstComparator
import com.cyriro.util.ScoreCalculator
import com.cyriro.util.ScoreComparator
import com.cyriro.util.ScoreFormatter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ResultRulesTest {

    @After
    fun tearDown() = Host.reset()

    /**
     * Maps each area's name to a pair of (correctCount, incorrectCount).
     */
    private fun counts(areas: List<com.cyriro.model.KnowledgeArea>) = areas.associate { it.name to (it.correctCount to it.incorrectCount) }

    /**
     * Recomputes the same map from raw records: it groups them by the question's knowledgeArea and
     * counts correct and incorrect answers in each group, so the key must equal the area name for
     * the maps to match.
     */
    private fun expected(records: List<QuestionRecord>) = records.groupBy { it.question.knowledgeArea }
            .mapValues { (_, r) -> r.count { it.answerRecord.isCorrectAnswer } to r.count { !it.answerRecord.isCorrectAnswer } }

    @Test
    fun topicStatsCountRightAndWrongPerAreaForTheGivenExamOnly() {
        Host.newUser()
        val first = takeExam(5, 2).records
        val second = takeExam(5, 5).records
        val all = first + second
        // Passes records from both exams but expects counts from the first exam only, so
        // statsForExam must drop records that belong to other exams.
        assertEquals(expected(first), counts(TopicStatsCalculator.statsForExam(first[0].answerRecord.exam!!, all)))
        assertEquals(expected(first), counts(TopicStatsCalculator.statsForRecords(first)))
        assertEquals(expected(second), counts(TopicStatsCalculator.statsForQuestions(second.map { it.question }, second.map { it.answerRecord })))

        // the first record for a serial wins
        val question = first[0].question
        val records = listOf(first[0].answerRecord, second.first { it.question.serial == question.serial }.answerRecord)
        assertEquals(records[0], AnswerMatcher.matchAnswers(listOf(question), records)[question])
        // With no records at all, the question maps to null rather than being missing or failing.
        assertEquals(null, AnswerMatcher.matchAnswers(listOf(question), emptyList<AnswerRecord>())[question])
    }

    @Test
    fun scoresFormatAsTruncatedPercentsInColourBands() {
        // ratio(4, 3) is 0.75, so the second argument is divided by the first; ratio(0, 3) gives 0
        // instead of a division by zero.
        assertEquals(0.75f, ScoreFormatter.ratio(4, 3))
        assertEquals(0f, ScoreFormatter.ratio(0, 3))
        // 0.999 must show as 99%, so percents are truncated, not rounded.
        assertEquals("99%", ScoreFormatter.formatPercent(0.999f))
        assertEquals("0%", ScoreFormatter.formatPercent(0f))
        // A negative score means there is no score and shows as "--".
        assertEquals("--", ScoreFormatter.formatPercent(-1f))
        // The points place the band edges at 0.75, 0.5 and 0.25, each the lowest value still in
        // its band; 0 falls under needs work, and only a negative score gets none.
        assertEquals(listOf(R.color.results_superb, R.color.results_good, R.color.results_good, R.color.results_decent,
                R.color.results_needs_work, R.color.results_needs_work, R.color.results_none),
                listOf(0.75f, 0.74f, 0.5f, 0.25f, 0.24f, 0f, -1f).map { ScoreFormatter.colorForScore(it) })
    }

    @Test
    fun bonusScoreAddsTheBrandCountOfEachUnlock() {
        Host.newUser()
        val brand = Host.app.brandConfigHelper
        val metadata = Host.app.cyriRo.userAppMetadata!!
        // A fresh user has no unlocks, so the bonus is 0.
        assertEquals(0, ScoreCalculator.calculateScore(brand, metadata))
        metadata.didUnlockFacebookLike = true
        metadata.didUnlockRate = true
        // The like and rate unlocks together add the review and study counts; the next two unlocks
        // add the quiz and flashcard counts on top.
        assertEquals(brand.reviewQuestionCount + brand.studyQuestionCount, ScoreCalculator.calculateScore(brand, metadata))
        metadata.didUnlockFacebookMention = true
        metadata.didUnlockTwitterFollow = true
        assertEquals(brand.reviewQuestionCount + brand.studyQuestionCount + brand.quizQuestionCount + brand.flashcardCount,
                ScoreCalculator.calculateScore(brand, metadata))
    }

    @Test
    fun comparatorsOrderSubjectsByShareExamsNewestFirstAndMetricsOldestSeenFirst() {
        val half = KnowledgeAreaSummary("half", 4, 2, 0)
        val empty = KnowledgeAreaSummary("empty", 0, 0, 0)
        val all = KnowledgeAreaSummary("all", 3, 3, 0)
        val third = KnowledgeAreaSummary("third", 3, 1, 0)
        // Ascending by share gives 0/0, 1/3, 2/4, 3/3, so an area with no questions sorts below
        // every other; passing false reverses the whole order.
        assertEquals(listOf(empty, third, half, all), listOf(half, all, empty, third).sortedWith(ScoreComparator(true)))
        assertEquals(listOf(all, half, third, empty), listOf(half, all, empty, third).sortedWith(ScoreComparator(false)))

        Host.newUser()
        // A null time leaves examDate unset, which the comparator tests need.
        fun exam(time: Long?) = Exam().apply { if (time != null) examDate = Date(time) }
        val exams = listOf(exam(1000), exam(3000), exam(null), exam(2000))
        // An exam without a date sorts ahead of all dated ones, and dated exams follow from newest
        // to oldest.
        assertEquals(listOf(null, 3000L, 2000L, 1000L), exams.sortedWith(NewestFirstComparator()).map { it.examDate?.time })
        assertEquals(0, NewestFirstComparator().compare(exam(null), exam(null)))
        @Suppress("UNCHECKED_CAST")
        val withNull = listOf(exam(1000), null, exam(3000)).sortedWith(NewestFirstComparator() as Comparator<Exam?>)
        assertEquals(listOf(3000L, 1000L, null), withNull.map { it?.examDate?.time })

        fun metric(time: Long?) = QuestionMetrics().apply { if (time != null) lastSeen = Date(time) }
        val metrics = listOf(metric(3000), metric(null), metric(1000), metric(2000))
        // Metrics with no lastSeen come first, then the rest from oldest to newest.
        assertEquals(listOf(null, 1000L, 2000L, 3000L), metrics.sortedWith(OldestFirstComparator()).map { it.lastSeen?.time })
    }

    @Test
    fun theMigrationSetsLastSeenFromTheExperienceCountOfSeenQuestions() {
        Host.newUser()
        takeExam(2, 1)
        val dataStore = Host.app.cyriRo
        // Records lastSeen before the migration, so that metrics of unseen questions can be
        // checked as unchanged.
        val before = dataStore.getMetrics().blockingGet().associate { it.questionSerial to it.lastSeen }
        QuestionMetricsUpdater().updateMetrics(dataStore).blockingAwait()
        val metrics = dataStore.getMetrics().blockingGet()
        // After this exam, exactly two metrics have an experienceCount above 0.
        assertEquals(2, metrics.count { it.experienceCount > 0 })
        metrics.forEach {
            // The migration reads experienceCount as a millisecond time: a count of 3 becomes
            // Date(3), 3 ms after the epoch; metrics with no experience keep their earlier
            // lastSeen.
            val wanted = if (it.experienceCount > 0) Date(it.experienceCount.toLong()) else before[it.questionSerial]
            assertEquals(it.questionSerial, wanted, it.lastSeen)
        }
    }
}
