package com.cyriro.util

import com.cyriro.extensions.isEligibleForUpgrade
import com.cyriro.jobs.ScheduledNotificationJob
import com.cyriro.model.QuestionRecord
import com.cyriro.model2.UserAppMetadata
import java.util.Calendar

object ReminderHelper {

    /**
     * True once today's question of the day has been answered, so no reminder or call to action
     * is needed any more today.
     */
    fun hasAnsweredQotdToday(userAppMetadata: UserAppMetadata): Boolean {
        // qotdAnsweredToday already reads 0 once the stored answer date is not today.
        return userAppMetadata.qotdAnsweredToday > 0
    }

    /**
     * A free user who has used up the free questions of the day gets no more daily reminders.
     */
    fun cancelQotdIfIneligible(userAppMetadata: UserAppMetadata, brandConfig: BrandConfig) {
        if (userAppMetadata.isEligibleForUpgrade(brandConfig)) {
            ScheduledNotificationJob.ScheduledNotificationScheduler.cancel("QOTDReminderJob")
        }
    }

    /**
     * Consecutive days with at least one answer, counted back from today. A day without an answer
     * yet today does not break the streak; records without a date are skipped.
     */
    fun countStreakDays(records: List<QuestionRecord>): Int {
        val answeredDays = HashSet<Int>()
        // One calendar is reused for all records, and only its day key is kept.
        val calendar = Calendar.getInstance()
        for (record in records) {
            val date = record.answerRecord.createdAt ?: continue
            calendar.time = date
            answeredDays.add(dayKey(calendar))
        }

        val day = Calendar.getInstance()
        // No answer yet today: counting starts from yesterday, so a run that is still unbroken is
        // kept.
        if (!answeredDays.contains(dayKey(day))) {
            day.add(Calendar.DAY_OF_YEAR, -1)
        }
        var streak = 0
        // Stops at the first day without an answer. Calendar.add crosses year ends, and the key
        // follows.
        while (answeredDays.contains(dayKey(day))) {
            streak++
            day.add(Calendar.DAY_OF_YEAR, -1)
        }
        return streak
    }

    private fun dayKey(calendar: Calendar): Int {
        // Day of year never exceeds 366, so YEAR * 1000 + day gives every day its own key.
        // Example: day 45 becomes year * 1000 + 45.
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR)
    }
}
