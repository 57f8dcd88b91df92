/*
 * Keeps the question set, metrics, exams, answer records and exam history in memory, with every
 * field starting as null. The add methods create a list on first use. Exams and answer records are
 * appended, while a metric replaces an existing equal entry. reset() returns every field to null.
 */
package com.cyriro.inprogress

import com.cyriro.model2.AnswerRecord
import com.cyriro.model2.Exam
import com.cyriro.model2.ExamHistory
import com.cyriro.model2.Question
import com.cyriro.model2.QuestionMetrics
import com.cyriro.model2.QuestionSetMetadata

class InProgressState {

    private var questions: List<Question>? = null

    private var metrics: MutableList<QuestionMetrics>? = null

    private var questionSetMetadata: QuestionSetMetadata? = null

    private var exams: MutableList<Exam>? = null

    private var answerRecords: MutableList<AnswerRecord>? = null

    private var examHistory: ExamHistory? = null

    fun getQuestions(): List<Question>? {
        return questions
    }

    /**
     * Stores the caller's list reference, not a copy, so later changes to that list show through
     * here.
     */
    fun setQuestions(questions: List<Question>?) {
        this.questions = questions
    }

    fun getMetrics(): MutableList<QuestionMetrics>? {
        return metrics
    }

    /**
     * The caller's list is kept, so later calls to addMetrics change that same list in place.
     */
    fun setMetrics(metrics: MutableList<QuestionMetrics>?) {
        this.metrics = metrics
    }

    fun setExamHistory(examHistory: ExamHistory?) {
        this.examHistory = examHistory
    }

    fun getExamHistory(): ExamHistory? {
        return examHistory
    }

    fun setExams(exams: MutableList<Exam>?) {
        this.exams = exams
    }

    fun getExams(): MutableList<Exam>? {
        return exams
    }

    fun setAnswerRecords(answerRecords: MutableList<AnswerRecord>?) {
        this.answerRecords = answerRecords
    }

    fun getAnswerRecords(): MutableList<AnswerRecord>? {
        return answerRecords
    }

    fun setQuestionSetMetadata(questionSetMetadata: QuestionSetMetadata?) {
        this.questionSetMetadata = questionSetMetadata
    }

    fun getQuestionSetMetadata(): QuestionSetMetadata? {
        return questionSetMetadata
    }

    fun addMetric(metric: QuestionMetrics) {
        addMetrics(listOf(metric))
    }

    /**
     * When no list exists yet, the incoming list is copied as is, so duplicates within it are
     * kept. For example, with [A, B], adding B2 equal to B gives [A, B2], and then adding A2 equal
     * to A gives [B2, A2].
     */
    fun addMetrics(metrics: List<QuestionMetrics>) {
        var index: Int
        if (getMetrics() == null) {
            this.metrics = ArrayList(metrics)
        } else {
            for (metric in metrics) {
                // Matching uses QuestionMetrics.equals. A metric already present is replaced, and
                // the replacement, like a new metric, goes to the end of the list.
                index = getMetrics()!!.indexOf(metric)
                if (index != -1) {
                    getMetrics()!!.removeAt(index)
                }
                getMetrics()!!.add(metric)
            }
        }
    }

    fun addExam(exam: Exam) {
        if (exams == null) {
            exams = ArrayList()
        }

        exams!!.add(exam)
    }

    fun addAnswerRecord(answerRecord: AnswerRecord) {
        addAnswerRecords(listOf(answerRecord))
    }

    fun addAnswerRecords(answerRecords: List<AnswerRecord>) {
        if (getAnswerRecords() == null) {
            this.answerRecords = ArrayList()
        }

        // Appends without checking for duplicates, unlike addMetrics, so a record added twice
        // appears twice.
        getAnswerRecords()!!.addAll(answerRecords)
    }

    /**
     * Clears all references, after which the add methods start new lists.
     */
    fun reset() {
        questions = null
        metrics = null
        examHistory = null
        exams = null
        answerRecords = null
        questionSetMetadata = null
    }

    companion object {
    }
}
