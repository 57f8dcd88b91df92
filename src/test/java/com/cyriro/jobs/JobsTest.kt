/*
 * Background job tests. Each one schedules work through the app's scheduler objects, runs it with
 * Host.runJob, and then checks three things: the returned Job.Result, what the job changed (prefs,
 * premium access, user metadata, files, Intercom state, notifications), and what it left pending
 * in JobManager. pending reads the request for a tag, and notificationTitles reads what was
 * posted. Teardown clears the billing test state as well as Host, because the restore test marks a
 * product as owned.
 */
package com.cyriro.jobs

import android.app.Notification
import android.app.NotificationManager
import com.anjlab.android.iab.v3.BillingProcessor
import com.cyriro.Host
import com.cyriro.Host.runJob
import com.cyriro.R
import com.cyriro.activity.LaunchActivity
import com.cyriro.activity.OnboardingActivity
import com.cyriro.config.ExamConfig
import com.cyriro.util.DiscountScheduler
import com.cyriro.util.ParseManager
import com.cyriro.util.PremiumAccessHelper
import com.cyriro.util.ReminderScheduler
import com.evernote.android.job.Job
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobRequest
import com.evernote.android.job.util.support.PersistableBundleCompat
import io.intercom.android.sdk.experimental.Intercom
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Each job that AppJobCreator maps, scheduled by the app's own scheduler call and run through
 * android-job's own run path (as its job service runs a due request).
 */
@RunWith(RobolectricTestRunner::class)
class JobsTest {

    @After
    fun tearDown() {
        BillingProcessor.testReset()
        Host.reset()
    }

    /**
     * singleOrNull gives null both when no request and when several requests exist for the tag, so
     * a duplicate schedule also fails the assertNotNull checks.
     */
    private fun pending(tag: String): JobRequest? = JobManager.instance().getAllJobRequestsForTag(tag).singleOrNull()

    /**
     * The titles are read from EXTRA_TITLE of every notification that Robolectric's shadow
     * NotificationManager holds.
     */
    private fun notificationTitles(): List<String?> =
            shadowOf(Host.app.getSystemService(NotificationManager::class.java)).allNotifications
                    .map { it.extras.getString(Notification.EXTRA_TITLE) }

    private fun days(n: Long) = TimeUnit.DAYS.toMillis(n)

    @Test
    fun firstLaunchSchedulesTheDailySyncWhichBootsIntercomForTheUser() {
        Host.start(LaunchActivity::class.java)
        // Each poll takes the next started intent, so the wait ends at the first one aimed at
        // OnboardingActivity.
        Host.waitFor("onboarding") { Host.nextStarted()?.component?.className == OnboardingActivity::class.java.name }
        assertTrue(DailySyncJob.scheduler.isScheduled())
        // The first launch also schedules the pass/fail prompt, the purchase restore and the inactivity reminder.
        assertEquals(days(Host.app.brandConfigHelper.getPromptDelayDays().toLong()), pending("PromptPassFailJob")!!.startMs)
        assertNotNull(pending("RestoreIAPJob"))
        assertNotNull(pending("InactivityReminderJob"))

        // Intercom is shut down first so that isBooted afterwards proves the job booted it.
        Intercom.client().shutdown()
        assertEquals(Job.Result.SUCCESS, runJob("DailySyncJob"))
        assertTrue(Intercom.isBooted())
        // The expected Intercom user id is the user's objectId, a dash, then the app id.
        assertEquals(Host.app.cyriRo.user!!.objectId + "-" + Host.app.cyriRo.getAppId(), Intercom.client().settings.userId)
        assertTrue("the next day's run", DailySyncJob.scheduler.isScheduled())
    }

    @Test
    fun restoreIapJobGrantsPremiumOnlyForAnOwnedPurchase() {
        Host.newUser()
        // The app is marked as installed by the Play Store package. With nothing owned yet, the
        // first run succeeds but must leave premium off.
        @Suppress("DEPRECATION") Host.app.packageManager.setInstallerPackageName(Host.app.packageName, "com.android.vending")
        RestoreIAPJob.scheduler.scheduleRestore()
        assertEquals(Job.Result.SUCCESS, runJob("RestoreIAPJob"))
        assertFalse(PremiumAccessHelper.hasPremiumAccess())

        // Only after the test billing processor owns "premium" does a second run grant access.
        // That run is scheduled through schedule() and not scheduleRestore().
        BillingProcessor.testOwnProduct("premium")
        RestoreIAPJob.scheduler.schedule()
        assertEquals(Job.Result.SUCCESS, runJob("RestoreIAPJob"))
        assertTrue(PremiumAccessHelper.hasPremiumAccess())
    }

    @Test
    fun passFailPromptJobSetsThePromptAndNotifies() {
        Host.newUser()
        PromptPassFailJob.scheduler.schedule(days(3))
        // The second call uses the same tag, and the count of one below shows it replaced the
        // first request.
        PromptPassFailJob.scheduler.schedule(days(3))
        assertEquals("rescheduling replaces", 1, JobManager.instance().getAllJobRequestsForTag("PromptPassFailJob").size)
        assertEquals(Job.Result.SUCCESS, runJob("PromptPassFailJob"))
        assertTrue(Host.app.prefs.shouldPromptPassFail())
        assertEquals(listOf(Host.app.getString(R.string.pass_exam_title)), notificationTitles())
    }

    @Test
    fun createAccountReminderJobShowsTheCreateAccountCard() {
        Host.newUser()
        CreateAccountReminderJob.scheduler.schedule()
        // Three days is 259,200,000 ms.
        assertEquals(days(3), pending("CreateAccountReminderJob")!!.startMs)
        assertEquals(Job.Result.SUCCESS, runJob("CreateAccountReminderJob"))
        assertTrue(Host.app.prefs.showCreateAccountCard())
    }

    @Test
    fun syncAfterExamJobUpdatesIntercomAndSchedulesTheDefaultDiscount() {
        Host.newUser()
        Intercom.client().shutdown()
        SyncAfterExamJob.scheduler.schedule()
        assertEquals(Job.Result.SUCCESS, runJob("SyncAfterExamJob"))
        assertTrue(Intercom.isBooted())
        // Not all free questions answered: the default discount, 90% of five days out, and its reminder.
        assertEquals((days(5) * .9).toLong(), pending("EnableDiscountJobDefault")!!.startMs)
        assertNull(pending("EnableDiscountAllFree"))
        assertNotNull(pending("DiscountReminderJob"))
    }

    @Test
    fun enableDiscountJobMakesTheUserEligibleForBothTags() {
        val user = Host.newUser()
        val dataStore = Host.app.cyriRo
        // For each tag, eligibility is set to false and pinned locally before scheduling, so
        // reading true afterwards can only come from that tag's run.
        for (tag in listOf("EnableDiscountJobDefault", "EnableDiscountAllFree")) {
            val metadata = dataStore.userAppMetadataQuery(user).get()
            metadata.discountUpgradeEligible = false
            ParseManager.pinObject("UserAppMetadata", metadata)
            DiscountScheduler.scheduleDiscount(2, tag)
            assertEquals(Job.Result.SUCCESS, runJob(tag))
            assertTrue(tag, dataStore.userAppMetadataQuery(user).get().discountUpgradeEligible)
        }
    }

    @Test
    fun migrationJobClearsTheExamInProgress() {
        Host.newUser()
        val dataStore = Host.app.cyriRo
        dataStore.createExam(ExamConfig.fromMetadata(dataStore.getQuestionSetMetadata().blockingGet()), false).blockingGet()
        assertNotNull(dataStore.inProgressExam().blockingGet())
        // Nothing in the app schedules it any more; a request as its tag and extras describe.
        val extras = PersistableBundleCompat()
        extras.putString("migration", "migration_188")
        // startNow makes the request due at once, so runJob can run it.
        JobRequest.Builder("MigrationJob").setExtras(extras).startNow().build().schedule()
        assertEquals(Job.Result.SUCCESS, runJob("MigrationJob"))
        // The wait ends once inProgressExam's blockingGet throws, which this test reads as no exam
        // left.
        Host.waitFor("the exam in progress to be cleared") { runCatching { dataStore.inProgressExam().blockingGet() }.isFailure }
    }

    @Test
    fun syncAllJobRetriesWithoutAUserAndSyncsWithOne() {
        SyncAllJob.schedule()
        // With no user the job asks to be rescheduled, and the request left behind shows one
        // recorded failure.
        assertEquals(Job.Result.RESCHEDULE, runJob("SyncAllJob"))
        assertEquals("rescheduled for a retry", 1, pending("SyncAllJob")!!.failureCount)

        // The retry request is cancelled so the second schedule leaves only one request for the
        // tag.
        JobManager.instance().cancelAllForTag("SyncAllJob")
        Host.newUser()
        Intercom.client().shutdown()
        SyncAllJob.schedule()
        assertEquals(Job.Result.SUCCESS, runJob("SyncAllJob"))
        assertTrue(Intercom.isBooted())
    }

    @Test
    fun transferImagesJobDownloadsNewAndNewerImagesAndDeletesObsoleteOnes() {
        Host.newUser()
        val files = Host.app.filesDir
        // A modification time of 1000 ms makes the local copy older than the remote one, so it
        // must be replaced by the remote bytes. The file under RK-009 must be deleted.
        val older = File(files, "PM-001/charter.png").apply { parentFile!!.mkdirs(); writeText("old"); setLastModified(1000) }
        val obsolete = File(files, "RK-009/gone.png").apply { parentFile!!.mkdirs(); writeText("gone") }
        TransferImagesJob.schedule("2.0.0")
        assertEquals(Job.Result.SUCCESS, runJob("TransferImagesJob"))
        // The remote images are read from the stubs folder under the working directory.
        val remote = File("stubs/s3/cyriro-content/cyriro/2.0.0/images")
        assertArrayEquals(File(remote, "PM-001/charter.png").readBytes(), older.readBytes())
        assertArrayEquals(File(remote, "PM-101/network.png").readBytes(), File(files, "PM-101/network.png").readBytes())
        assertFalse(obsolete.exists())
    }

    @Test
    fun transferImagesJobReadsEveryListingPageAndKeepsNoFileOfAFailedDownload() {
        Host.newUser()
        val root = java.nio.file.Files.createTempDirectory("s3").toFile()
        val remote = File(root, "cyriro-content/cyriro/9.0.0/images/PM-001").apply { mkdirs() }
        // 1001 objects are one more than the 1000 keys a single S3 listing page returns, so the
        // job must follow the listing to a second page to get all of them.
        repeat(1001) { File(remote, "i$it.png").writeText("$it") }
        // The property points the remote root at the temp folder for this test. It is cleared in
        // finally, together with the folder, so later tests use the stubs folder again.
        System.setProperty("s3.root", root.path)
        try {
            TransferImagesJob.schedule("9.0.0")
            assertEquals(Job.Result.SUCCESS, runJob("TransferImagesJob"))
            assertEquals(1001, File(Host.app.filesDir, "PM-001").list()!!.size)

            // An object listed but gone when it is downloaded (a link to nothing) leaves no empty file to skip next time.
            java.nio.file.Files.createSymbolicLink(File(remote, "lost.png").toPath(), File(root, "nothing").toPath())
            TransferImagesJob.schedule("9.0.0")
            // The result of this run is not asserted; only the missing file is.
            runJob("TransferImagesJob")
            assertFalse(File(Host.app.filesDir, "PM-001/lost.png").exists())
        } finally {
            System.clearProperty("s3.root")
            root.deleteRecursively()
        }
    }

    @Test
    fun scheduledNotificationJobShowsEachReminderAndRepeatsTheRepeatingOnes() {
        Host.newUser()
        val app = Host.app
        val metadata = app.cyriRo.userAppMetadata!!
        // All five reminders are scheduled first, and the study reminder uses a frequency of 2.
        ReminderScheduler.setQotdEnabled(metadata, true)
        metadata.studyTimeFrequency = 2
        ReminderScheduler.scheduleStudyReminder(metadata)
        ReminderScheduler.scheduleExamDayReminder(app, Date(System.currentTimeMillis() + days(10)))
        ReminderScheduler.scheduleDiscountReminder(2)
        ReminderScheduler.scheduleInactivityReminder(app, metadata)

        // Days until the next reminder of the chain; 0 for one-shot reminders.
        val repeats = mapOf("QOTDReminderJob" to 1L, "StudyReminderJob" to 7L, "ExamDayReminderJob" to 0L,
                "DiscountReminderJob" to 0L, "InactivityReminderJob" to 0L)
        // Each reminder is run by its tag. A repeating one must leave an exact request about its
        // interval in days ahead, within a minute, while a one-shot one must leave none.
        for ((tag, repeatDays) in repeats) {
            assertEquals(tag, Job.Result.SUCCESS, runJob(tag))
            val next = pending(tag)
            if (repeatDays == 0L) {
                assertNull(tag, next)
            } else {
                assertTrue(tag, next!!.isExact)
                assertEquals(tag, days(repeatDays).toDouble(), next.startMs.toDouble(), 60000.0)
            }
        }
        // Comparing as a set means one title per reminder is expected, regardless of posting
        // order.
        assertEquals(setOf(app.getString(R.string.qotd_question_ready), "Time to study", "Exam day",
                app.getString(R.string.discount_available), "We miss you"), notificationTitles().toSet())
    }
}
