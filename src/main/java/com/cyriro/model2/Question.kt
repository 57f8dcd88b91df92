/*
 * Maps one question of the installed set onto the Parse class "Question". The second constructor
 * copies an import item into keys, gathering the numbered answer and distractor fields into lists,
 * and the read-only properties read those keys back. createQuery searches only the local datastore
 * under the pin "Question", so a question is found only once it has been pinned there.
 */
package com.cyriro.model2

import com.parse.ParseClassName
import com.parse.ParseObject
import com.parse.ParseQuery
import com.cyriro.importer.ImportPayload
import com.cyriro.util.StringListUtil
import com.lanvivex.parse.getOptionalString
import com.lanvivex.parse.getStringList

@ParseClassName("Question")
class Question : ParseObject {

    /**
     * Parse creates subclass instances through a no-argument constructor, so this one has to stay.
     */
    constructor()

    constructor(item: ImportPayload.ImportItem) : super() {
        put("serial", item.serial)
        put("type", item.type)
        // Any value of special other than 0 marks the question free; for example, special 2 gives
        // free true.
        put("free", item.special != 0)
        put("knowledgeArea", item.knowledgeArea)
        put("subCategory", item.subCategory)
        put("question", item.question)
        put("answer", item.answer)

        val answers = ArrayList<String>()
        StringListUtil.addIfNotEmpty(answers, item.answer)
        StringListUtil.addIfNotEmpty(answers, item.answer2)
        StringListUtil.addIfNotEmpty(answers, item.answer3)
        StringListUtil.addIfNotEmpty(answers, item.answer4)
        StringListUtil.addIfNotEmpty(answers, item.answer5)
        StringListUtil.addIfNotEmpty(answers, item.answer6)
        // The answers key is written only when at least one answer was kept. The distractors below
        // are always written, even as an empty list.
        if (!answers.isEmpty()) {
            put("answers", answers)
        }

        put("explanation", item.explanation)
        if (item.passage != null) {
            put("passage", item.passage)
        }
        if (item.reference != null) {
            put("reference", item.reference)
        }


        val distractors = ArrayList<String>()
        StringListUtil.addIfNotEmpty(distractors, item.distractor1)
        StringListUtil.addIfNotEmpty(distractors, item.distractor2)
        StringListUtil.addIfNotEmpty(distractors, item.distractor3)
        StringListUtil.addIfNotEmpty(distractors, item.distractor4)
        StringListUtil.addIfNotEmpty(distractors, item.distractor5)
        StringListUtil.addIfNotEmpty(distractors, item.distractor6)
        put("distractors", distractors)

        // Archived is written only when the item has the field. A missing key reads as false
        // through getBoolean, so such a question counts as active.
        item.archived?.apply { put("archived", this != 0) }
        // Each image key is written only when its value is non-null.
        item.images?.apply {
            question?.apply { put("questionImage", this) }
            explanation?.apply { put("explanationImage", this) }
            passage?.apply { put("passageImage", this) }
        }
    }

    val serial: String
        get() = getString("serial")

    val type: String
        get() = getString("type")

    val isFree: Boolean
        get() = getBoolean("free")

    val knowledgeArea: String
        get() = getString("knowledgeArea")

    val question: String
        get() = getString("question")

    val answer: String
        get() = getString("answer")

    val answers: List<String>
        get() = getStringList("answers")

    val explanation: String
        get() = getString("explanation")

    val passage: String?
        get() = getOptionalString("passage")

    val reference: String?
        get() = getOptionalString("reference")

    val distractors: List<String>
        get() = getStringList("distractors")

    val isArchived: Boolean
        get() = getBoolean("archived")

    val questionImage: String?
        get() = getOptionalString("questionImage")

    val explanationImage: String?
        get() = getOptionalString("explanationImage")

    val passageImage: String?
        get() = getOptionalString("passageImage")

    companion object {
        fun createQuery(): ParseQuery<Question> {
            val query = ParseQuery.getQuery<Question>("Question")
            query.fromPin("Question")
            return query
        }
    }
}
