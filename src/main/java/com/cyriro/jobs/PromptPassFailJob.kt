/*
 * When it fires, sets the flag to prompt the user about passing or failing and posts a reminder
 * notification with the pass-exam strings, labelled with the job's tag.
 */
package com.cyriro.jobs

import com.evernote.android.job.Job
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobRequest
import com.cyriro.App
import com.cyriro.R
import com.cyriro.util.ReminderScheduler
import java.util.concurrent.TimeUnit

class PromptPassFailJob : Job() {
  override fun onRunJob(params: Params): Result {
    App.instance.prefs.setShouldPromptPassFail(true)
    val title = context.getString(R.string.pass_exam_title)
    val message = context.getString(R.string.pass_exam_message)
    ReminderScheduler.showReminderNotification(context, title, message, "PromptPassFailJob")
    return Result.SUCCESS
  }

  companion object scheduler {
    /**
     * executionTime is a delay in ms from now, and the window stays open for six hours after it.
     */
    fun schedule(executionTime: Long) {
      // Cancelling first means a new call replaces any earlier pending prompt instead of adding a
      // second one.
      cancel()
      JobRequest.Builder("PromptPassFailJob")
        .setExecutionWindow(executionTime, executionTime + TimeUnit.HOURS.toMillis(6))
        .build()
        .schedule()
    }

    fun scheduleIn(executionTime: Long) = schedule(executionTime)

    private fun cancel() {
      JobManager.instance().cancelAllForTag("PromptPassFailJob")
    }
  }
}
