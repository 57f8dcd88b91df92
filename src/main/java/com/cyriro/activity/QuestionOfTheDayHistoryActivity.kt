/*
 * Shows the user's question-of-the-day history: a sortable list of past question records, counts
 * of attempted and correct answers, a percent-correct figure, a width-animated gauge and the
 * current streak. setupContent must run first, because it fills the sort options, sets order and
 * creates the adapter that loadRecords and the sort dialog depend on. It draws the stats from the
 * stored user metadata first. loadRecords then fetches records for the chosen sort id and, on
 * success, replaces the list and recomputes the stats and streak from those records. Picking a
 * sort option in the toolbar dialog or swiping to refresh reloads the same way.
 */
package com.cyriro.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import butterknife.BindView

import com.afollestad.materialdialogs.MaterialDialog
import com.commit451.addendum.Addendum
import com.cyriro.App
import com.cyriro.R
import com.cyriro.adapter.LightGreyDividerDecoration
import com.cyriro.adapter.QuestionOfTheDayAdapter
import com.cyriro.base.BaseDataHolder
import com.cyriro.extensions.autoDisposeWithActivity
import com.cyriro.model.QuestionRecord
import com.cyriro.model.TitledId
import com.cyriro.ui.GaugeAnimator
import com.cyriro.util.ReminderHelper
import timber.log.Timber

class QuestionOfTheDayHistoryActivity : BaseActivity() {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, QuestionOfTheDayHistoryActivity::class.java)
        }
    }

    @BindView(R.id.totalQuestionsGauge)
    lateinit var totalQuestionsGauge: FrameLayout

    @BindView(R.id.correctQuestionsGauge)
    lateinit var correctQuestionsGauge: View

    @BindView(R.id.listQuestions)
    lateinit var listQuestions: RecyclerView

    @BindView(R.id.textAttempted)
    lateinit var textAttempted: TextView

    @BindView(R.id.textCorrect)
    lateinit var textCorrect: TextView

    @BindView(R.id.textPercentCorrect)
    lateinit var textPercentCorrect: TextView

    @BindView(R.id.rootQuestions)
    lateinit var rootQuestions: ViewGroup

    @BindView(R.id.textCurrentStreak)
    lateinit var textCurrentStreak: TextView

    @BindView(R.id.swipeRefreshLayout)
    lateinit var swipeRefreshLayout: SwipeRefreshLayout

    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar

    lateinit var adapter: QuestionOfTheDayAdapter
    /**
     * The dialog reports choices by their list index, which selectedIndex and sortOptions[which]
     * use, while a choice's id is what goes to getQuestionRecords.
     */
    val sortOptions: MutableList<TitledId> = ArrayList()
    lateinit var order: TitledId

    override fun inflateContent(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_question_of_the_day_history, container, false)
    }

    override fun setupContent(view: View, savedInstanceState: Bundle?) {
        sortOptions.add(TitledId(0, getString(R.string.qotd_history_date_descending)))
        sortOptions.add(TitledId(1, getString(R.string.qotd_history_date_ascending)))
        // List position and id differ here: the third entry carries id 3 and the fourth id 2, so
        // picking the third row requests id 3.
        sortOptions.add(TitledId(3, getString(R.string.qotd_history_incorrect_answers)))
        sortOptions.add(TitledId(2, getString(R.string.qotd_history_correct_answers)))
        // The first entry, id 0, is the default order, and it must be set before the dialog or
        // loadRecords reads order.
        order = sortOptions.first()
        toolbar.setTitle(R.string.qotd_history_title)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        toolbar.inflateMenu(R.menu.filter)
        toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.action_filter -> {
                    // order is only ever assigned an object taken from sortOptions, so indexOf
                    // finds it and the dialog opens with the current choice preselected.
                    val selectedIndex: Int = sortOptions.indexOf(order)
                    MaterialDialog.Builder(this@QuestionOfTheDayHistoryActivity)
                            .title(getString(R.string.qotd_history_sort_questions))
                            .content(R.string.qotd_history_sort_questions_message)
                            .items(sortOptions)
                            .itemsCallbackSingleChoice(selectedIndex) { dialog, itemView, which, text ->
                                if (which != -1) {
                                    // A which of -1 is ignored, so the order and the list stay as
                                    // they were.
                                    order = sortOptions[which]
                                    loadRecords()
                                }
                                true
                            }
                            .positiveText(R.string.ok)
                            .negativeText(R.string.cancel)
                            .show()
                    // Returning true marks the menu click as handled, while other item ids return
                    // false.
                    true
                }
                else -> false
            }
        }
        swipeRefreshLayout.setOnRefreshListener {
            loadRecords()
        }

        adapter = QuestionOfTheDayAdapter { _, questionRecord ->
            startActivity(QuestionOfTheDayDetailActivity.createIntent(this@QuestionOfTheDayHistoryActivity, questionRecord))
        }
        listQuestions.setLayoutManager(LinearLayoutManager(this))
        listQuestions.addItemDecoration(LightGreyDividerDecoration(this))
        listQuestions.setNestedScrollingEnabled(false)
        listQuestions.setAdapter(adapter)
        // The !! throws if the metadata is null; otherwise its stored counts fill the stats before
        // any records arrive.
        val userAppMetadata = App.instance.cyriRo.userAppMetadata!!
        updateStats(userAppMetadata.correctQotDAnswers,
                userAppMetadata.attemptedQotDAnswers)

        loadRecords()
    }

    private fun loadRecords() {
        // The spinner is cleared in both onSuccess and onError, so each load ends with it hidden.
        swipeRefreshLayout.isRefreshing = true
        App.instance.cyriRo
                .getQuestionRecords(order.id)
                .autoDisposeWithActivity(this)
                .subscribe(object : BaseDataHolder<List<QuestionRecord>>() {
                    override fun onSuccess(value: List<QuestionRecord>) {
                        swipeRefreshLayout.isRefreshing = false
                        // An empty result leaves rootQuestions' visibility unchanged, because
                        // nothing here hides it.
                        if (value.isNotEmpty()) {
                            rootQuestions.visibility = View.VISIBLE
                        }
                        adapter.setRecords(value)
                        // Counts the correct answers among the loaded records: for example, 4
                        // records with 3 correct give updateStats(3, 4), which replaces the
                        // metadata figures.
                        var correct = 0
                        value.forEach {
                            if (it.answerRecord.isCorrectAnswer) {
                                correct++
                            }
                        }
                        updateStats(correct, value.size)
                        updateStreak(value)
                    }

                    override fun onError(throwable: Throwable) {
                        Timber.e(throwable)
                        swipeRefreshLayout.isRefreshing = false
                        // The Snackbar stays until dismissed, and its retry action calls
                        // loadRecords again, which restarts the spinner.
                        Snackbar.make(root,
                                R.string.unable_to_load_answers,
                                Snackbar.LENGTH_INDEFINITE)
                                .setAction(R.string.retry, {
                                    loadRecords()
                                })
                                .show()
                    }
                })
    }

    private fun updateStats(correctCount: Int, attemptCount: Int) {
        textCorrect.setText(correctCount.toString())
        textAttempted.setText(attemptCount.toString())

        // -1 means nothing has been attempted yet
        val percentage: Float
        if (attemptCount > 0.toFloat()) {
            percentage = correctCount / attemptCount.toFloat()
        } else {
            percentage = -1f
        }
        // For example, 3 correct of 4 gives 0.75, so correctPercentage is 75 and the text reads
        // 75%.
        val correctPercentage = (percentage * 100).toInt()
        Timber.d("Correct percentage: $correctPercentage")
        // With no attempts correctPercentage is -100, so the earlier percent text is left in
        // place.
        if (correctPercentage >= 0) {
            textPercentCorrect.text = "$correctPercentage%"
        }
        // The gauge is animated only when at least one answer is correct.
        if (correctCount > 0) {
            // The correct gauge never gets narrower than a fixed minimum width
            var correctGaugeWidth = (percentage * totalQuestionsGauge.width).toInt()
            // For example, 10% of a 400 px gauge is 40 px, and if that is no larger than 50 dp in
            // pixels on this screen, the 50 dp width is used instead.
            if (correctGaugeWidth <= Addendum.dpToPx(50, this)) {
                correctGaugeWidth = Addendum.dpToPx(50, this)
            }
            GaugeAnimator.animateGauge(correctQuestionsGauge,
                    correctGaugeWidth,
                    0)
        }
    }

    private fun updateStreak(records: List<QuestionRecord>) {
        val streak = ReminderHelper.countStreakDays(records)
        // A zero streak leaves whatever streak text was shown before.
        if (streak > 0) {
            textCurrentStreak.text = streak.toString()
        }
    }
}
