/*
 * Robolectric tests of the question-of-the-day flow. They cover answering today's question in
 * PracticeActivity, the state a free user reaches after using the free questions, how the data
 * store hands out one question per day, the history screen's counts, gauge, sort orders and detail
 * view, and the streak count in ReminderHelper. Answers are checked on the server side with
 * ParseQuery on "TEPAnswerRecord" as well as on screen. openQotd and answerCorrectly are shared
 * steps: the first finds the fragment actually on screen, and the second answers it and returns
 * the order in which the choices were shown, which the history test compares with the detail
 * screen.
 */
package com.cyriro.fragment

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.cyriro.Host
import com.cyriro.Host.texts
import com.cyriro.Host.rows
import com.cyriro.R
import com.cyriro.activity.DashboardActivity
import com.cyriro.activity.PracticeActivity
import com.cyriro.activity.QuestionOfTheDayDetailActivity
import com.cyriro.activity.QuestionOfTheDayHistoryActivity
import com.cyriro.model.QuestionRecord
import com.cyriro.model2.AnswerRecord
import com.cyriro.model2.Question
import com.cyriro.model2.QuestionMetrics
import com.cyriro.util.ReminderHelper
import com.parse.ParseObject
import com.parse.ParseQuery
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.time.Duration
import java.util.Calendar
import java.util.Date
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class QuestionOfTheDayTest {

    @After
    fun tearDown() = Host.reset()

    /**
     * Fragments can nest, so this flattens each manager's list depth first, with each parent
     * placed before its children.
     */
    private fun allFragments(fragments: List<Fragment>): List<Fragment> =
            fragments.flatMap { listOf(it) + allFragments(it.childFragmentManager.fragments) }

    /**
     * Only a fragment whose view is attached to the window counts, so instances that exist but are
     * not shown are passed over. If none is attached, first throws NoSuchElementException.
     */
    private fun openQotd(): Pair<PracticeActivity, QuestionOfTheDayFragment> {
        val activity = Host.start(PracticeActivity::class.java, PracticeActivity.createIntent(Host.app, true))
        val fragment = allFragments(activity.supportFragmentManager.fragments)
                .filterIsInstance<QuestionOfTheDayFragment>().first { it.view?.isAttachedToWindow == true }
        return activity to fragment
    }

    /** Picks the right answers on screen, submits, and waits until the server holds the answer. */
    private fun answerCorrectly(fragment: QuestionOfTheDayFragment): List<String> {
        // The safe call with == true keeps polling while the answers list is not inflated yet and
        // returns null.
        Host.waitFor("today's question") { fragment.activity!!.findViewById<RecyclerView>(R.id.answersRecyclerView)?.let { it.childCount > 0 } == true }
        val question = fragment.questionFragment.question
        // A question with an empty answers list has its single answer in answer. Otherwise every
        // entry of answers is a right choice and must be picked.
        val right = if (question.answers.isEmpty()) listOf(question.answer) else question.answers
        val list = fragment.questionFragment.view!!.findViewById<RecyclerView>(R.id.answersRecyclerView)
        val choices = right + question.distractors
        // A row is identified by the first of its texts that is one of the choices, so any other
        // label in the row is ignored.
        fun answerOf(row: View) = texts(row).first { it in choices }
        // The order is captured before any click, which is the order the user first saw the
        // answers in.
        val shown = rows(list).map { answerOf(it) }
        // a dimmed "Submit" until an answer is picked
        val submit = fragment.buttonSubmitShowExplanation
        assertEquals(Host.app.getString(R.string.submit_test), submit.text.toString())
        assertTrue(submit.alpha < 1f)
        // Every right answer is clicked in turn, with a settle after each click, so a multi-answer
        // question gets all of its rows picked before submitting.
        right.forEach { answer -> rows(list).first { answerOf(it) == answer }.performClick(); Host.settle() }
        // Advancing the main looper by a second lets delayed work, such as the button brightening,
        // run before its alpha is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1f, submit.alpha)
        submit.performClick()
        // The submit counts as done only once exactly one record for this user and serial exists
        // on the server, not when the screen changes.
        Host.waitFor("the answer on the server") {
            ParseQuery.getQuery<AnswerRecord>("TEPAnswerRecord").whereEqualTo("user", Host.app.cyriRo.user).whereEqualTo("questionSerial", question.serial).count() == 1
        }
        return shown
    }

    @Test
    fun answeringTodaysQuestionSavesItShowsTheExplanationAndClearsTheDashboardCard() {
        Host.newUser()
        Host.start(DashboardActivity::class.java).also {
            assertTrue(texts(it.window.decorView).contains(Host.app.getString(R.string.qotd_question_ready)))
        }
        val (activity, fragment) = openQotd()
        answerCorrectly(fragment)
        val question = fragment.questionFragment.question
        assertTrue("a free user gets a free question", question.isFree)
        // After a correct answer, the hosting activity has set RESULT_OK for whoever started it.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)

        val record = ParseQuery.getQuery<AnswerRecord>("TEPAnswerRecord").whereEqualTo("user", Host.app.cyriRo.user).whereEqualTo("questionSerial", question.serial).first
        assertTrue(record.isQuestionOfTheDayAnswer && record.isCorrectAnswer)
        val metadata = Host.app.cyriRo.userAppMetadata!!
        // The metadata is fetched again by class name and id, so the counters are checked as saved
        // and not as held in memory.
        val onServer = ParseQuery.getQuery<ParseObject>(metadata.className).get(metadata.objectId)
        assertEquals(1, onServer.getInt("attemptedQotDAnswers"))
        assertEquals(1, onServer.getInt("correctQotDAnswers"))
        // The metric for the answered serial must now carry a qotdDate.
        assertTrue(Host.app.cyriRo.getMetrics().blockingGet().first { it.questionSerial == question.serial }.qotdDate != null)
        // the attempt is tracked with the premium status in custom dimension 1
        assertTrue(ShadowLog.getLogsForTag("GAv4").any { "&ea=attempt" in it.msg && "&cd1=non-premium" in it.msg })

        // the submit button now shows the explanation
        fragment.buttonSubmitShowExplanation.performClick()
        Host.settle()
        assertTrue(fragment.questionFragment.isExplanationVisible)
        assertEquals(Host.app.getString(R.string.hide_explanation), fragment.buttonSubmitShowExplanation.text.toString())

        // A fresh dashboard is started so that the card reflects the state after the answer.
        Host.start(DashboardActivity::class.java).also {
            assertFalse(texts(it.window.decorView).contains(Host.app.getString(R.string.qotd_question_ready)))
        }
        // done for today: the tab shows the completed state
        val (_, again) = openQotd()
        assertEquals(View.VISIBLE, again.rootEmpty.visibility)
        assertEquals(Host.app.getString(R.string.qotd_complete), again.textTitleEmpty.text.toString())
    }

    @Test
    fun aFreeUserWhoUsedTheFreeQuestionsSeesTheUpgradeState() {
        Host.newUser()
        // The attempted count is set equal to the brand's examQuestionCount before the tab opens,
        // which the test name treats as every free question used.
        Host.app.cyriRo.userAppMetadata!!.attemptedQotDAnswers = Host.app.brandConfigHelper.examQuestionCount
        val (_, fragment) = openQotd()
        assertEquals(View.VISIBLE, fragment.rootEmpty.visibility)
        assertEquals(Host.app.getString(R.string.qotd_all_free_complete_title), fragment.textTitleEmpty.text.toString())
        fragment.view!!.findViewById<View>(R.id.button_qotd_history).performClick()
        assertEquals(QuestionOfTheDayHistoryActivity::class.java.name, Host.nextStarted()?.component?.className)
    }

    @Test
    fun todaysQuestionStaysUntilAnsweredThenAnUnusedFreeOneFollows() {
        Host.newUser()
        val dataStore = Host.app.cyriRo
        val used = HashSet<String>()
        val free = dataStore.getQuestions().blockingGet().filter { it.isFree }.map { it.serial }.toSet()
        // The loop runs once per free question. Each round asks twice to show the day's question
        // stays the same until it is answered, requires it to be free and not handed out before,
        // and then saves a correct answer using the metric's own qotdAnswerDate time.
        repeat(free.size) {
            val today = dataStore.getQuestionOfTheDay(true).blockingGet()
            assertEquals(today.question.serial, dataStore.getQuestionOfTheDay(true).blockingGet().question.serial)
            assertTrue(today.question.serial in free)
            assertTrue("each day's question is a new one", used.add(today.question.serial))
            dataStore.saveQuestionOfTheDay(today, listOf(today.question.answer), true, Date(), today.metric.qotdAnswerDate!!.time).blockingAwait()
        }
        // Equality with free means every free question was handed out exactly once, with none
        // skipped.
        assertEquals(free, used)
    }

    /**
     * The helper opens the filter dialog from the toolbar menu, picks a list position, confirms
     * with the positive button and settles so the list can re-sort. List positions are not the
     * option ids, as the calls below note.
     */
    private fun pickOrder(activity: QuestionOfTheDayHistoryActivity, position: Int) {
        activity.toolbar.menu.performIdentifierAction(R.id.action_filter, 0)
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        val list = Host.find(dialog.window!!.decorView, ListView::class.java)!!
        list.performItemClick(list, position, position.toLong())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.settle()
    }

    @Test
    fun historyCountsTheAnswersSortsThemFourWaysAndOpensTheDetailInTheOrderSeen() {
        Host.newUser()
        // today's question was handed out at midnight and is answered now
        val handedOut = Host.app.cyriRo.getQuestionOfTheDay(true).blockingGet()
        handedOut.metric.qotdAnswerDate = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0) }.time
        val (_, fragment) = openQotd()
        val seen = answerCorrectly(fragment)
        val first = fragment.questionFragment.question
        // a second, wrong answer, given later
        val dataStore = Host.app.cyriRo
        // Asked after the first answer was saved, the store hands out another question, which is
        // then answered wrongly.
        val second = dataStore.getQuestionOfTheDay(true).blockingGet()
        // Dating this answer one second ahead makes it strictly newer than the first one, which
        // the newest-first order relies on.
        dataStore.saveQuestionOfTheDay(second, listOf("wrong"), false, Date(System.currentTimeMillis() + 1000),
                second.metric.qotdAnswerDate!!.time).blockingAwait()

        val activity = Host.start(QuestionOfTheDayHistoryActivity::class.java)
        Host.waitFor("two rows") { activity.listQuestions.childCount == 2 }
        // Worked numbers: two attempted and one correct give 50%. Both answers fall on today, so
        // the streak is 1, because the streak counts days and not answers.
        assertEquals("2", activity.textAttempted.text.toString())
        assertEquals("1", activity.textCorrect.text.toString())
        assertEquals("50%", activity.textPercentCorrect.text.toString())
        assertEquals("1", activity.textCurrentStreak.text.toString())
        // once laid out, a refresh grows the correct gauge to half the total gauge's width
        activity.swipeRefreshLayout.performRefresh()
        Host.settle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // With one of two correct, the correct gauge should be half the total gauge's width.
        // Requiring that half to exceed 50dp proves the total gauge was laid out at a real width
        // and not zero.
        val half = activity.totalQuestionsGauge.width / 2
        assertTrue(half > com.commit451.addendum.Addendum.dpToPx(50, activity))
        assertEquals(half, activity.correctQuestionsGauge.layoutParams.width)

        // Each row is identified by whichever of the two question texts it shows. The first comes
        // from the fragment's Question and the second from the handed-out record's question.
        fun order() = rows(activity.listQuestions).map { row -> texts(row).first { it == first.question || it == second.question.question } }
        assertEquals(listOf(second.question.question, first.question), order())  // newest first
        pickOrder(activity, 1)
        assertEquals(listOf(first.question, second.question.question), order())  // oldest first
        pickOrder(activity, 2)  // id 3: incorrect answers first
        assertEquals(listOf(second.question.question, first.question), order())
        pickOrder(activity, 3)  // id 2: correct answers first
        assertEquals(listOf(first.question, second.question.question), order())

        // After the last sort, the top row is the first, correct question, so its detail should
        // list the answers in the order answerCorrectly captured.
        rows(activity.listQuestions).first().performClick()
        val intent = Host.nextStarted()!!
        assertEquals(QuestionOfTheDayDetailActivity::class.java.name, intent.component!!.className)
        val detail = Host.start(QuestionOfTheDayDetailActivity::class.java, intent)
        val answers = detail.questionFragment.view!!.findViewById<RecyclerView>(R.id.answersRecyclerView)
        assertEquals("the answers in the order the user saw them", seen, rows(answers).map { row -> texts(row).first { it in seen } })
        // The subtitle must contain today's date in DateUtils.dateFormat, because the answer was
        // given today.
        assertTrue(detail.toolbar.subtitle.toString().contains(com.cyriro.util.DateUtils.dateFormat.format(Date())))
        detail.findViewById<View>(R.id.button_show_explanation).performClick()
        assertTrue(detail.questionFragment.isExplanationVisible)
    }

    /** An answer record as the server hands it back, created [daysAgo] days ago (or without a date). */
    private fun record(daysAgo: Int?): QuestionRecord {
        val json = JSONObject().put("className", "TEPAnswerRecord").put("objectId", "r$daysAgo")
        if (daysAgo != null) {
            // Only the day moves back; the current time of day is kept.
            val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -daysAgo) }
            json.put("createdAt", SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
                    .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(day.time))
        }
        val decoder = Class.forName("com.parse.ParseDecoder")
        val fromJson = ParseObject::class.java.getDeclaredMethod("fromJSON", JSONObject::class.java, String::class.java, decoder)
                .apply { isAccessible = true }
        val answer = fromJson.invoke(null, json, "TEPAnswerRecord", decoder.getMethod("get").apply { isAccessible = true }.invoke(null)) as AnswerRecord
        return QuestionRecord(Question(), answer, QuestionMetrics())
    }

    @Test
    fun theStreakCountsConsecutiveDaysBackFromTodayOrYesterday() {
        Host.newUser()
        // Worked cases: days 0, 1 and 2 run unbroken, so the result is 3, while the repeated day 2
        // counts once and the undated record adds nothing. Days 1, 2 and 4 start from yesterday
        // and break at day 3, giving 2. Days 0 and 2 break at day 1, giving 1. Days 2 and 3
        // include neither today nor yesterday, giving 0.
        assertEquals(3, ReminderHelper.countStreakDays(listOf(record(0), record(1), record(2), record(2), record(null))))
        assertEquals(2, ReminderHelper.countStreakDays(listOf(record(1), record(2), record(4))))
        assertEquals(1, ReminderHelper.countStreakDays(listOf(record(0), record(2))))
        assertEquals(0, ReminderHelper.countStreakDays(listOf(record(2), record(3))))
    }
}
