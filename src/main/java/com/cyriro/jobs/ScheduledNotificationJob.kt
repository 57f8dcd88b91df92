/*
 * Shows a reminder notification built from the title and message extras. For repeating reminders,
 * it schedules the next one under the same tag with the same extras, so the chain continues one
 * request at a time. AppJobCreator sends all five reminder tags here, and the tag also labels the
 * notification.
 */
package com.cyriro.jobs

import com.evernote.android.job.Job
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobRequest
import com.evernote.android.job.util.support.PersistableBundleCompat
import com.cyriro.util.ReminderScheduler
import java.util.Calendar

class ScheduledNotificationJob : Job() {
  override fun onRunJob(params: Params): Result {
    val tag = params.tag
    val title = params.extras.getString("title", null)
    val message = params.extras.getString("message", null)

    // A request missing any of these ends quietly with success and no notification.
    if (tag == null || title == null || message == null) {
      return Result.SUCCESS
    }

    ReminderScheduler.showReminderNotification(context, title, message, tag)

    // Zero means one-shot; values other than 1 to 3 have no next time and end the chain too.
    val frequency = params.extras.getInt("frequency", 0)
    if (frequency in 1..3) {
      val time = Calendar.getInstance()
      // 1 = daily, 2 = weekly, 3 = monthly
      when (frequency) {
        1 -> time.add(Calendar.DAY_OF_YEAR, 1)
        2 -> time.add(Calendar.DAY_OF_YEAR, 7)
        // Monthly is a fixed 30 days, not a calendar month.
        3 -> time.add(Calendar.DAY_OF_YEAR, 30)
      }

      ScheduledNotificationScheduler.schedule(tag, title, message, time, frequency)
    }

    return Result.SUCCESS
  }

  companion object ScheduledNotificationScheduler {
    fun schedule(tag: String, title: String, message: String, at: Calendar, frequency: Int) {
      val extras = PersistableBundleCompat()
      extras.putString("title", title)
      extras.putString("message", message)
      extras.putInt("frequency", frequency)

      val now = Calendar.getInstance()
      JobRequest.Builder(tag)
        .setExtras(extras)
        .setExact(at.timeInMillis - now.timeInMillis)
        .build()
        .schedule()
    }

    fun cancel(tag: String) {
      JobManager.instance().cancelAllForTag(tag)
    }
  }
}
