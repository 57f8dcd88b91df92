/*
 * Turns the tag stored with each scheduled request back into a new job instance when the job
 * library runs it. Every tag here must match the one its scheduler uses, and several tags share
 * one job class.
 */
package com.cyriro.jobs

import com.evernote.android.job.Job
import com.evernote.android.job.JobCreator

class AppJobCreator : JobCreator {
  override fun create(tag: String): Job? {
    // An unrecognized tag returns null, so that request gets no job.
    return when (tag) {
      "QOTDReminderJob", "ExamDayReminderJob", "DiscountReminderJob", "StudyReminderJob",
      "InactivityReminderJob" -> ScheduledNotificationJob()
      "CreateAccountReminderJob" -> CreateAccountReminderJob()
      "SyncAfterExamJob" -> SyncAfterExamJob()
      "MigrationJob" -> MigrationJob()
      "SyncAllJob" -> SyncAllJob()
      "DailySyncJob" -> DailySyncJob()
      "EnableDiscountAllFree", "EnableDiscountJobDefault" -> EnableDiscountJob()
      "RestoreIAPJob" -> RestoreIAPJob()
      "TransferImagesJob" -> TransferImagesJob()
      "PromptPassFailJob" -> PromptPassFailJob()
      else -> null
    }
  }
}
