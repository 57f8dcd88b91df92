/*
 * After an exam, flushes pending saves and reinitializes Intercom for the current user. For users
 * without premium access who are not yet discount-eligible, it then schedules one of the two
 * discount jobs. Users who have answered all free questions get the all-free discount, which
 * replaces any default one; other users get the default discount if none is pending.
 */
package com.cyriro.jobs

import com.evernote.android.job.Job
import com.evernote.android.job.JobRequest
import com.cyriro.App
import com.cyriro.util.DiscountScheduler
import com.cyriro.util.IntercomHelper
import com.cyriro.util.ParseManager
import com.cyriro.util.PremiumAccessHelper
import timber.log.Timber

class SyncAfterExamJob : Job() {
  override fun onRunJob(params: Params): Result {
    Timber.d("Running SyncAfterExamJob")

    try {
      App.instance.cyriRo.pendingSaver().flush()

      val appUser = App.instance.cyriRo.currentUserQuery().get()
      IntercomHelper.initIntercom(App.instance, appUser)
        .blockingGet()

      if (!PremiumAccessHelper.hasPremiumAccess()) {
        val appMetadata = App.instance.cyriRo.userAppMetadataQuery(appUser).get()
        if (!appMetadata.discountUpgradeEligible) {
          // Having answered all free questions is recorded on the metadata and pinned locally,
          // even when no discount gets scheduled.
          val answeredAllFree = App.instance.cyriRo.hasAnsweredAllFree(true).get()
            .also {
              if (it) {
                appMetadata.experiencedAllFreeQuestions = true
                ParseManager.pinObject("UserAppMetadata", appMetadata)
              }
            }

          // only schedule if discount isn't already scheduled
          if (answeredAllFree && !appMetadata.discountUpgradeEligible && !EnableDiscountJob.EnableDiscountScheduler.isAllFreeScheduled()) {
            // The default request is cancelled so that only the all-free one stays pending.
            EnableDiscountJob.EnableDiscountScheduler.cancelDefault()
            DiscountScheduler.scheduleDiscount(1,
              "EnableDiscountAllFree")
          } else if (!answeredAllFree && !EnableDiscountJob.EnableDiscountScheduler.isDefaultScheduled()) {
            DiscountScheduler.scheduleDiscount(5, "EnableDiscountJobDefault")
          }
        }
      }
    } catch (e: Exception) {
      // A failing step is only logged, the steps after it are skipped, and the job still reports
      // success.
      Timber.e(e)
    }

    return Result.SUCCESS
  }

  companion object scheduler {
    fun schedule() {
      JobRequest.Builder("SyncAfterExamJob")
        .startNow()
        .build()
        .schedule()
    }
  }
}
