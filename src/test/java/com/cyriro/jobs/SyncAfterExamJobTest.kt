/*
 * Checks which discount jobs the after-exam sync leaves behind for a new user, for one whose free
 * questions are all seen, and for one who is already eligible or has claimed the discount. Each
 * test creates the user with Host.newUser, calls SyncAfterExamJob.schedule, runs the job by its
 * tag through Host.runJob, and then reads the pending requests from JobManager. Host.reset runs
 * after every test, so users and scheduled jobs do not carry over from one test to the next.
 */
package com.cyriro.jobs

import com.cyriro.Host
import com.cyriro.Host.runJob
import com.cyriro.model2.QuestionMetrics
import com.cyriro.util.PremiumAccessHelper
import com.evernote.android.job.Job
import com.evernote.android.job.JobManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SyncAfterExamJobTest {

    @After
    fun tearDown() = Host.reset()

    @Test
    fun afterAnExamTheDefaultDiscountIsScheduledAndTheEnableJobMakesTheUserEligible() {
        Host.newUser()
        SyncAfterExamJob.schedule()
        assertEquals(Job.Result.SUCCESS, runJob("SyncAfterExamJob"))
        val enable = jobs().single { it.tag == "EnableDiscountJobDefault" }
        // The default enable job must start at 90% of five days: 432,000,000 ms × 0.9 =
        // 388,800,000 ms.
        assertEquals((TimeUnit.DAYS.toMillis(5) * .9).toLong(), enable.startMs)
        assertEquals(1, jobs().count { it.tag == "DiscountReminderJob" })
        // After the first sync, a fresh user has not yet seen every free question.
        assertFalse(Host.app.cyriRo.userAppMetadata!!.experiencedAllFreeQuestions)

        // Running the enable job makes the user eligible for the discount but grants no premium
        // access.
        assertEquals(Job.Result.SUCCESS, runJob("EnableDiscountJobDefault"))
        assertTrue(Host.app.cyriRo.userAppMetadata!!.discountUpgradeEligible)
        assertFalse(PremiumAccessHelper.hasPremiumAccess())
    }

    @Test
    fun allFreeQuestionsSeenReplacesTheDefaultWithTheOneDayDiscount() {
        Host.newUser()
        SyncAfterExamJob.schedule()
        runJob("SyncAfterExamJob")
        val store = Host.app.cyriRo
        // Pins a metric with experienceCount 1 for each free question, so that every free question
        // now counts as seen when the sync runs again.
        store.getQuestions().blockingGet().filter { it.isFree }.forEach {
            QuestionMetrics.newMetrics(it).apply { experienceCount = 1 }.pin("QuestionMetrics")
        }
        store.clearMemoryCache()
        SyncAfterExamJob.schedule()
        runJob("SyncAfterExamJob")

        assertTrue(store.userAppMetadata!!.experiencedAllFreeQuestions)
        // After the second sync, EnableDiscountAllFree is the only enable job and the default one
        // is gone.
        assertEquals(listOf("EnableDiscountAllFree"), jobs().map { it.tag }.filter { it.startsWith("EnableDiscount") })
        // The one-day delay is also cut to 90%: 86,400,000 ms × 0.9 = 77,760,000 ms.
        assertEquals((TimeUnit.DAYS.toMillis(1) * .9).toLong(), jobs().single { it.tag == "EnableDiscountAllFree" }.startMs)
        // Running the sync twice still leaves exactly one reminder job, not two.
        assertEquals(1, jobs().count { it.tag == "DiscountReminderJob" })
    }

    @Test
    fun premiumOrAlreadyEligibleUsersGetNoDiscountScheduled() {
        Host.newUser()
        val metadata = Host.app.cyriRo.userAppMetadata!!
        metadata.discountUpgradeEligible = true
        SyncAfterExamJob.schedule()
        runJob("SyncAfterExamJob")
        // Clears the eligibility flag before claiming, so that the second run tests claimDiscount
        // alone.
        metadata.discountUpgradeEligible = false
        PremiumAccessHelper.claimDiscount(metadata)
        SyncAfterExamJob.schedule()
        runJob("SyncAfterExamJob")
        assertTrue(jobs().none { it.tag.startsWith("EnableDiscount") || it.tag == "DiscountReminderJob" })
    }

    private fun jobs() = JobManager.instance().allJobRequests
}
