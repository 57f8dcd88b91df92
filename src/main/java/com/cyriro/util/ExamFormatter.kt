/*
 * Turns exam data into display text: date, percent score, elapsed time, and per-knowledge-area
 * correct and incorrect counts. Scores go through ScoreFormatter, so zero answers show as 0%.
 */
package com.cyriro.util

import com.cyriro.inprogress.InProgressExam
import com.cyriro.model.QuestionRecord
import com.cyriro.model2.Exam
import java.text.DateFormat
import java.util.concurrent.TimeUnit

object ExamFormatter {

    fun formatExamDate(exam: Exam): String {
        val examDate = exam.examDate
        if (examDate != null) {
            return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(examDate)
        }
        return "N/A"
    }

    /**
     * For example, 8 correct and 2 wrong give 8 / 10 = 0.8; no answers give 0.
     */
    fun getExamScore(exam: Exam): Float {
        val total = exam.examQuestionsCorrect + exam.examQuestionsWrong
        return ScoreFormatter.ratio(total, exam.examQuestionsCorrect)
    }

    /**
     * A score of 0.8 becomes "80%".
     */
    fun formatExamScore(exam: Exam): String {
        return ScoreFormatter.formatPercent(getExamScore(exam))
    }

    /**
     * Adds the offset seconds to the stored duration before formatting.
     */
    fun formatElapsedTime(exam: InProgressExam, offset: Long): String {
        val duration = exam.durationSeconds
        return formatDuration(duration + offset)
    }

    /**
     * 125 seconds gives 2 minutes and 125 - 120 = 5 seconds, shown as "2:05"; minutes are not
     * capped at 60, and null shows "N/A".
     */
    fun formatDuration(duration: Long?): String {
        return duration?.let {
            val minutes = TimeUnit.SECONDS.toMinutes(duration)
            val seconds = duration - Math.floor(minutes * 60.0).toLong()
            String.format("%d:%02d", minutes, seconds)
        } ?: "N/A"
    }

    class AnswerCounts(val correct: Int, val incorrect: Int)

    /**
     * Keeps the records whose metric matches the knowledge area and whose answer belongs to this
     * exam (compared with equals), then counts correct against not correct.
     */
    fun countAnswers(exam: Exam, records: List<QuestionRecord>, knowledgeArea: String): AnswerCounts {
        val areaQuestionRecords = ArrayList<QuestionRecord>()
        for (record in records) {
            val metric = record.metric
            val answerRecord = record.answerRecord
            if (metric.knowledgeArea == knowledgeArea && answerRecord.exam == exam) {
                areaQuestionRecords.add(record)
            }
        }

        var wrong = 0
        var correct = 0
        for (record in areaQuestionRecords) {
            if (record.answerRecord.isCorrectAnswer) correct++ else wrong++
        }
        return AnswerCounts(correct, wrong)
    }
}
