package com.cyriro.model2

import android.content.Context

/**
 * Study reminder frequencies as stored in UserAppMetadata.studyTimeFrequency.
 */
object ReminderFrequencies {

    const val NONE = 0
    const val DAILY = 1
    const val WEEKLY = 2
    /**
     * These numbers are saved on the server, so each must keep its meaning for existing users.
     */
    const val EVERY_30_DAYS = 3

    /**
     * The values offered to the user, in display order.
     */
    val frequencyValues: List<Int> = listOf(NONE, DAILY, WEEKLY, EVERY_30_DAYS)

    /**
     * Days between two reminders; 0 means no reminder.
     */
    fun intervalDays(frequency: Int): Int = when (frequency) {
        // ReminderScheduler passes the frequency code, not these day counts, as the repeat value.
        DAILY -> 1
        WEEKLY -> 7
        EVERY_30_DAYS -> 30
        else -> 0
    }

    /**
     * Unknown values read as "Never", like NONE.
     */
    fun getLabel(context: Context, frequency: Int): String = when (frequency) {
        DAILY -> "Daily"
        WEEKLY -> "Weekly"
        EVERY_30_DAYS -> "Every 30 days"
        else -> "Never"
    }
}
