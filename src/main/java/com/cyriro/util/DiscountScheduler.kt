/*
 * Schedules a discount reminder and, for known job types, a discount job that runs before it.
 */
package com.cyriro.util

import com.cyriro.jobs.EnableDiscountJob
import java.util.concurrent.TimeUnit

object DiscountScheduler {

    fun scheduleDiscount(daysUntilDiscount: Int, type: String) {
        ReminderScheduler.scheduleDiscountReminder(daysUntilDiscount)

        // schedule the discount job 10% earlier than the reminder
        val delayMillis = (TimeUnit.DAYS.toMillis(daysUntilDiscount.toLong()) * .9).toLong()

        // For 10 days, the reminder is set for 10 days and the job for 777,600,000 ms (9 days);
        // any other type string schedules only the reminder.
        when (type) {
            "EnableDiscountAllFree" -> {
                EnableDiscountJob.scheduleAllFree(delayMillis)
            }
            "EnableDiscountJobDefault" -> {
                EnableDiscountJob.scheduleDefault(delayMillis)
            }
        }
    }
}
