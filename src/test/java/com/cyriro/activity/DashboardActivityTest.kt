/*
 * Tests DashboardActivity under Robolectric against the data layer in Host.app.cyriRo. Each test
 * seeds state first, through the takeExam helper, user metadata, prefs or a content version. It
 * then starts a dashboard and waits with Host.waitFor for work the dashboard finishes later.
 * Finally it checks the gauges, the card stack in adapterCards, the list rows, the drawer badges
 * and the screens opened, as read from Host.nextStarted(). Several tests start a second dashboard
 * to prove that prefs flags written by the first one persist.
 */
package com.cyriro.activity

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import com.cyriro.Host
import com.cyriro.R
import com.cyriro.config.ExamConfig
import com.cyriro.jobs.PromptPassFailJob
import com.cyriro.util.PremiumAccessHelper
import com.cyriro.view.UpgradeBannerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class DashboardActivityTest {

    @Before
    fun setUp() {
        Host.content("1.0.0")
    }

    @After
    fun tearDown() {
        // System properties last for the whole JVM. Clearing s3.root keeps one test's content
        // source from leaking into the next.
        System.clearProperty("s3.root")
        Host.reset()
    }

    @Test
    fun showsProgressFromTheExamHistoryDaysUntilTheExamAndTheQotdNumbers() {
        Host.newUser()
        takeExam(3, 2, premium = false)
        val metadata = Host.app.cyriRo.userAppMetadata!!
        metadata.put("lastQotdAnsweredDate", Date())
        metadata.put("qotdAnsweredTodayCount", 2)
        metadata.attemptedQotDAnswers = 4
        val dashboard = Host.start(DashboardActivity::class.java)
        // One exam of 3 questions with 2 right gives attempted 3 and correct 2. The remaining
        // count of 9 is 12 minus the 3 attempted.
        Host.waitFor("the gauges") { dashboard.textAttempted.text == "3" }
        assertEquals("2", dashboard.textCorrect.text)
        assertEquals("9", dashboard.textRemaining.text)
        assertEquals(String.format(Host.app.getString(R.string.qotd_progress), 2, Host.app.brandConfigHelper.examQuestionCount),
                dashboard.textQotdRemaining.text.toString())
        assertEquals("4", dashboard.textQotdTotal.text)
        assertEquals(Host.app.getString(R.string.tap_to_set), dashboard.textDaysUntilExam.text.toString())

        // Tapping the days card picks the exam date; the count shows at once.
        dashboard.findViewById<View>(R.id.daysUntilExamCardView).performClick()
        Host.settle()
        // The card's click must have opened a DatePickerDialog. The cast fails if any other dialog
        // is the latest one.
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        val date = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 10) }
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH))
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.settle()
        // The date is set to 10 days from today, so the count must read exactly 10. It must also
        // be saved into the user metadata.
        assertEquals("10", dashboard.textDaysUntilExam.text.toString())
        assertNotNull(metadata.scheduledExamDate)

        // Counts above the question total are capped, so nothing remains below zero.
        dashboard.updateProgressGauges(5, 20, 12)
        // The attempted count of 20 is shown as 12 and the remaining count as 0.
        assertEquals(listOf("5", "12", "0"), listOf(dashboard.textCorrect, dashboard.textAttempted, dashboard.textRemaining).map { it.text.toString() })
    }

    @Test
    fun theExamHistoryRowShowsTheAverageScore() {
        Host.newUser()
        takeExam(3, 2, premium = false)
        val dashboard = Host.start(DashboardActivity::class.java)
        Host.waitFor("the history row") { rows(dashboard).isNotEmpty() }
        // The row can appear before its percentage is filled in, so the test waits for the text
        // separately. With 2 of 3 answers right, 66.7% is shown as 67%.
        Host.waitFor("the average") { percent(dashboard) != "" }
        assertEquals("67%", percent(dashboard))
    }

    @Test
    fun freeCardsOpenTheirScreensAndStayDismissed() {
        Host.newUser()
        Host.app.cyriRo.userAppMetadata!!.discountUpgradeEligible = true
        Host.app.prefs.setShowCreateAccountCard(true)
        val controller = Robolectric.buildActivity(DashboardActivity::class.java).setup()
        val dashboard = controller.get()
        Host.settle()
        // The discount card appears only because the user is marked eligible. The create-account
        // card appears only because of its pref. The intro card rests on the metadata's
        // shouldShowFirstLaunchMessage flag, which ends up false afterwards.
        assertEquals(listOf("discount", "qotd", "intro", "create_account"), cards(dashboard))

        val opened = ArrayList<String?>()
        // Each pass clicks the action button on whichever card is currently on top. The screens
        // open in list order, so the first adapter item is the topmost card and leaves first.
        repeat(4) {
            topCard(dashboard).findViewById<View>(R.id.button_card_action).performClick()
            Host.settle()
            opened.add(Host.nextStarted()?.component?.shortClassName)
        }
        assertEquals(listOf(".activity.UpgradeActivity", ".activity.PracticeActivity", ".activity.LoadExamActivity",
                ".activity.SignUpActivity"), opened)
        assertTrue(Host.app.prefs.isDiscountCardDismissed())
        assertFalse(Host.app.cyriRo.userAppMetadata!!.shouldShowFirstLaunchMessage)
        assertFalse(Host.app.prefs.showCreateAccountCard())

        // Back on the dashboard the intro card is taken out of the stack (not added again).
        controller.pause().resume()
        Host.settle()
        assertEquals(listOf("discount", "qotd", "create_account"), cards(dashboard))
        // A fresh dashboard brings back only the question of the day.
        controller.pause().stop().destroy()
        // With every dismissal flag now set, a new dashboard shows only the question of the day.
        assertEquals(listOf("qotd"), cards(Host.start(DashboardActivity::class.java)))
    }

    @Test
    fun premiumCardsFollowThePremiumExamCountAndStayDismissed() {
        Host.newUser()
        PremiumAccessHelper.claimDiscount(Host.app.cyriRo.userAppMetadata!!)
        // Eight premium exams bring up the readiness and builder cards but not the tutors card.
        // Seven more, fifteen in total, also bring up tutors.
        repeat(8) { takeExam(1, 1, premium = true) }
        var dashboard = Host.start(DashboardActivity::class.java)
        Host.waitFor("the readiness card") { "exam_readiness" in cards(dashboard) }
        assertFalse("tutors" in cards(dashboard))
        assertTrue("exam_builder" in cards(dashboard))
        // Showing the readiness card sets the drawer's "new" flag, and the badge reads that flag.
        assertTrue(Host.app.prefs.showExamReadinessNewInNav())
        assertEquals(View.VISIBLE, badge(dashboard, R.id.nav_exam_readiness))
        dashboard.finish()

        repeat(7) { takeExam(1, 1, premium = true) }
        dashboard = Host.start(DashboardActivity::class.java)
        Host.waitFor("the tutors and readiness cards") { cards(dashboard).containsAll(listOf("tutors", "exam_readiness")) }
        // The drawer reads the flag the dashboard wrote, on a new screen too.
        assertEquals(View.VISIBLE, badge(dashboard, R.id.nav_exam_readiness))
        // Closes the top card until the stack is empty. Each close must record its card as shown,
        // so a later dashboard leaves it out.
        while (dashboard.swipeStack.childCount > 0) {
            topCard(dashboard).findViewById<View>(R.id.button_close_card).performClick()
            Host.settle()
        }
        assertTrue(Host.app.prefs.hasShowedTutorCard())
        assertTrue(Host.app.prefs.hasShowedExamReadinessCard())
        assertTrue(Host.app.prefs.hasShowedExamBuilderCard())
        dashboard.finish()

        dashboard = Host.start(DashboardActivity::class.java)
        assertEquals(listOf("qotd"), cards(dashboard))
    }

    @Test
    fun rowsAndExamButtonsOpenTheirScreensAndCustomExamIsForPremiumOnly() {
        Host.newUser()
        var dashboard = Host.start(DashboardActivity::class.java)
        // A free user gets three rows, one of them leading to UnlockMoreActivity. After claiming
        // the discount the same list has two rows.
        Host.waitFor("the rows") { rows(dashboard).size == 3 }
        // Clicks each row in order and pairs the click with the next started intent, so the
        // expected list follows row order.
        val opened = rows(dashboard).map { it.performClick(); Host.nextStarted()?.component?.shortClassName }
        assertEquals(listOf(".activity.ExamHistoryActivity", ".activity.UnlockMoreActivity",
                ".activity.QuestionOfTheDayHistoryActivity"), opened)
        assertEquals(View.GONE, dashboard.buttonCustomExam.visibility)
        dashboard.buttonPracticeExam.performClick()
        assertEquals(".activity.LoadExamActivity", Host.nextStarted()?.component?.shortClassName)
        banner(dashboard.window.decorView)!!.performClick()
        assertEquals(".activity.UpgradeActivity", Host.nextStarted()?.component?.shortClassName)
        dashboard.finish()

        PremiumAccessHelper.claimDiscount(Host.app.cyriRo.userAppMetadata!!)
        dashboard = Host.start(DashboardActivity::class.java)
        Host.waitFor("the rows") { rows(dashboard).size == 2 }
        assertEquals(View.VISIBLE, dashboard.buttonCustomExam.visibility)
        // Premium access hides the upgrade banner and shows the custom exam button.
        assertEquals(View.GONE, banner(dashboard.window.decorView)!!.visibility)
        dashboard.buttonCustomExam.performClick()
        assertEquals(".activity.PracticeActivity", Host.nextStarted()?.component?.shortClassName)
    }

    @Test
    fun thePassFailJobMakesTheDashboardOpenPassExamOnce() {
        Host.newUser()
        PromptPassFailJob.schedule(1000)
        // Runs the scheduled job by its tag, so its effect on the prefs is in place before the
        // dashboard starts.
        Host.runJob("PromptPassFailJob")
        Host.start(DashboardActivity::class.java)
        assertEquals(".activity.PassExamActivity", Host.nextStarted()?.component?.shortClassName)
        Host.start(DashboardActivity::class.java)
        // Reads the queue until a PassExamActivity intent turns up or the queue runs out. Null
        // therefore means the second dashboard never asked for it.
        assertEquals(null, generateSequence { Host.nextStarted() }.firstOrNull { it.component?.shortClassName == ".activity.PassExamActivity" })
    }

    @Test
    fun aNewerPatchIsImportedInPlace() {
        System.clearProperty("s3.root") // the default cloud content: 1.0.1 and 2.0.0 on top of the shipped 1.0.0
        Host.newUser()
        Host.start(DashboardActivity::class.java)
        Host.waitFor("the patch", 60000) { Host.app.cyriRo.getQuestionSetMetadata().blockingGet().version == "1.0.1" }
        // A patch within the same major version is applied without asking, so no alert dialog may
        // be shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun aNewerMajorIsOfferedOnceAndOpensTheRemoteContentUpdate() {
        Host.content("1.0.0", "2.0.0")
        Host.newUser()
        val dashboard = Host.start(DashboardActivity::class.java)
        Host.waitFor("the update dialog") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.settle()
        assertEquals(".activity.RemoteContentUpdateActivity", Host.nextStarted()?.component?.shortClassName)
        // Accepting only opens the update screen and records that 2.0.0 was asked about. The local
        // content stays at 1.0.0.
        assertTrue(Host.app.prefs.hasAskedAboutMajorVersion("2.0.0"))
        assertEquals("1.0.0", Host.app.cyriRo.getQuestionSetMetadata().blockingGet().version)
        dashboard.finish()
        // Clears the recorded dialogs, so the null check below sees only what the second dashboard
        // shows.
        ShadowAlertDialog.reset()
        Host.start(DashboardActivity::class.java)
        Host.settle()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun drawerOpensItsScreensAndShowsTheSettingsBadgeTheDashboardFlagged() {
        Host.newUser()
        // Progress from another question set: the dashboard offers the reset and flags it in the drawer.
        PremiumAccessHelper.claimDiscount(Host.app.cyriRo.userAppMetadata!!)
        // A stored content version of 0.9.0, which differs from the loaded 1.0.0, is what makes
        // the dashboard offer the reset card.
        Host.app.cyriRo.userAppMetadata!!.currentContentVersion = "0.9.0"
        val first = Host.start(DashboardActivity::class.java)
        Host.waitFor("the reset card") { "reset" in cards(first) }
        assertEquals(View.VISIBLE, badge(first, R.id.nav_settings))
        first.finish()
        val dashboard = Host.start(DashboardActivity::class.java)
        // The readiness item's title depends on the brand config, so the expected string is chosen
        // the same way.
        val readinessTitle = if (Host.app.brandConfigHelper.isSubjectFocus) R.string.nav_subject_focus else R.string.nav_exam_readiness
        assertEquals(Host.app.getString(readinessTitle), dashboard.navigationView.menu.findItem(R.id.nav_exam_readiness).title.toString())
        assertEquals(View.VISIBLE, badge(dashboard, R.id.nav_settings))
        assertEquals(View.GONE, badge(dashboard, R.id.nav_exam_readiness))

        // Settings opens on top and clears its badge; the others replace the dashboard.
        navClick(dashboard, R.id.nav_settings)
        assertEquals(".activity.SettingsActivity", Host.nextStarted()?.component?.shortClassName)
        // Settings opens on top of the dashboard. Readiness, below, finishes the dashboard.
        assertFalse(dashboard.isFinishing)
        // Starting SettingsActivity itself is what clears the reset flag, and with it the badge on
        // the still-open dashboard.
        Host.start(SettingsActivity::class.java)
        assertEquals(View.GONE, badge(dashboard, R.id.nav_settings))
        assertFalse(Host.app.prefs.showNewResetSetting())
        navClick(dashboard, R.id.nav_exam_readiness)
        assertEquals(".activity.ExamReadinessActivity", Host.nextStarted()?.component?.shortClassName)
        assertTrue(dashboard.isFinishing)
    }

    /** Takes an exam of [count] questions through the data layer, answering the first [correct] right. */
    private fun takeExam(count: Int, correct: Int, premium: Boolean) {
        val dataStore = Host.app.cyriRo
        val config = ExamConfig().apply { questionCount = count; includedKnowledgeAreas = null }
        val exam = dataStore.createExam(config, premium).blockingGet()
        // Questions are keyed by serial, which each exam question's questionId must match. The !!
        // below throws if it does not.
        val questions = dataStore.getQuestions().blockingGet().associateBy { it.serial }
        exam.questions.forEachIndexed { i, examQuestion ->
            val question = questions[examQuestion.questionId]!!
            examQuestion.answers = if (i >= correct) listOf("not an answer")
                else if (question.answers.isEmpty()) listOf(question.answer) else question.answers
        }
        dataStore.storeExam(exam.exam, exam.questions, premium).blockingGet()
    }

    /**
     * Card ids in adapter order, the same order in which they come off the top of the stack.
     */
    private fun cards(dashboard: DashboardActivity) = dashboard.adapterCards.items.map { it.id }

    /**
     * The last child is drawn over the earlier ones, so it is the card the user can touch.
     */
    private fun topCard(dashboard: DashboardActivity): View = dashboard.swipeStack.getChildAt(dashboard.swipeStack.childCount - 1)

    private fun rows(dashboard: DashboardActivity) = Host.rows(dashboard.list)

    private fun percent(dashboard: DashboardActivity) =
            rows(dashboard)[0].findViewById<TextView>(R.id.text_exam_percent).text.toString()

    private fun banner(view: View): UpgradeBannerView? = Host.find(view, UpgradeBannerView::class.java)

    /**
     * The drawer item's action view serves as its badge, and only its visibility is checked.
     */
    private fun badge(dashboard: DashboardActivity, item: Int) = dashboard.navigationView.menu.findItem(item).actionView.visibility

    /**
     * Clicks the parent row of the TextView whose text equals the item's title, then settles. It
     * throws if no such row is found.
     */
    private fun navClick(dashboard: DashboardActivity, item: Int) {
        val title = dashboard.navigationView.menu.findItem(item).title.toString()
        (Host.find(dashboard.navigationView, TextView::class.java) { it.text.toString() == title }!!.parent as View).performClick()
        Host.settle()
    }
}
