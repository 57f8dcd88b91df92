/*
 * Joins questions, answer records and question metrics into QuestionRecord objects, then narrows
 * those records by answer outcome, flag, knowledge area or exam. combineRecords is the usual first
 * step and its output feeds the filters. Each filter returns a new list and leaves its input
 * unchanged.
 */
package com.cyriro.util

import com.cyriro.model2.AnswerRecord
import com.cyriro.model2.Exam
import com.cyriro.model2.Question
import com.cyriro.model2.QuestionMetrics
import com.cyriro.model.QuestionRecord

object QuestionRecordUtil {

    fun combineRecords(questions: List<Question>,
                       answerRecords: List<AnswerRecord>,
                       questionMetrics: List<QuestionMetrics>): List<QuestionRecord> {
        val records = mutableListOf<QuestionRecord>()
        // Output follows the order of answerRecords; an answer whose serial has no matching
        // question or no matching metrics is dropped, and only the first match of each is used.
        for (answerRecord in answerRecords) {
            val question = questions.find { it.serial == answerRecord.questionSerial }
            val metrics = questionMetrics.find { it.questionSerial == answerRecord.questionSerial }
            if (question != null && metrics != null) {
                records.add(QuestionRecord(question, answerRecord, metrics))
            }
        }
        return records
    }

    fun filterByTypeAndCategory(records: List<QuestionRecord>, filterType: FilterType, knowledgeArea: String?): ArrayList<QuestionRecord> {
        val finalRecords = arrayListOf<QuestionRecord>()
        for (record in records) {
            // A null knowledgeArea turns the area check off, so with ALL every record passes.
            if (knowledgeArea != null && knowledgeArea != record.metric.knowledgeArea) {
                continue
            }
            when (filterType) {
                QuestionRecordUtil.FilterType.ALL -> finalRecords.add(record)
                QuestionRecordUtil.FilterType.CORRECT -> if (record.answerRecord.isCorrectAnswer) finalRecords.add(record)
                QuestionRecordUtil.FilterType.INCORRECT -> if (!record.answerRecord.isCorrectAnswer) finalRecords.add(record)
                QuestionRecordUtil.FilterType.FLAGGED -> if (record.metric.isFlagged) finalRecords.add(record)
            }
        }
        return finalRecords
    }

    fun filterByExam(records: List<QuestionRecord>, exam: Exam):List<QuestionRecord> {
        return records.filter { it.answerRecord.exam != null && it.answerRecord.exam == exam }
    }

    enum class FilterType {
        ALL,
        CORRECT,
        INCORRECT,
        FLAGGED
    }
}
