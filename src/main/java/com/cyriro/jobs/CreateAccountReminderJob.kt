/*
 * A one-shot job that sets the preference showing the create-account card a few days after it is
 * scheduled; its companion schedules or cancels it by tag.
 */
package com.cyriro.jobs

import com.evernote.android.job.Job
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobRequest
import com.cyriro.App
import java.util.concurrent.TimeUnit

class CreateAccountReminderJob : Job() {
  override fun onRunJob(params: Params): Result {
    App.instance.prefs.setShowCreateAccountCard(true)
    return Result.SUCCESS
  }

  companion object scheduler {
    fun schedule(days: Int = 3) {
      // With the default of 3, the window opens 259,200,000 ms from now and closes a day later.
      val millis = TimeUnit.DAYS.toMillis(days.toLong())
      JobRequest.Builder("CreateAccountReminderJob")
        .setExecutionWindow(millis, millis + TimeUnit.DAYS.toMillis(1L))
        .build()
        .schedule()
    }

    fun cancel() {
      JobManager.instance().cancelAllForTag("CreateAccountReminderJob")
    }
  }
}
