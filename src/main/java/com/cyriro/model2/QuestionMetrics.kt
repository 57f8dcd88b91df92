package com.cyriro.model2

import com.parse.ParseClassName
import com.parse.ParseObject
import com.parse.ParseQuery
import com.lanvivex.parse.getOptionalDate
import java.util.Date

/**
 * What one user has done with one question: how often it was seen, whether it was ever answered
 * correctly, whether it is flagged, and when it was the question of the day. There is one per
 * question, pinned locally as "QuestionMetrics" and saved to the server for the user.
 */
@ParseClassName("QuestionMetrics")
class QuestionMetrics : ParseObject() {

    /**
     * newMetrics sets this key. An object lacking it throws on read, because getString gives null
     * and the property type is non-null.
     */
    var questionSerial: String
        get() = getString("questionSerial")
        set(value) = put("questionSerial", value)

    var knowledgeArea: String
        get() = getString("knowledgeArea")
        set(value) = put("knowledgeArea", value)

    /**
     * getBoolean and getInt give false and 0 for a missing key, so these never throw.
     */
    var isFlagged: Boolean
        get() = getBoolean("flagged")
        set(value) = put("flagged", value)

    /**
     * How many times the question has been answered, in exams and as question of the day.
     */
    var experienceCount: Int
        get() = getInt("experienceCount")
        set(value) = put("experienceCount", value)

    var hasAnsweredCorrectly: Boolean
        get() = getBoolean("hasAnsweredCorrectly")
        set(value) = put("hasAnsweredCorrectly", value)

    var hasViewed: Boolean
        get() = getBoolean("hasViewed")
        set(value) = put("hasViewed", value)

    var lastSeen: Date?
        get() = getOptionalDate("lastSeen")
        set(value) = putDate("lastSeen", value)

    /**
     * When the question was last answered.
     */
    var attemptedDate: Date?
        get() = getOptionalDate("attemptedDate")
        set(value) = putDate("attemptedDate", value)

    /**
     * The day this question was handed out as question of the day; null while it never was.
     */
    var qotdAnswerDate: Date?
        get() = getOptionalDate("qotdAnswerDate")
        set(value) = putDate("qotdAnswerDate", value)

    /**
     * When the question of the day was answered; null until it is.
     */
    var qotdDate: Date?
        get() = getOptionalDate("qotdDate")
        set(value) = putDate("qotdDate", value)

    fun setUser(value: AppUser) = put("user", value)

    fun setAppId(value: String) = put("appId", value)

    /**
     * Null removes the key, so a cleared date reads back as null.
     */
    private fun putDate(key: String, value: Date?) {
        if (value == null) remove(key) else put(key, value)
    }

    companion object {
        /**
         * The result is not tied to a user or app. setUser and setAppId must be called before
         * createRemoteQuery can match it. All dates start unset.
         */
        fun newMetrics(question: Question): QuestionMetrics {
            val metrics = QuestionMetrics()
            metrics.questionSerial = question.serial
            metrics.knowledgeArea = question.knowledgeArea
            metrics.isFlagged = false
            metrics.experienceCount = 0
            metrics.hasAnsweredCorrectly = false
            metrics.hasViewed = false
            return metrics
        }

        /**
         * The metrics on this device.
         */
        fun createQuery(): ParseQuery<QuestionMetrics> {
            val query = ParseQuery.getQuery(QuestionMetrics::class.java)
            // Reads only objects pinned under this label. Objects that were saved but never pinned
            // are not returned.
            query.fromPin("QuestionMetrics")
            return query
        }

        /**
         * The metrics the server keeps for one user of one app.
         */
        fun createRemoteQuery(user: AppUser, appId: String): ParseQuery<QuestionMetrics> {
            val query = ParseQuery.getQuery(QuestionMetrics::class.java)
            // A pointer comparison, so it matches on the user's object id.
            query.whereEqualTo("user", user)
            query.whereEqualTo("appId", appId)
            return query
        }
    }
}
