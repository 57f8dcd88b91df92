package com.cyriro.model2

import com.parse.ParseClassName
import com.parse.ParseObject
import com.parse.ParseQuery
import com.cyriro.importer.ImportPayload
import com.lanvivex.parse.getOptionalDate
import com.lanvivex.parse.getStringList
import java.util.Date

/**
 * Describes one installed question set: its content version, how many questions it has and the
 * knowledge areas they cover. The installed copy is pinned locally as "QuestionsMetadata"; the
 * server keeps one object per published version.
 */
@ParseClassName("QuestionsMetadata")
class QuestionSetMetadata : ParseObject {

    /**
     * Parse needs this no-argument constructor to build subclass instances from stored data.
     */
    constructor()

    /**
     * Built from an import: areas are listed once each, in the order they first appear.
     */
    constructor(payload: ImportPayload) : super() {
        val items = payload.items ?: emptyList()
        // A payload without a version is stored as "0.0.0".
        put("version", payload.version ?: "0.0.0")
        put("numberOfQuestions", items.size)
        // Counts items whose special is set and nonzero. For example, special values null, 0, 2, 1
        // give 2.
        put("freeQuestions", items.count { it.special != null && it.special != 0 })
        // Items with no knowledge area are skipped.
        put("knowledgeAreas", items.mapNotNull { it.knowledgeArea }.distinct())
    }

    val version: String
        get() = getString("version")

    val numberOfQuestions: Int
        get() = getInt("numberOfQuestions")

    val freeQuestions: Int
        get() = getInt("freeQuestions")

    /**
     * A fresh copy each read, so callers may change the list without touching the stored one.
     */
    val knowledgeAreas: MutableList<String>
        get() = ArrayList(getStringList("knowledgeAreas"))

    var lastVersionCheckDate: Date?
        get() = getOptionalDate("lastVersionCheckDate")
        set(value) = if (value == null) remove("lastVersionCheckDate") else put("lastVersionCheckDate", value)

    companion object {
        /**
         * Every published question set on the server.
         */
        val query: ParseQuery<QuestionSetMetadata>
            get() = ParseQuery.getQuery(QuestionSetMetadata::class.java)

        /**
         * The installed question set, read from the local pin only.
         */
        fun createLocalQuery(): ParseQuery<QuestionSetMetadata> {
            val query = ParseQuery.getQuery(QuestionSetMetadata::class.java)
            query.fromPin("QuestionsMetadata")
            return query
        }
    }
}
