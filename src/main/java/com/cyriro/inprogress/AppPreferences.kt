/*
 * Reads and writes app settings and one-time UI flags in a single SharedPreferences file. Every
 * setter commits with apply(), which updates the in-memory values at once and writes to disk in
 * the background, so a getter called right afterwards already sees the new value. Most values are
 * plain booleans. The flagged-only option and the question count are stored as strings and
 * converted on each read. The knowledge-area selection is a string set changed by
 * read-modify-write, and the version flag uses a key built from a parsed version.
 */
package com.cyriro.inprogress

import android.content.Context
import android.content.SharedPreferences
import com.cyriro.update.VersionCode
import java.util.ArrayList
import java.util.HashSet

class AppPreferences(context: Context) {

    /**
     * Every key in this class lives in this one file, opened with MODE_PRIVATE.
     */
    private val preferences: SharedPreferences = context.getSharedPreferences("pocketpreppref",
        Context.MODE_PRIVATE)

    fun isExamFlaggedQuestionsOnly(): Boolean {
        // The value is stored as the text "true" or "false", so the key must always be written
        // with putString, as the setter does. Only the text "true", in any letter case, reads as
        // true.
        return preferences.getString("examFlaggedQuestionsOnly", "false").toBoolean()
    }

    fun setExamFlaggedQuestionsOnly(examFlaggedQuestionsOnly: Boolean) {
        preferences.edit().putString("examFlaggedQuestionsOnly",
            examFlaggedQuestionsOnly.toString()).apply()
    }

    fun isShowTimer(): Boolean {
        return preferences.getBoolean("show_timer", true)
    }

    fun setShowTimer(showTimer: Boolean) {
        preferences.edit().putBoolean("show_timer", showTimer).apply()
    }

    fun getExamQuestionCount(): Int {
        // Stored as text with a default of "10". If the stored text is not a whole number, for
        // example "ten", toInt() throws NumberFormatException.
        return preferences.getString("examQuestionCount", "10").toInt()
    }

    fun setExamQuestionCount(examQuestionCount: Int) {
        // Writing toString() keeps the value in the form that getExamQuestionCount parses back.
        preferences.edit().putString("examQuestionCount", examQuestionCount.toString()).apply()
    }

    fun addKnowledgeArea(knowledgeArea: String) {
        // Reads a copy of the set, changes it and writes the whole set back. Adding an area that
        // is already present leaves the set unchanged.
        val knowledgeAreas = knowledgeAreaSet()
        knowledgeAreas.add(knowledgeArea)

        preferences.edit().putStringSet("examKnowledgeAreas", knowledgeAreas).apply()
    }

    /**
     * Follows the same read-modify-write steps with a single apply for the whole list. Duplicates
     * in the list collapse into one entry in the set.
     */
    fun addKnowledgeAreas(knowledgeAreas: List<String>) {
        val knowledgeAreaSet = knowledgeAreaSet()
        for (knowledgeArea in knowledgeAreas) {
            knowledgeAreaSet.add(knowledgeArea)
        }

        preferences.edit().putStringSet("examKnowledgeAreas", knowledgeAreaSet).apply()
    }

    /**
     * Removing an area that is not present writes the unchanged set back.
     */
    fun removeKnowledgeArea(knowledgeArea: String) {
        val knowledgeAreas = knowledgeAreaSet()
        knowledgeAreas.remove(knowledgeArea)

        preferences.edit().putStringSet("examKnowledgeAreas", knowledgeAreas).apply()
    }

    fun getKnowledgeAreas(): List<String> {
        // The list follows HashSet iteration order, not the order in which areas were added.
        return ArrayList(knowledgeAreaSet())
    }

    // Copied, since the set returned by SharedPreferences must not be modified
    private fun knowledgeAreaSet(): MutableSet<String> {
        // If the key was never written, the result is an empty set.
        return HashSet(preferences.getStringSet("examKnowledgeAreas", HashSet()))
    }

    fun hasAskedAboutMajorVersion(version: String): Boolean {
        // The key appends major and then minor to a fixed prefix. For example, major 4 and minor 2
        // give "has_asked_about_major_version42", so all versions with the same major and minor
        // share one flag.
        val code = VersionCode.parse(version)
        return preferences.getBoolean("has_asked_about_major_version" + code.major + code.minor,
            false)
    }

    fun setAskedAboutMajorVersion(version: String, hasAskedAboutMajorVersion: Boolean) {
        // This key must be built exactly as in hasAskedAboutMajorVersion, or the two methods would
        // read and write different flags.
        val code = VersionCode.parse(version)
        preferences.edit().putBoolean("has_asked_about_major_version" + code.major + code.minor,
            hasAskedAboutMajorVersion).apply()
    }

    fun setSeenOnboarding(hasSeenOnboarding: Boolean) {
        preferences.edit().putBoolean("has_seen_onboarding", hasSeenOnboarding).apply()
    }

    fun hasSeenOnboarding(): Boolean {
        return preferences.getBoolean("has_seen_onboarding", false)
    }

    fun setShowedQotdDialog(shownQotdDialog: Boolean) {
        preferences.edit().putBoolean("showed_qotd_dialog", shownQotdDialog).apply()
    }

    fun hasShowedQotdDialog(): Boolean {
        return preferences.getBoolean("showed_qotd_dialog", false)
    }

    fun setShowedDiscountAnimation(hasShowedDiscountAnimation: Boolean) {
        preferences.edit().putBoolean("showed_discount_animation", hasShowedDiscountAnimation).apply()
    }

    fun hasShowedDiscountAnimation(): Boolean {
        return preferences.getBoolean("showed_discount_animation", false)
    }

    fun setDismissedDiscountCard(isCardDismissed: Boolean) {
        preferences.edit().putBoolean("dismissed_discount_card", isCardDismissed).apply()
    }

    fun isDiscountCardDismissed(): Boolean {
        return preferences.getBoolean("dismissed_discount_card", false)
    }

    fun shouldPromptPassFail(): Boolean {
        return preferences.getBoolean("should_prompt_pass_fail", false)
    }

    fun setShouldPromptPassFail(shouldPromptPassFail: Boolean) {
        preferences.edit().putBoolean("should_prompt_pass_fail", shouldPromptPassFail).apply()
    }

    fun hasShowedResetProgressCard(): Boolean {
        return preferences.getBoolean("showed_reset_progress_card", false)
    }

    fun setShowedResetProgressCard(value: Boolean) {
        preferences.edit().putBoolean("showed_reset_progress_card", value).apply()
    }

    fun hasShowedExamBuilderCard(): Boolean {
        return preferences.getBoolean("showed_exam_builder_card", false)
    }

    fun setShowedExamBuilderCard(value: Boolean) {
        preferences.edit().putBoolean("showed_exam_builder_card", value).apply()
    }

    fun showPracticeNewInNav(): Boolean {
        return preferences.getBoolean("show_practice_new_in_nav", false)
    }

    fun setShowPracticeNewInNav(value: Boolean) {
        preferences.edit().putBoolean("show_practice_new_in_nav", value).apply()
    }

    val isFreeUser: Boolean
        get() = preferences.getBoolean("is_free_user", false)

    fun hasShowedTutorCard(): Boolean {
        return preferences.getBoolean("showed_tutor_card", false)
    }

    fun setShowedTutorCard(value: Boolean) {
        preferences.edit().putBoolean("showed_tutor_card", value).apply()
    }

    fun hasShowedExamReadinessCard(): Boolean {
        return preferences.getBoolean("showed_exam_readiness_card", false)
    }

    fun setShowedExamReadinessCard(value: Boolean) {
        preferences.edit().putBoolean("showed_exam_readiness_card", value).apply()
    }

    fun showCreateAccountCard(): Boolean {
        return preferences.getBoolean("show_create_account_card", false)
    }

    fun setShowCreateAccountCard(value: Boolean) {
        preferences.edit().putBoolean("show_create_account_card", value).apply()
    }

    fun showNewResetSetting(): Boolean {
        return preferences.getBoolean("show_new_reset_setting", false)
    }

    fun setShowNewResetSetting(value: Boolean) {
        preferences.edit().putBoolean("show_new_reset_setting", value).apply()
    }

    fun showExamReadinessNewInNav(): Boolean {
        return preferences.getBoolean("show_exam_readiness_new_in_nav", false)
    }

    fun setShowExamReadinessNewInNav(value: Boolean) {
        preferences.edit().putBoolean("show_exam_readiness_new_in_nav", value).apply()
    }

    fun getExamMode(): Int {
        // Unlike the question count, this value is stored as a real int, so reading it needs no
        // parsing. It defaults to 0 when the key is absent.
        return preferences.getInt("exam_mode", 0)
    }

    fun setExamMode(value: Int) {
        preferences.edit().putInt("exam_mode", value).apply()
    }

    fun needsFourDotFourMigration(): Boolean {
        return preferences.getBoolean("needs_four_dot_four_migration", false)
    }

    fun setNeedsFourDotFourMigration(value: Boolean) {
        preferences.edit().putBoolean("needs_four_dot_four_migration", value).apply()
    }

    fun hasExamHistory(): Boolean {
        return preferences.getBoolean("has_exam_history", false)
    }

    fun setHasExamHistory(value: Boolean) {
        preferences.edit().putBoolean("has_exam_history", value).apply()
    }

    fun setActiveUserMode(value: Boolean) {
        preferences.edit().putBoolean("active_user_mode", value).apply()
    }

    companion object {
    }
}
