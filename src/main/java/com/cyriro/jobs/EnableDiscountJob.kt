/*
 * Marks the current user's app metadata as eligible for a discount upgrade and pins it locally
 * when one of two tagged requests fires. AppJobCreator maps both tags to this class, so the
 * requests differ only in tag. The companion schedules each tag in a one-hour window, checks
 * whether each is pending, and cancels them.
 */
package com.cyriro.jobs

import com.evernote.android.job.Job
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobRequest
import com.cyriro.App
import com.cyriro.util.ParseManager
import java.util.concurrent.TimeUnit

class EnableDiscountJob : Job() {
  override fun onRunJob(params: Params): Result {
    val appUser = App.instance.cyriRo.currentUserQuery().get()
    val appMetadata = App.instance.cyriRo.userAppMetadataQuery(appUser).get()
    appMetadata.discountUpgradeEligible = true
    ParseManager.pinObject("UserAppMetadata", appMetadata)

    return Result.SUCCESS
  }

  companion object EnableDiscountScheduler {
    /**
     * executionTime is passed as the window start, so it is a delay in ms from now; for example,
     * 3,600,000 runs the job between one and two hours later.
     */
    fun scheduleDefault(executionTime: Long) {
      JobRequest.Builder("EnableDiscountJobDefault")
        .setExecutionWindow(executionTime, executionTime + TimeUnit.HOURS.toMillis(1))
        .build()
        .schedule()
    }

    fun scheduleAllFree(executionTime: Long) {
      JobRequest.Builder("EnableDiscountAllFree")
        .setExecutionWindow(executionTime, executionTime + TimeUnit.HOURS.toMillis(1))
        .build()
        .schedule()
    }

    fun isDefaultScheduled(): Boolean {
      val jobs = JobManager.instance().getAllJobRequestsForTag("EnableDiscountJobDefault")
      return jobs.isNotEmpty()
    }

    fun isAllFreeScheduled(): Boolean {
      val jobs = JobManager.instance().getAllJobRequestsForTag("EnableDiscountAllFree")
      return jobs.isNotEmpty()
    }

    fun cancelDefault() {
      JobManager.instance().cancelAllForTag("EnableDiscountJobDefault")
    }

    /**
     * Clears both tags, whereas cancelDefault leaves any all-free request in place.
     */
    fun cancelAll() {
      cancelDefault()
      JobManager.instance().cancelAllForTag("EnableDiscountAllFree")
    }
  }
}
