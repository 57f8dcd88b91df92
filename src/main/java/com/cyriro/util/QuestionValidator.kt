/*
 * Checks what passage and explanation content a Question has, builds its explanation text, grades
 * single or multiple answers, and produces a shuffled option list.
 */
package com.cyriro.util

import android.text.TextUtils
import com.cyriro.model2.Question
import java.util.Collections
import java.util.Random

object QuestionValidator {

    fun hasPassageContent(question: Question): Boolean {
        return hasPassageText(question) || question.passageImage != null
    }

    fun hasPassageText(question: Question): Boolean {
        return !TextUtils.isEmpty(question.passage)
    }

    fun hasDisplayContent(question: Question, brandConfigHelper: BrandConfig): Boolean {
        return hasDisplayText(question, brandConfigHelper) || question.explanationImage != null
    }

    fun hasDisplayText(question: Question, brandConfigHelper: BrandConfig): Boolean {
        val text = getDisplayText(question, brandConfigHelper)
        return text != null && text.isNotEmpty()
    }

    fun getDisplayText(question: Question, brandConfigHelper: BrandConfig): String? {
        var text = question.explanation
        // The reference is appended after a space only when the brand allows retakes and a
        // reference exists.
        if (brandConfigHelper.isAllowRetake && question.reference != null) {
            text += " ${question.reference}"
        }
        return text
    }

    fun isCorrectAnswer(question: Question, answer: String): Boolean {
        // An empty answers list means single-answer grading against answer; otherwise any member
        // of answers counts as correct.
        return if (question.answers.isEmpty()) {
            if (question.answer == answer) {
                true
            } else {
                false
            }
        } else {
            if (question.answers.contains(answer)) {
                true
            } else {
                false
            }
        }
    }

    fun isCorrectAnswerSet(question: Question, answers: List<String>): Boolean {
        var isCorrect = false
        // With no answers list, only the first given answer is checked, so answers must not be
        // empty here or first() throws.
        if (question.answers.isEmpty()) {
            if (question.answer == answers.first()) {
                isCorrect = true
            }
        } else {
            // Order is ignored but the sizes must match: for answers [A, B], [B, A] passes and [A]
            // fails.
            if (question.answers.containsAll(answers) && question.answers.size == answers.size) {
                isCorrect = true
            }
        }
        return isCorrect
    }

    fun shuffleAnswers(question: Question, random: Random): List<String> {
        // The LinkedHashSet drops duplicates, so distractors [X, Y], answer A and answers [A, B]
        // give four options; shuffling with the passed Random makes a seeded order repeatable.
        val answerList = java.util.LinkedHashSet<String>()
        answerList.addAll(question.distractors)
        answerList.add(question.answer)
        answerList.addAll(question.answers)

        val shuffledAnswers = answerList.toMutableList()
        Collections.shuffle(shuffledAnswers, random)
        return shuffledAnswers
    }
}
