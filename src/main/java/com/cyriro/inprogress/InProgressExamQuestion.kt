/*
 * Exposes a Parse object holding one question of an in-progress exam: the examId linking it to its
 * exam, the chosen answers, the flagged and submitted states, and a seed. queryForExam returns the
 * questions of one exam from the local pin, sorted by the order field.
 */
package com.cyriro.inprogress

import com.parse.ParseClassName
import com.parse.ParseObject
import com.parse.ParseQuery
import com.lanvivex.parse.ParseHelper

@ParseClassName("InProgressExamQuestion")
class InProgressExamQuestion : ParseObject() {

    var examId: String
        get() = getString("examId")
        set(value) {
            put("examId", value)
        }

    var questionId: String
        get() = getString("questionId")
        set(value) {
            put("questionId", value)
        }

    var answers: List<String>
        get() = ParseHelper.getStringList(this, "answers")
        set(value) {
            put("answers", value)
        }

    var isFlagged: Boolean
        get() = getBoolean("isFlagged")
        set(value) {
            put("isFlagged", value)
        }

    /**
     * This property is write-only: reading it throws UnsupportedOperationException. The stored
     * value sorts the results of queryForExam.
     */
    var order: Int
        get() { throw UnsupportedOperationException("setOrder only!") }
        set(order) {
            put("order", order)
        }

    /**
     * The Kotlin name is isSubmitted, but the Parse field is named "submitted", so queries must
     * use "submitted".
     */
    var isSubmitted: Boolean
        get() = getBoolean("submitted")
        set(value) {
            put("submitted", value)
        }

    var seed: Long
        get() = getLong("seed")
        set(seed) {
            put("seed", seed)
        }

    companion object {

        fun queryForExam(examId: String): ParseQuery<InProgressExamQuestion> {
            return ParseQuery<InProgressExamQuestion>("InProgressExamQuestion")
                .fromPin("InProgressExamQuestion")
                .whereEqualTo("examId", examId)
                .orderByAscending("order")
        }
    }
}
