/*
 * Downloads images for the app version passed as the "version" extra; its companion starts the job
 * immediately, and the job thread blocks until the download finishes.
 */
package com.cyriro.jobs

import com.evernote.android.job.Job
import com.evernote.android.job.JobRequest
import com.evernote.android.job.util.support.PersistableBundleCompat
import com.cyriro.App
import timber.log.Timber

class TransferImagesJob : Job() {
  override fun onRunJob(params: Params): Result {
    // A request without a version does nothing.
    params.extras.getString("version", null)
      ?.let { version ->
        Timber.d("Starting transfer of images for version: " + version)
        // The download yields a throwable on failure, which is only logged; the job still reports
        // success.
        val throwable = App.instance.versionChecker.downloadImages(version).blockingGet()
        throwable?.let { Timber.e(it) }
      }

    return Result.SUCCESS
  }

  companion object TransferImagesScheduler {
    fun schedule(version: String) {
      val extras = PersistableBundleCompat()
      extras.putString("version", version)

      JobRequest.Builder("TransferImagesJob")
        .setExtras(extras)
        .startNow()
        .build()
        .schedule()
    }
  }
}
