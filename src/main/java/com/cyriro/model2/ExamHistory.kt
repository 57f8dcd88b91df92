package com.cyriro.model2

import com.parse.ParseClassName
import com.parse.ParseObject
import com.parse.ParseQuery
import com.lanvivex.parse.getOptionalDouble

/**
 * One history per user and app, found by the same pair used in createQuery.
 */
@ParseClassName("TEPExamHistory")
class ExamHistory : ParseObject() {

    /**
     * @return The total number of questions the user has answered
     */
    val questionsAnswered: Int
        get() = getInt("questionsAnswered")

    /**
     * Increment the number of questions answered
     * @param value The amount to increment the count by
     */
    fun incrementQuestionsAnswered(value: Int) = increment("questionsAnswered", value)

    /**
     * @return The total number of correctly answered questions
     */
    val correctAnswers: Int
        get() = getInt("correctAnswers")

    /**
     * Increment the number of correct answers
     * @param value The amount to increment the count by
     */
    fun incrementCorrectAnswers(value: Int) = increment("correctAnswers", value)

    /**
     * @return The total number of exams the user has taken
     */
    val examsTaken: Int
        get() = getInt("examsTaken")

    /**
     * Increment the total number of exams taken by the user
     */
    fun incrementExamsTaken() = increment("examsTaken")

    /**
     * Null until a percentage has been stored.
     */
    var examOverallPercentage: Double?
        get() = getOptionalDouble("examOverallPercentage")
        set(value) = put("examOverallPercentage", value)

    fun setUser(value: AppUser) = put("user", value)

    /**
     * The key is "appId", unlike the "examType" key that AnswerRecord and Exam use for the same
     * value.
     */
    fun setAppId(appId: String) = put("appId", appId)

    companion object {
        fun createQuery(user: AppUser, appId: String): ParseQuery<ExamHistory> {
            val query = ParseQuery.getQuery<ExamHistory>("TEPExamHistory")
            query.whereEqualTo("user", user)
            query.whereEqualTo("appId", appId)
            return query
        }
    }
}
