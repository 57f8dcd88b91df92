/*
 * Once a day, loads the current user and reinitializes Intercom with it, blocking the job thread
 * until that finishes; the companion registers the daily request and reports whether one is
 * pending.
 */
package com.cyriro.jobs

import com.evernote.android.job.DailyJob
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobRequest
import com.cyriro.App
import com.cyriro.util.IntercomHelper
import timber.log.Timber
import java.util.concurrent.TimeUnit

class DailySyncJob : DailyJob() {

  override fun onRunDailyJob(params: Params): DailyJobResult {
    try {
      val appUser = App.instance.cyriRo.currentUserQuery().get()

      IntercomHelper.initIntercom(App.instance, appUser)
        .blockingGet()

    } catch (e: Exception) {
      Timber.e(e)
    }
    // Failures are only logged and the result is still success, which keeps the library repeating
    // the job daily.
    return DailyJobResult.SUCCESS
  }

  companion object scheduler {
    fun schedule() {
      // Start and end are times of day after midnight, so the job runs once between 01:00 and
      // 06:00.
      DailyJob.schedule(
        JobRequest.Builder("DailySyncJob"),
        TimeUnit.HOURS.toMillis(1),
        TimeUnit.HOURS.toMillis(6))
    }

    /**
     * True while at least one pending request with this tag exists.
     */
    fun isScheduled(): Boolean {
      val jobs = JobManager.instance().getAllJobRequestsForTag("DailySyncJob")
      return jobs.isNotEmpty()
    }
  }
}
