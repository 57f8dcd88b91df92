/*
 * Shared date formatters and small helpers for day counts, same-day checks and converting seconds
 * since midnight into calendar times.
 */
package com.cyriro.util

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object DateUtils {

    val dateTimeFormat: DateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)

    val dateFormat: DateFormat = SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault())

    val timeFormat: DateFormat = SimpleDateFormat("hh:mm a", Locale.getDefault())

    /**
     * Get the number of days between now and a given date.
     *
     * @param roundToNearest Whether the count should be rounded to the nearest integer, or ceiled
     *                       (true rounds 0.3 -> 0; false ceils 0.3 -> 1)
     * @return The number of days between now and the specified date.
     */
    fun daysUntil(date: Date?, roundToNearest: Boolean): Long {
        val now = Date()
        // A null date, or one not after now (including exactly now), counts as 0 days.
        if (date == null || !now.before(date)) {
            return 0
        }

        val diff = date.time - now.time
        // For example, 2.4 days ahead gives 2 when rounding and 3 when ceiling.
        return if (roundToNearest) {
            Math.round((diff.toDouble() / TimeUnit.DAYS.toMillis(1)))
        } else {
            Math.ceil((diff.toDouble() / TimeUnit.DAYS.toMillis(1))).toLong()
        }
    }

    fun isSameDay(first: Date, second: Date): Boolean {
        val firstCal = Calendar.getInstance()
        firstCal.time = first
        val secondCal = Calendar.getInstance()
        secondCal.time = second
        return isSameCalendarDay(firstCal, secondCal)
    }

    /**
     * Compares year, month and day in each calendar's own time zone, so the result depends on the
     * zones of both calendars.
     */
    fun isSameCalendarDay(firstCal: Calendar, secondCal: Calendar): Boolean {
        val sameYear = firstCal.get(Calendar.YEAR) == secondCal.get(Calendar.YEAR)
        val sameMonth = firstCal.get(Calendar.MONTH) == secondCal.get(Calendar.MONTH)
        val sameDay = firstCal.get(Calendar.DAY_OF_MONTH) == secondCal.get(Calendar.DAY_OF_MONTH)
        return sameYear && sameMonth && sameDay
    }

    /**
     * For example, 1 hour 30 minutes gives 3600 + 1800 = 5400 seconds.
     */
    fun hoursMinutesToSeconds(hours: Int, minutes: Int): Long {
        val hoursToSeconds = TimeUnit.HOURS.toSeconds(hours.toLong())
        val minutesToSeconds = TimeUnit.MINUTES.toSeconds(minutes.toLong())
        return hoursToSeconds + minutesToSeconds
    }

    /**
     * timeOfDay is seconds since midnight: 5400 gives 5400 / 3600 = 1 hour and 1800 / 60 = 30
     * minutes, so 01:30 today, with seconds and milliseconds left at their current values.
     */
    fun timeOfDayToCalendar(timeOfDay: Int): Calendar {
        val calendar = Calendar.getInstance()

        calendar.set(Calendar.HOUR_OF_DAY, timeOfDay / 3600)
        calendar.set(Calendar.MINUTE, timeOfDay % 3600 / 60)

        return calendar
    }

    /**
     * Counts from today at 00:00 but keeps the current second and millisecond, so 5400 lands at
     * about 01:30 today.
     */
    fun dateAfterSeconds(seconds: Long): Date {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.add(Calendar.SECOND, seconds.toInt())
        return calendar.time
    }
}
