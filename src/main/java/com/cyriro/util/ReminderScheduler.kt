package com.cyriro.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.cyriro.App
import com.cyriro.R
import com.cyriro.activity.LaunchActivity
import com.cyriro.jobs.ScheduledNotificationJob.ScheduledNotificationScheduler
import com.cyriro.model2.UserAppMetadata
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Shows the reminder notifications and schedules them through ScheduledNotificationJob. Each tag
 * has at most one pending chain: scheduling a tag again replaces what was pending.
 */
object ReminderScheduler {

    /**
     * Android keeps the user's notification settings by channel id, so this id must stay the same.
     */
    private const val CHANNEL_ID = "reminders"

    /**
     * ReminderHelper cancels "QOTDReminderJob" by its literal string, so both must change
     * together.
     */
    private const val TAG_QOTD = "QOTDReminderJob"
    private const val TAG_EXAM_DAY = "ExamDayReminderJob"
    private const val TAG_DISCOUNT = "DiscountReminderJob"
    private const val TAG_STUDY = "StudyReminderJob"
    private const val TAG_INACTIVITY = "InactivityReminderJob"

    /**
     * Tapping the notification opens the app; the question of the day reminder opens today's
     * question through LaunchActivity's QOTD action.
     */
    fun showReminderNotification(context: Context, title: String, message: String, tag: String) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val intent = Intent(context, LaunchActivity::class.java)
        if (tag == TAG_QOTD) {
            intent.action = context.getString(R.string.action_qotd)
        }
        // NEW_TASK is needed because the context may not be an activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        // The request code is tag.hashCode(), so each tag keeps one PendingIntent.
        // FLAG_UPDATE_CURRENT swaps in the newest intent, and newer Android versions require a
        // mutability flag.
        val pendingIntent = PendingIntent.getActivity(context, tag.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        // Channels exist from API 26. Creating the channel again on each call keeps any settings
        // the user changed.
        val builder = if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "Reminders", NotificationManager.IMPORTANCE_DEFAULT))
            Notification.Builder(context, CHANNEL_ID)
        } else {
            Notification.Builder(context)
        }
        val notification = builder
                .setSmallIcon(R.drawable.logo_icon)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(Notification.BigTextStyle().bigText(message))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build()
        // One notification per tag: a newer reminder of the same kind replaces the older one.
        manager.notify(tag.hashCode(), notification)
    }

    /**
     * Turns the daily question of the day reminder on or off and saves the choice.
     */
    fun setQotdEnabled(userAppMetadata: UserAppMetadata, enabled: Boolean) {
        userAppMetadata.questionsOfTheDay = enabled
        // The save runs in the background. Scheduling reads the value already set in memory.
        ParseManager.saveObject(userAppMetadata)
        scheduleQotdReminder(userAppMetadata)
    }

    /**
     * Daily at the saved question of the day time while the reminder is on; cancelled when off.
     */
    fun scheduleQotdReminder(userAppMetadata: UserAppMetadata) {
        // Cancelled first, so turning the reminder off leaves nothing pending and turning it on
        // never doubles it.
        ScheduledNotificationScheduler.cancel(TAG_QOTD)
        if (!userAppMetadata.questionsOfTheDay) {
            return
        }
        val context = App.instance
        val at = nextOccurrence(userAppMetadata.qotdTimeCalendar)
        // Repeat code 1 is the same code as DAILY in ReminderFrequencies.
        ScheduledNotificationScheduler.schedule(TAG_QOTD, context.getString(R.string.qotd_question_ready),
                context.getString(R.string.qotd_cta), at, 1)
    }

    /**
     * At the saved study time, repeating by the saved frequency (1 daily, 2 weekly, 3 every 30
     * days). Frequency 0 means no study reminder.
     */
    fun scheduleStudyReminder(userAppMetadata: UserAppMetadata) {
        ScheduledNotificationScheduler.cancel(TAG_STUDY)
        val frequency = userAppMetadata.studyTimeFrequency
        // Only DAILY, WEEKLY and EVERY_30_DAYS schedule. NONE and unknown values stop after the
        // cancel.
        if (frequency !in 1..3) {
            return
        }
        // Seconds after midnight stay below 86400, so toInt keeps the value.
        val at = nextOccurrence(DateUtils.timeOfDayToCalendar(userAppMetadata.studyNotificationTime.toInt()))
        ScheduledNotificationScheduler.schedule(TAG_STUDY, "Time to study",
                "A few practice questions now keep your exam preparation on track.", at, frequency)
    }

    /**
     * One reminder at the exam date itself; a date already past schedules nothing.
     */
    fun scheduleExamDayReminder(context: Context, examDate: Date) {
        ScheduledNotificationScheduler.cancel(TAG_EXAM_DAY)
        val at = Calendar.getInstance()
        at.time = examDate
        // Compared with the exact current time, so an exam time earlier today counts as past.
        if (!at.after(Calendar.getInstance())) {
            return
        }
        ScheduledNotificationScheduler.schedule(TAG_EXAM_DAY, "Exam day",
                "Today is your " + context.getString(R.string.app_name) + " exam. Good luck!", at, 0)
    }

    /**
     * One reminder the brand's reminderDays before the exam date, added beside the exam day
     * reminder; a lead time already past schedules nothing.
     */
    fun scheduleExamLeadAlarm(examDate: Date) {
        val leadDays = App.instance.brandConfigHelper.reminderDays
        val at = Calendar.getInstance()
        at.time = examDate
        // Example: exam in 10 days with reminderDays 3 fires 7 days from now, at the exam's time
        // of day.
        at.add(Calendar.DAY_OF_YEAR, -leadDays)
        if (!at.after(Calendar.getInstance())) {
            return
        }
        ScheduledNotificationScheduler.schedule(TAG_EXAM_DAY, "Your exam is coming up",
                "Your exam is $leadDays days away. Keep practicing!", at, 0)
    }

    /**
     * One reminder when the discount becomes available, daysUntilDiscount days from now.
     */
    fun scheduleDiscountReminder(daysUntilDiscount: Int) {
        ScheduledNotificationScheduler.cancel(TAG_DISCOUNT)
        val context = App.instance
        val at = Calendar.getInstance()
        // Keeps the current time of day. With 0 days it fires at about the current time.
        at.add(Calendar.DAY_OF_YEAR, daysUntilDiscount)
        ScheduledNotificationScheduler.schedule(TAG_DISCOUNT, context.getString(R.string.discount_available),
                context.getString(R.string.discount_message), at, 0)
    }

    /**
     * Rescheduled on every launch, so it fires only after the brand's reminderDays without one,
     * at the user's study time on that day.
     */
    fun scheduleInactivityReminder(context: Context, userAppMetadata: UserAppMetadata) {
        ScheduledNotificationScheduler.cancel(TAG_INACTIVITY)
        val at = DateUtils.timeOfDayToCalendar(userAppMetadata.studyNotificationTime.toInt())
        // Example: study time 18:00 and reminderDays 3 fire three days from today at 18:00.
        at.add(Calendar.DAY_OF_YEAR, App.instance.brandConfigHelper.reminderDays)
        val now = Calendar.getInstance()
        if (!at.after(now)) {
            // With reminderDays 0 and today's time already past, it fires 24 hours from now
            // instead.
            at.timeInMillis = now.timeInMillis + TimeUnit.DAYS.toMillis(1)
        }
        ScheduledNotificationScheduler.schedule(TAG_INACTIVITY, "We miss you",
                "Come back to " + context.getString(R.string.app_name) + " and keep studying for your exam.", at, 0)
    }

    /**
     * Today at the calendar's hour and minute, or tomorrow when that time has passed.
     */
    private fun nextOccurrence(timeOfDay: Calendar): Calendar {
        val at = Calendar.getInstance()
        // Only the hour and minute are used. The saved seconds are dropped.
        at.set(Calendar.HOUR_OF_DAY, timeOfDay.get(Calendar.HOUR_OF_DAY))
        at.set(Calendar.MINUTE, timeOfDay.get(Calendar.MINUTE))
        at.set(Calendar.SECOND, 0)
        at.set(Calendar.MILLISECOND, 0)
        // A time equal to now counts as passed, so the reminder never fires immediately.
        if (!at.after(Calendar.getInstance())) {
            at.add(Calendar.DAY_OF_YEAR, 1)
        }
        return at
    }
}
