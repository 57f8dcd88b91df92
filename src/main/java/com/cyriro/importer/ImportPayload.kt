/*
 * Gson model for an imported question file: a version string plus a list of items, each holding
 * one question with up to six answers, six distractors, text fields, numeric flags and optional
 * image references. SerializedName maps the file's spaced, capitalised keys onto Kotlin names, and
 * every field defaults to null, so a key absent from the input stays null.
 */
package com.cyriro.importer

import com.google.gson.annotations.SerializedName

class ImportPayload {


    @SerializedName("version") val version: String? = null
    /**
     * Null, not empty, when the input has no items key.
     */
    @SerializedName("items") val items: List<ImportItem>? = null

    class ImportItem {
        @SerializedName("Serial") val serial: String? = null
        @SerializedName("Type") val type: String? = null
        /**
         * Int rather than Boolean, so Gson expects a number under this key; Archived is read the
         * same way.
         */
        @SerializedName("Is Special") val special: Int? = null
        @SerializedName("Knowledge Area") val knowledgeArea: String? = null
        @SerializedName("Sub Category") val subCategory: String? = null
        @SerializedName("Question") val question: String? = null
        @SerializedName("Answer") val answer: String? = null
        @SerializedName("Answer 2") val answer2: String? = null
        @SerializedName("Answer 3") val answer3: String? = null
        @SerializedName("Answer 4") val answer4: String? = null
        @SerializedName("Answer 5") val answer5: String? = null
        @SerializedName("Answer 6") val answer6: String? = null
        @SerializedName("Explanation") val explanation: String? = null
        @SerializedName("Passage") val passage: String? = null
        @SerializedName("Reference") val reference: String? = null
        @SerializedName("Distractor 1") val distractor1: String? = null
        @SerializedName("Distractor 2") val distractor2: String? = null
        @SerializedName("Distractor 3") val distractor3: String? = null
        @SerializedName("Distractor 4") val distractor4: String? = null
        @SerializedName("Distractor 5") val distractor5: String? = null
        @SerializedName("Distractor 6") val distractor6: String? = null
        @SerializedName("Archived") val archived: Int? = null
        @SerializedName("images") val images: ItemImages? = null

        /**
         * Its keys reuse the item's names Question, Explanation and Passage, but sit inside the
         * nested images object, so they do not clash.
         */
        class ItemImages {
            @SerializedName("Question") val question: String? = null
            @SerializedName("Explanation") val explanation: String? = null
            @SerializedName("Passage") val passage: String? = null
        }
    }

}
