package com.cyriro.model2

import com.parse.ParseClassName
import com.parse.ParseObject
import com.parse.ParseQuery
import com.cyriro.util.DateUtils
import com.lanvivex.parse.getOptionalDate
import com.lanvivex.parse.getOptionalString
import java.util.Calendar
import java.util.Date

/**
 * One user's settings and progress flags for one app. Kept on the server and pinned locally as
 * "UserAppMetadata".
 */
@ParseClassName("UserAppMetadata")
class UserAppMetadata : ParseObject() {

    /**
     * "user" and "appId" are the keys createQuery matches on, so renaming either breaks the
     * lookup.
     */
    fun setUser(value: AppUser) = put("user", value)

    fun setAppId(value: String) = put("appId", value)

    /**
     * The question set version the user's progress belongs to; null until content is installed.
     */
    var currentContentVersion: String?
        get() = getOptionalString("currentContentVersion")
        set(value) = putOrRemove("currentContentVersion", value)

    /**
     * An absent key reads as false, so these flags start off unless newMetadata sets them.
     */
    var launchedAppBefore: Boolean
        get() = getBoolean("launchedAppBefore")
        set(value) = put("launchedAppBefore", value)

    var shouldShowFirstLaunchMessage: Boolean
        get() = getBoolean("shouldShowFirstLaunchMessage")
        set(value) = put("shouldShowFirstLaunchMessage", value)

    var examVersionsChecked: Boolean
        get() = getBoolean("examVersionsChecked")
        set(value) = put("examVersionsChecked", value)

    /**
     * Setting null removes the key, so the getter returns null again.
     */
    var scheduledExamDate: Date?
        get() = getOptionalDate("scheduledExamDate")
        set(value) = putOrRemove("scheduledExamDate", value)

    /**
     * One of the [ReminderFrequencies] values.
     */
    var studyTimeFrequency: Int
        get() = getInt("studyTimeFrequency")
        set(value) = put("studyTimeFrequency", value)

    /**
     * Seconds after midnight at which the study reminder fires.
     */
    var studyNotificationTime: Long
        get() = getLong("studyNotificationTime")
        set(value) = put("studyNotificationTime", value)

    /**
     * Whether the question of the day reminder is on.
     */
    var questionsOfTheDay: Boolean
        get() = getBoolean("questionsOfTheDay")
        set(value) = put("questionsOfTheDay", value)

    /**
     * Seconds after midnight at which the question of the day reminder fires.
     */
    var qotdTime: Int
        get() = getInt("qotdTime")
        set(value) = put("qotdTime", value)

    /**
     * Today at the question of the day reminder time.
     */
    val qotdTimeCalendar: Calendar
        get() = DateUtils.timeOfDayToCalendar(qotdTime)

    /**
     * Lifetime totals that no day change resets. Only recordQotdAnswer raises them.
     */
    var attemptedQotDAnswers: Int
        get() = getInt("attemptedQotDAnswers")
        set(value) = put("attemptedQotDAnswers", value)

    var correctQotDAnswers: Int
        get() = getInt("correctQotDAnswers")
        set(value) = put("correctQotDAnswers", value)

    /**
     * Questions of the day answered on the current calendar day.
     */
    val qotdAnsweredToday: Int
        get() {
            // With no answer date stored yet, nothing has been answered today.
            val last = getOptionalDate("lastQotdAnsweredDate") ?: return 0
            // The stored count belongs to the day of lastQotdAnsweredDate. On any other day it
            // reads 0, so the count restarts with no reset step. Example: count 3 yesterday reads
            // 0 today, and the next answer stores 1.
            return if (DateUtils.isSameDay(last, Date())) getInt("qotdAnsweredTodayCount") else 0
        }

    /**
     * Counts one answered question of the day.
     */
    fun recordQotdAnswer(correct: Boolean, date: Date) {
        // Read before the date is overwritten, because the count only carries over while the
        // stored date is today.
        val today = qotdAnsweredToday
        put("qotdAnsweredTodayCount", today + 1)
        put("lastQotdAnsweredDate", date)
        // Counted whether or not the answer was correct. correctQotDAnswers is never above this
        // total.
        attemptedQotDAnswers += 1
        if (correct) {
            correctQotDAnswers += 1
        }
    }

    var experiencedAllFreeQuestions: Boolean
        get() = getBoolean("experiencedAllFreeQuestions")
        set(value) = put("experiencedAllFreeQuestions", value)

    var discountUpgradeEligible: Boolean
        get() = getBoolean("discountUpgradeEligible")
        set(value) = put("discountUpgradeEligible", value)

    /**
     * claimDiscount clears this flag, so the offer stops after a purchase or restore.
     */
    fun canShowPocketPassDiscount(): Boolean = discountUpgradeEligible

    var progressResets: Int
        get() = getInt("progressResets")
        set(value) = put("progressResets", value)

    /**
     * Bonus questions earned through the unlocks below.
     */
    var score: Int
        get() = getInt("score")
        set(value) = put("score", value)

    var didUnlockTwitterFollow: Boolean
        get() = getBoolean("didUnlockTwitterFollow")
        set(value) = put("didUnlockTwitterFollow", value)

    var didUnlockFacebookLike: Boolean
        get() = getBoolean("didUnlockFacebookLike")
        set(value) = put("didUnlockFacebookLike", value)

    var didUnlockFacebookMention: Boolean
        get() = getBoolean("didUnlockFacebookMention")
        set(value) = put("didUnlockFacebookMention", value)

    var didUnlockRate: Boolean
        get() = getBoolean("didUnlockRate")
        set(value) = put("didUnlockRate", value)

    var bonusUnlockTwitterFollowDate: Date?
        get() = getOptionalDate("bonusUnlockTwitterFollowDate")
        set(value) = putOrRemove("bonusUnlockTwitterFollowDate", value)

    var bonusUnlockFacebookLikeDate: Date?
        get() = getOptionalDate("bonusUnlockFacebookLikeDate")
        set(value) = putOrRemove("bonusUnlockFacebookLikeDate", value)

    var bonusUnlockFacebookMentionDate: Date?
        get() = getOptionalDate("bonusUnlockFacebookMentionDate")
        set(value) = putOrRemove("bonusUnlockFacebookMentionDate", value)

    var bonusUnlockRateDate: Date?
        get() = getOptionalDate("bonusUnlockRateDate")
        set(value) = putOrRemove("bonusUnlockRateDate", value)

    /**
     * Removing a key instead of storing null keeps the optional getters returning null.
     */
    private fun putOrRemove(key: String, value: Any?) {
        if (value == null) remove(key) else put(key, value)
    }

    companion object {
        /**
         * Defaults for a user who has just started: the first launch message is due, reminders
         * are off.
         */
        fun newMetadata(user: AppUser, appId: String): UserAppMetadata {
            // Only built in memory here: the caller must pin or save it.
            val metadata = UserAppMetadata()
            metadata.setUser(user)
            metadata.setAppId(appId)
            metadata.shouldShowFirstLaunchMessage = true
            // Written out even though an absent int also reads as 0, so the object states that
            // reminders are off.
            metadata.studyTimeFrequency = ReminderFrequencies.NONE
            metadata.questionsOfTheDay = false
            return metadata
        }

        /**
         * The server's metadata for one user of one app.
         */
        fun createQuery(user: AppUser, appId: String): ParseQuery<UserAppMetadata> {
            val query = ParseQuery.getQuery(UserAppMetadata::class.java)
            query.whereEqualTo("user", user)
            query.whereEqualTo("appId", appId)
            return query
        }

        /**
         * The same lookup against the local pin only.
         */
        fun createLocalQuery(user: AppUser, appId: String): ParseQuery<UserAppMetadata> {
            val query = createQuery(user, appId)
            // Finds only objects pinned under "UserAppMetadata", the name ParseManager.pinObject
            // is given for this class.
            query.fromPin("UserAppMetadata")
            return query
        }
    }
}
