/*
 * Maps one finished exam onto the Parse class "TEPExam". The nullable date and period setters
 * remove their key when given null, so a later read finds no value rather than a stored null.
 * createQuery selects one user's exams for one app id through the user and examType keys.
 */
package com.cyriro.model2

import com.parse.ParseClassName
import com.parse.ParseObject
import com.parse.ParseQuery
import com.lanvivex.parse.getOptionalDate
import com.lanvivex.parse.getOptionalLong
import java.util.Date

@ParseClassName("TEPExam")
class Exam : ParseObject() {

    /**
     * The user and examType keys have setters only; createQuery filters on both.
     */
    fun setUser(value: AppUser) = put("user", value)

    var examDate: Date?
        get() = getOptionalDate("examDate")
        set(value) = if (value == null) remove("examDate") else put("examDate", value)

    var examPeriodSecs: Long?
        get() = getOptionalLong("examPeriodSecs")
        set(value) = if (value == null) remove("examPeriodSecs") else put("examPeriodSecs", value)

    var examQuestionsCorrect: Int
        get() = getInt("examQuestionsCorrect")
        set(value) = put("examQuestionsCorrect", value)

    var examQuestionsWrong: Int
        get() = getInt("examQuestionsWrong")
        set(value) = put("examQuestionsWrong", value)

    fun setExamType(value: String) = put("examType", value)

    fun setExamStartDate(value: Date) = put("examStartDate", value)

    var isPremium: Boolean
        get() = getBoolean("premium")
        set(value) = put("premium", value)

    var examMode: Int
        get() = getInt("examMode")
        set(value) = put("examMode", value)


    companion object {
        fun createQuery(user: AppUser, appId: String): ParseQuery<Exam> {
            val query = ParseQuery.getQuery<Exam>("TEPExam")
            query.whereEqualTo("user", user)
            query.whereEqualTo("examType", appId)
            return query
        }
    }
}
