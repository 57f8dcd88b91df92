/*
 * Maps one answer to a question onto the Parse class "TEPAnswerRecord", with typed properties and
 * setters over its keys. newRecord sets the user and examType keys that createQuery filters on, so
 * a record made through it is matched by the query for the same user and app id. Several keys have
 * only setters here.
 */
package com.cyriro.model2

import com.parse.ParseClassName
import com.parse.ParseObject
import com.parse.ParseQuery
import com.lanvivex.parse.getOptionalObject
import com.lanvivex.parse.getStringList

@ParseClassName("TEPAnswerRecord")
class AnswerRecord : ParseObject() {

    var questionSerial: String
        get() = getString("questionSerial")
        set(value) = put("questionSerial", value)

    var exam: Exam?
        get() = getOptionalObject<Exam>("exam")
        set(value) = put("exam", value)

    fun setUser(value: AppUser) = put("user", value)

    fun setSelectedAnswerText(value: String) = put("selectedAnswerText", value)

    fun setPlainTextAnswer(value: String) = put("plainTextAnswer", value)

    var selectedAnswers: List<String>
        get() = getStringList("selectedAnswers")
        set(value) = put("selectedAnswers", value)

    fun setExamType(value: String) = put("examType", value)

    fun setAttemptedAnswers(value: Int) = put("attemptedAnswers", value)

    /**
     * The value is stored under the key isQotDAnswer, not under the property's name.
     */
    var isQuestionOfTheDayAnswer: Boolean
        get() = getBoolean("isQotDAnswer")
        set(value) = put("isQotDAnswer", value)

    var isCorrectAnswer: Boolean
        get() = getBoolean("isCorrectAnswer")
        set(value) = put("isCorrectAnswer", value)

    var seed: Long
        get() = getLong("seed")
        set(value) = put("seed", value)

    companion object {
        fun newRecord(user: AppUser, appId: String): AnswerRecord {
            val record = AnswerRecord()
            record.setUser(user)
            record.setExamType(appId)
            return record
        }

        fun createQuery(user: AppUser, appId: String): ParseQuery<AnswerRecord> {
            // Queries the same class name that the annotation registers, and filters on the two
            // keys that newRecord fills.
            val query = ParseQuery.getQuery<AnswerRecord>("TEPAnswerRecord")
            query.whereEqualTo("user", user)
            query.whereEqualTo("examType", appId)
            return query
        }
    }
}
