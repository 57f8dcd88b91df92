package com.cyriro.stats

import com.cyriro.model2.AnswerRecord
import com.cyriro.model2.Question

/**
 * Matches are made by comparing Question.serial with AnswerRecord.questionSerial, checking every
 * question against every record.
 */
object AnswerMatcher {

    /**
     * Given a set of questions and answer records, this will try to match the latter to the former.
     */
    fun matchAnswers(questions: List<Question>,
            answerRecords: List<AnswerRecord>): HashMap<Question, AnswerRecord> {
        val map = HashMap<Question, AnswerRecord>()
        for (question in questions) {
            for (answerRecord in answerRecords) {
                if (question.serial == answerRecord.questionSerial) {
                    map[question] = answerRecord
                    // The first record with a matching serial wins, and any later duplicates for
                    // the same question are ignored.
                    break
                }
            }
        }

        // Questions with no matching record have no entry in the returned map.
        return map
    }

}
