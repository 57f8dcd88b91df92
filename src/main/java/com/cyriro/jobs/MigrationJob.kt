/*
 * Runs a one-off data migration chosen by the "migration" extra; only the key migration_188, which
 * clears in-progress exams, does anything.
 */
package com.cyriro.jobs

import com.evernote.android.job.Job
import com.cyriro.cleanup.InProgressExamClearer
import timber.log.Timber

class MigrationJob : Job() {
  override fun onRunJob(params: Params): Result {
    val key = params.extras.getString("migration", null)

    when (key) {
      "migration_188" -> try {
        InProgressExamClearer().clearInProgressExams().blockingAwait()
      } catch (e: Exception) {
        Timber.e(e)
      }

    }
    // Reports success even after a failure, so the job is not retried.
    return Job.Result.SUCCESS
  }

  companion object MigrationScheduler
}
