package com.cyriro.extensions

import com.cyriro.model.ExamQuestions

/*
 * Utility extension functions for working with lists of questions when taking a Quiz
 */

val ExamQuestions.isFullyAnswered: Boolean
    // A question counts only when it is both submitted and has an answer. An empty list gives
    // true.
    get() = this.questions.all { it.isSubmitted && it.answers.isNotEmpty() }

fun ExamQuestions.getProgressPercent(): Int {
    // An empty quiz reports 100. Otherwise the share is truncated, so 2 of 3 answered gives 66.
    return if (questions.isEmpty()) 100 else countAnswered()
        .toDouble()
        .div(questions.size)
        .times(100)
        .toInt()
}

/**
 * A fully answered list also gives 0, the same result as when only the first question is still
 * open.
 */
fun findFirstUnanswered(exam: ExamQuestions): Int {
    val firstUnanswered = exam.questions.indexOfFirst { !(it.isSubmitted && it.answers.isNotEmpty()) }
    // If no question matches, the result is 0, so callers always get a valid start index for a
    // non-empty list.
    return if (firstUnanswered == -1) return 0 else firstUnanswered
}

/**
 * The rule here is the same as in isFullyAnswered and findFirstUnanswered.
 */
fun ExamQuestions.countAnswered(): Int {
    return questions.count { it.isSubmitted && it.answers.isNotEmpty() }
}
