/*
 * Orders QuestionRecords by one of four modes chosen in the constructor: QOTD date newest first or
 * oldest first, or correct answers at the top or at the bottom.
 */
package com.cyriro.sort

import com.cyriro.model.QuestionRecord

class SortOrderComparator(private val sortOrder: Int) : Comparator<QuestionRecord> {

    override fun compare(h1: QuestionRecord?, h2: QuestionRecord?): Int {
        return compareBySortOrder(h1, h2)
    }

    private fun compareBySortOrder(h1: QuestionRecord?, h2: QuestionRecord?): Int {
        // A null record compares equal to any other record rather than throwing.
        if (h1 == null || h2 == null) return 0

        // Values other than 0 to 3, such as 4, throw IllegalStateException on the first
        // comparison.
        when (sortOrder) {
            // Modes 0 and 1 need h1's qotdDate to be set; a null there throws at the !!.
            0 -> return h2.metric.qotdDate!!.compareTo(h1.metric.qotdDate) // newest QOTD top
            1 -> return h1.metric.qotdDate!!.compareTo(h2.metric.qotdDate) // oldest QOTD top
            2 -> // correct answers top
                if (h1.answerRecord.isCorrectAnswer && !h2.answerRecord.isCorrectAnswer) {
                    return -1
                } else if (h2.answerRecord.isCorrectAnswer && !h1.answerRecord.isCorrectAnswer) {
                    return 1
                } else {
                    // Two correct or two incorrect records compare equal, so a stable sort keeps
                    // their existing order.
                    return 0
                }
            // Mode 3 is mode 2 with the signs swapped, so correct records sink to the end.
            3 -> // correct answers bottom
                if (h2.answerRecord.isCorrectAnswer && !h1.answerRecord.isCorrectAnswer) {
                    return -1
                } else if (h1.answerRecord.isCorrectAnswer && !h2.answerRecord.isCorrectAnswer) {
                    return 1
                } else {
                    return 0
                }
            else -> throw IllegalStateException("I don't know this sort order")
        }
    }

}
