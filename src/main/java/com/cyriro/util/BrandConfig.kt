/*
 * Holds per-brand settings read once from the raw brand_config JSON resource. Loader.load parses
 * the JSON with Gson into BrandConfigJson and copies each present field over the defaults declared
 * on the class. It then keeps the parsed object, so topics and the has/is switches read straight
 * from it later. Only load assigns config, so on an instance built any other way those lazy reads
 * throw UninitializedPropertyAccessException. Every setter except brandName's is private, so the
 * other values change only inside load.
 */
package com.cyriro.util

import android.content.Context
import com.google.gson.Gson
import com.cyriro.R
import com.cyriro.extensions.readRawResourceAsString
import com.cyriro.extensions.toIntOrDefault
import com.cyriro.importer.BrandConfigJson
import java.util.ArrayList

class BrandConfig {

    /**
     * Question and card counts; each default stays when the JSON omits its key, and
     * ScoreCalculator adds some of them up as unlock bonuses.
     */
    var examQuestionCount: Int = 15
        private set
    var practiceQuestionCount: Int = 25
        private set
    var quizQuestionCount: Int = 10
        private set
    var reviewQuestionCount: Int = 10
        private set
    var flashcardCount: Int = 5
        private set
    var studyQuestionCount: Int = 10
        private set

    var brandName: String? = null
    var forumId: String? = null
        private set
    var topicId: String? = null
        private set

    // The feature flags are stored from the config, but always read as enabled
    var isAllowRetake: Boolean = false
        get() = true
        private set
    var isAllowPractice: Boolean = false
        get() = true
        private set
    var isAllowTimed: Boolean = false
        get() = true
        private set
    var isAllowReview: Boolean = false
        get() = true
        private set
    var isAllowFlashcards = true
        get() = true
        private set
    var isAllowExport: Boolean = false
        get() = true
        private set
    var isAllowShare: Boolean = false
        get() = true
        private set

    /**
     * Falls back to a fresh empty list when the JSON has no topics array, so callers never get
     * null.
     */
    val topics: List<BrandConfigJson.RelatedApp>
        get() {
            val topics = config.topics
            topics?.let {
                return topics
            }
            return ArrayList()
        }

    /**
     * Brand switches read lazily from the parsed JSON like topics; a missing key reads as false
     * (and the pass/fail prompt delay as 3 days).
     */
    fun getPromptDelayDays(): Int = config.promptDelayDays ?: 3
    fun hasCustomSystemBarColors(): Boolean = config.customSystemBarColors ?: false
    val isSubjectFocus: Boolean get() = config.subjectFocus ?: false
    fun isFreeBrand(): Boolean = config.freeBrand ?: false
    fun hasUpgradePlans(): Boolean = config.upgradePlans ?: false
    fun hasBundles(): Boolean = config.bundles ?: false
    fun hasAddOns(): Boolean = config.addOns ?: false
    fun usesAlternateUpgradeTitle(): Boolean = config.alternateUpgradeTitle ?: false
    fun hasPremiumFeatures(): Boolean = config.premiumFeatures ?: false
    fun isLoggedIn(): Boolean = config.loggedIn ?: false

    var accentColor: String? = null
        private set

    var examVersion = 1
        private set

    var examDurationMinutes = 45
        private set

    var reminderDays: Int = 7
        private set

    /**
     * Set only at the end of load; every member read lazily from the JSON depends on it.
     */
    private lateinit var config: BrandConfigJson

    companion object Loader {

        /**
         * Parse the raw brand_config resource and return a [BrandConfig].
         */
        fun load(context: Context): BrandConfig {
            // Starts from a default instance so any key missing from the JSON keeps the default
            // value declared above.
            val helper = BrandConfig()
            val brandConfigString = context.resources.readRawResourceAsString(R.raw.brand_config)
            // Gson fills BrandConfigJson by field name; keys absent from the file stay null and
            // are skipped by the let blocks below.
            val brandConfig: BrandConfigJson = Gson().fromJson(brandConfigString, BrandConfigJson::class.java)

            // Count strings go through toIntOrDefault with the field's current default as the
            // fallback, for example 15 for exam questions.
            brandConfig.examQuestionCount?.let {
                helper.examQuestionCount = it.toIntOrDefault(helper.examQuestionCount)
            }

            brandConfig.practiceQuestionCount?.let {
                helper.practiceQuestionCount = it.toIntOrDefault(helper.practiceQuestionCount)
            }

            brandConfig.quizQuestionCount?.let {
                helper.quizQuestionCount = it.toIntOrDefault(helper.quizQuestionCount)
            }

            brandConfig.reviewQuestionCount?.let {
                helper.reviewQuestionCount = it.toIntOrDefault(helper.reviewQuestionCount)
            }

            brandConfig.flashcardCount?.let {
                helper.flashcardCount = it.toIntOrDefault(helper.flashcardCount)
            }

            brandConfig.studyQuestionCount?.let {
                helper.studyQuestionCount = it.toIntOrDefault(helper.studyQuestionCount)
            }

            brandConfig.brandName?.let {
                helper.brandName = it
            }

            brandConfig.forumId?.let {
                helper.forumId = it
            }

            brandConfig.topicId?.let {
                helper.topicId = it
            }

            // parseBoolean yields true only for the text "true" in any letter case, and false for
            // everything else.
            brandConfig.allowRetake?.let {
                helper.isAllowRetake = java.lang.Boolean.parseBoolean(it)
            }

            brandConfig.allowPractice?.let {
                helper.isAllowPractice = java.lang.Boolean.parseBoolean(it)
            }

            brandConfig.allowTimed?.let {
                helper.isAllowTimed = java.lang.Boolean.parseBoolean(it)
            }

            brandConfig.allowReview?.let {
                helper.isAllowReview = java.lang.Boolean.parseBoolean(it)
            }

            brandConfig.allowFlashcards?.let {
                helper.isAllowFlashcards = java.lang.Boolean.parseBoolean(it)
            }

            brandConfig.allowExport?.let {
                helper.isAllowExport = java.lang.Boolean.parseBoolean(it)
            }

            brandConfig.accentColor?.let {
                helper.accentColor = it
            }

            // Unlike the other flags, allowShare is assigned as it is, without string parsing.
            brandConfig.allowShare?.let {
                helper.isAllowShare = it
            }

            brandConfig.examVersion?.let {
                helper.examVersion = it
            }

            brandConfig.examDurationMinutes?.let {
                helper.examDurationMinutes = it
            }

            brandConfig.reminderDays?.let {
                helper.reminderDays = it
            }

            // Assigned last, after every field has been copied, so the returned instance is
            // complete.
            helper.config = brandConfig

            return helper
        }
    }
}
