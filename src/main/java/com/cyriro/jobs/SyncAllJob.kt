/*
 * Syncs all local data and then reinitializes Intercom for the current user; its companion starts
 * the job right away.
 */
package com.cyriro.jobs

import com.evernote.android.job.Job
import com.evernote.android.job.JobRequest
import com.cyriro.App
import com.cyriro.util.IntercomHelper
import com.cyriro.util.NetworkUtils
import timber.log.Timber

class SyncAllJob : Job() {
  override fun onRunJob(params: Params): Result {
    Timber.d("Running SyncAllJob")

    // Without a network, the job returns success and does nothing, so no retry follows.
    if (NetworkUtils.isNetworkAvailable(context)) {
      try {
        val dataStore = App.instance.cyriRo
        dataStore.syncer().sync()

        val appUser = dataStore.currentUserQuery().get()
        IntercomHelper.initIntercom(App.instance, appUser)
          .blockingGet()
      } catch (e: Exception) {
        // Reschedule lets the job library retry with its backoff, unlike the other sync jobs.
        return Result.RESCHEDULE
      }

    }

    return Result.SUCCESS
  }

  companion object SyncAllScheduler {
    fun schedule() {
      JobRequest.Builder("SyncAllJob")
        .startNow()
        .build()
        .schedule()
    }
  }
}
