/*
 * Groups answered questions by knowledge area and counts correct and incorrect answers for each
 * area. The two record-based entry points split QuestionRecords into parallel lists of questions
 * and answer records, and both pass them to statsForQuestions. statsForExam first keeps only the
 * records whose exam date equals the given exam's date. statsForQuestions pairs each question with
 * its answer record through AnswerMatcher, using the question serial.
 */
package com.cyriro.stats

import com.cyriro.model2.AnswerRecord
import com.cyriro.model2.Exam
import com.cyriro.model2.Question
import com.cyriro.model.KnowledgeArea
import com.cyriro.model.QuestionRecord

object TopicStatsCalculator {

    fun statsForExam(exam: Exam, records: List<QuestionRecord>): List<KnowledgeArea> {
        val questions = ArrayList<Question>()
        val answerRecords = ArrayList<AnswerRecord>()
        for (record in records) {
            val examDate = record.answerRecord.exam?.examDate
            // A record with no exam or no exam date is skipped, even when the given exam's date is
            // also null.
            if (examDate != null && examDate == exam.examDate) {
                questions.add(record.question)
                answerRecords.add(record.answerRecord)
            }
        }

        return statsForQuestions(questions, answerRecords)
    }

    fun statsForRecords(records: List<QuestionRecord>): List<KnowledgeArea> {
        val questions = ArrayList<Question>()
        val answerRecords = ArrayList<AnswerRecord>()
        for (record in records) {
            questions.add(record.question)
            answerRecords.add(record.answerRecord)
        }

        return statsForQuestions(questions, answerRecords)
    }

    fun statsForQuestions(questions: List<Question>,
            answerRecords: List<AnswerRecord>): List<KnowledgeArea> {
        // Matching is by serial, so the two lists need not share order or length. When serials
        // repeat, the first matching record in answerRecords is used.
        val answerRecordMap = AnswerMatcher.matchAnswers(questions, answerRecords)

        val areas = HashMap<String, KnowledgeArea>()
        for (question in questions) {
            var area = areas[question.knowledgeArea]
            if (area == null) {
                area = KnowledgeArea(question.knowledgeArea)
                areas[area.name] = area
            }

            val answerRecord = answerRecordMap[question]!!
            // Correct answers increment correctCount and wrong ones increment incorrectCount. A question with
            // no matching answer record never reaches this line, because the !! above has already
            // thrown.
            if (answerRecord.isCorrectAnswer) {
                area.correctCount++
            } else {
                area.incorrectCount++
            }
        }

        // The areas follow HashMap iteration order, not the order in which the questions arrived.
        return ArrayList<KnowledgeArea>(areas.values)
    }
}
