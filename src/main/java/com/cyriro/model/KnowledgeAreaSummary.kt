/*
 * Aggregates question records for one knowledge area and collects the distinct exams those records
 * came from.
 */
package com.cyriro.model

import com.cyriro.model2.Exam

class KnowledgeAreaSummary(val knowledgeArea: String, val totalQuestions: Int, val correctAnswers: Int, val attemptedQuestions: Int) {
    val records: MutableList<QuestionRecord> = mutableListOf()
    val topics: MutableSet<Exam> = mutableSetOf()

    fun addRecord(questionRecord: QuestionRecord) {
        records.add(questionRecord)
        // Throws if the record's exam is null.
        topics.add(questionRecord.answerRecord.exam!!)
    }
}
