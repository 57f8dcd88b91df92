/*
 * Holds brand_config as Gson parses it: each field is matched to its JSON key by @SerializedName
 * and set by reflection, so a null initializer only remains where its key is missing. Question
 * counts and most allow flags are JSON strings, allowShare and the feature switches are booleans,
 * and version, duration and day values are integers, so whoever reads the string ones must convert
 * them.
 */
package com.cyriro.importer

import com.google.gson.annotations.SerializedName

/**
 * Gson model of res/raw/brand_config; every field is nullable because any key may be absent, and
 * BrandConfig keeps its default for a missing one.
 */
class BrandConfigJson {

    /**
     * Counts are kept as text; nothing here checks that they are numeric.
     */
    @SerializedName("examQuestionCount") val examQuestionCount: String? = null
    @SerializedName("practiceQuestionCount") val practiceQuestionCount: String? = null
    @SerializedName("quizQuestionCount") val quizQuestionCount: String? = null
    @SerializedName("reviewQuestionCount") val reviewQuestionCount: String? = null
    @SerializedName("flashcardCount") val flashcardCount: String? = null
    @SerializedName("studyQuestionCount") val studyQuestionCount: String? = null
    @SerializedName("brandName") val brandName: String? = null
    @SerializedName("forumId") val forumId: String? = null
    @SerializedName("topicId") val topicId: String? = null
    /**
     * Kept as text, unlike allowShare below, which is a boolean.
     */
    @SerializedName("allowRetake") val allowRetake: String? = null
    @SerializedName("allowPractice") val allowPractice: String? = null
    @SerializedName("allowTimed") val allowTimed: String? = null
    @SerializedName("allowReview") val allowReview: String? = null
    @SerializedName("allowFlashcards") val allowFlashcards: String? = null
    @SerializedName("allowExport") val allowExport: String? = null
    @SerializedName("accentColor") val accentColor: String? = null
    @SerializedName("allowShare") val allowShare: Boolean? = null
    @SerializedName("examVersion") val examVersion: Int? = null
    @SerializedName("examDurationMinutes") val examDurationMinutes: Int? = null
    @SerializedName("reminderDays") val reminderDays: Int? = null
    @SerializedName("promptDelayDays") val promptDelayDays: Int? = null
    @SerializedName("customSystemBarColors") val customSystemBarColors: Boolean? = null
    @SerializedName("subjectFocus") val subjectFocus: Boolean? = null
    @SerializedName("freeBrand") val freeBrand: Boolean? = null
    @SerializedName("upgradePlans") val upgradePlans: Boolean? = null
    @SerializedName("bundles") val bundles: Boolean? = null
    @SerializedName("addOns") val addOns: Boolean? = null
    @SerializedName("alternateUpgradeTitle") val alternateUpgradeTitle: Boolean? = null
    @SerializedName("premiumFeatures") val premiumFeatures: Boolean? = null
    @SerializedName("loggedIn") val loggedIn: Boolean? = null
    /**
     * The JSON key topics holds the related apps; a missing key leaves null, not an empty list.
     */
    @SerializedName("topics") val topics: List<RelatedApp>? = null

    /**
     * One entry of topics; its three fields are read from the entry's own keys and may each be
     * null.
     */
    class RelatedApp {
        @SerializedName("name") val name: String? = null
        @SerializedName("packageName") val packageName: String? = null
        @SerializedName("iconUrl") val iconUrl: String? = null
    }
}
