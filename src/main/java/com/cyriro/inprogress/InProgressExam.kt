/*
 * Exposes a Parse object of class InProgressExam as typed properties, each backed by the Parse
 * field of the same name. createQuery searches only the local datastore pin called
 * "InProgressExam", not the server.
 */
package com.cyriro.inprogress

import com.parse.ParseClassName
import com.parse.ParseObject
import com.parse.ParseQuery
import java.util.Date

@ParseClassName("InProgressExam")
class InProgressExam : ParseObject() {

    var examMode: Int
        get() = getInt("examMode")
        set(examMode) {
            put("examMode", examMode)
        }

    var durationSeconds: Long
        get() = getLong("durationSeconds")
        set(durationSeconds) {
            put("durationSeconds", durationSeconds)
        }

    var creationDate: Date
        get() = getDate("creationDate")
        set(value) {
            put("creationDate", value)
        }

    var id: String
        get() = getString("id")
        set(value) {
            put("id", value)
        }

    var showTimer: Boolean
        get() = getBoolean("showTimer")
        set(showTimer) {
            put("showTimer", showTimer)
        }

    companion object {

        fun createQuery(): ParseQuery<InProgressExam> {
            val query = ParseQuery<InProgressExam>("InProgressExam")
            query.fromPin("InProgressExam")
            return query
        }
    }
}
