/*
 * Shows the question of the day, or a placeholder in its place. onViewCreated picks one of three
 * states: already answered today, the upgrade lock screen, or loading the question. A successful
 * load stores a QuestionMetricPair and attaches a child QuestionFragment, which reports the user's
 * choices through onAnswersChanged and turns on the submit button. Submitting saves the answers
 * and whether they are correct, records analytics, and locks the child in completed mode. It also
 * reassigns the same button to toggle the explanation. Every method that reads question asserts it
 * non-null, so they only work after a load or setQuestion.
 */
package com.cyriro.fragment

import android.app.Activity
import android.app.ActivityOptions
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import butterknife.BindView
import butterknife.OnClick
import timber.log.Timber
import com.cyriro.App
import com.cyriro.R
import com.cyriro.activity.LoadExamActivity
import com.cyriro.activity.QuestionOfTheDayHistoryActivity
import com.cyriro.base.BaseDataHolder
import com.cyriro.base.BasePresenter
import com.cyriro.extensions.autoDisposeWithActivity
import com.cyriro.extensions.isEligibleForUpgrade
import com.cyriro.model.QuestionMetricPair
import com.cyriro.model2.Question
import com.cyriro.util.PremiumAccessHelper
import com.cyriro.util.QuestionValidator
import com.cyriro.util.ReminderHelper
import com.cyriro.versioning.UpdateRequest
import org.greenrobot.eventbus.EventBus
import java.util.Date

class QuestionOfTheDayFragment : BaseFragment(), QuestionFragment.Listener {

    @BindView(R.id.root) lateinit var root: ViewGroup
    @BindView(R.id.progress) lateinit var progress: ProgressBar
    @BindView(R.id.buttonSubmitShowExplanation) lateinit var buttonSubmitShowExplanation: Button

    @BindView(R.id.rootEmpty) lateinit var rootEmpty: ViewGroup
    @BindView(R.id.iconEmpty) lateinit var iconEmpty: ImageView
    @BindView(R.id.textTitleEmpty) lateinit var textTitleEmpty: TextView
    @BindView(R.id.textMessageEmpty) lateinit var textMessageEmpty: TextView

    /**
     * Assigned only in showQuestionFragment. Until a load succeeds, toggleExplanation,
     * updateExplanationButton and showCompletedState throw.
     */
    lateinit var questionFragment: QuestionFragment

    /**
     * Null until the load succeeds or setQuestion is called.
     */
    private var question: QuestionMetricPair? = null
    /**
     * Filled by onAnswersChanged and returned as the same live instance by getAnswers.
     * mutableSetOf keeps insertion order, so toList preserves it.
     */
    private val answers: MutableSet<String> = mutableSetOf() // selected answer choices

    fun setQuestion(q: QuestionMetricPair?) {
        question = q
    }

    /**
     * Opens the screen that loads a practice exam.
     */
    @OnClick(R.id.practice_exam_button)
    fun onPracticeClicked() {
        // Starts the activity with a fade-in/fade-out transition.
        startActivity(LoadExamActivity.newIntent(baseActivity),
                ActivityOptions
                        .makeCustomAnimation(context, R.anim.fade_in, R.anim.fade_out)
                        .toBundle())
    }

    /**
     * Brings up a screen with all previous QOTDs.
     */
    @OnClick(R.id.button_qotd_history)
    fun onQotdHistoryClicked() {
        startActivity(QuestionOfTheDayHistoryActivity.createIntent(baseActivity))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_question_of_the_day, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The answered-today check comes before upgrade eligibility, so a user who has answered
        // today always sees the completion message.
        val userAppMetadata = App.instance.cyriRo.userAppMetadata!!
        if (ReminderHelper.hasAnsweredQotdToday(userAppMetadata)) {
            rootEmpty.visibility = View.VISIBLE
            progress.visibility = View.GONE

            iconEmpty.setImageResource(R.drawable.ic_circle_check)
            textTitleEmpty.setText(R.string.qotd_complete)
            textMessageEmpty.setText(R.string.qotd_complete_message)
        } else if (userAppMetadata.isEligibleForUpgrade(analytics)) {
            rootEmpty.visibility = View.VISIBLE
            progress.visibility = View.GONE

            iconEmpty.setImageResource(R.drawable.ic_lock_outline_white_96dp)
            textTitleEmpty.setText(R.string.qotd_all_free_complete_title)
            textMessageEmpty.setText(R.string.qotd_all_free_complete_message)
        } else {
            // else, attempt to load the question of the day
            loadQuestion()
        }
    }

    /**
     * Loads the question of the day and shows it once available.
     */
    private fun loadQuestion() {
        progress.visibility = View.VISIBLE

        Timber.d("Loading question of the day")
        // Passes true when the user lacks premium access. The subscription is disposed together
        // with the activity's lifecycle.
        App.instance.cyriRo
                .getQuestionOfTheDay(!PremiumAccessHelper.hasPremiumAccess())
                .autoDisposeWithActivity(this)
                .subscribe(object : BaseDataHolder<QuestionMetricPair>() {

                    override fun onError(t: Throwable) {
                        Timber.e(t)
                        // No retry is offered here. question stays null and no child fragment is
                        // attached.
                        progress.visibility = View.GONE
                        Toast.makeText(activity, "Unable to load question of the day", Toast.LENGTH_SHORT).show()
                    }

                    /**
                     * Stores the loaded question and passes it along to the [QuestionFragment].
                     */
                    override fun onSuccess(questionWithMetric: QuestionMetricPair) {
                        setQuestion(questionWithMetric)
                        progress.visibility = View.GONE

                        showQuestionFragment()
                    }
                })
    }

    private fun showQuestionFragment() {
        // attach the question fragment
        var questionFragment = childFragmentManager.findFragmentByTag(QUESTION_FRAGMENT_TAG) as? QuestionFragment
        if (questionFragment == null) {
            questionFragment = QuestionFragment.newInstance(question!!.question, QuestionFragment.Mode.NORMAL, getQuestionDateMillis())
            childFragmentManager.beginTransaction().add(R.id.questionFragment, questionFragment, QUESTION_FRAGMENT_TAG).commitAllowingStateLoss()
        }
        this.questionFragment = questionFragment
    }

    /**
     * Toggles visibility of the explanation..
     */
    fun toggleExplanation() {
        questionFragment.toggleExplanation()
        updateExplanationButton()
    }

    /**
     * Updates the text of the button to Show/Hide Explanation based on the visibility
     * of the explanation.
     */
    fun updateExplanationButton() {
        // Reads the child's state after any toggle, so it has to be called after
        // toggleExplanation.
        if (!questionFragment.isExplanationVisible) {
            buttonSubmitShowExplanation.setText(R.string.show_explanation)
        } else {
            buttonSubmitShowExplanation.setText(R.string.hide_explanation)
        }
    }

    /**
     * Handles the user submitting their answers for the displayed question.
     */
    fun onSubmitClicked() {
        // The order matters. Saving reads the current answers, and showCompletedState reassigns
        // the button so a second tap toggles the explanation rather than resubmitting.
        saveQuestionOfTheDay()
        trackQuestionAttempt()
        showCompletedState()

        // Reports success to the host activity, if still attached.
        activity?.setResult(Activity.RESULT_OK)
    }

    fun saveQuestionOfTheDay() {
        // answer must match the correct set in order for the question to be considered correct
        val isCorrect = QuestionValidator.isCorrectAnswerSet(question!!.question, answers.toList())

        App.instance.cyriRo
                .saveQuestionOfTheDay(question!!, answers.toList(), isCorrect, Date(), getQuestionDateMillis())
                .autoDisposeWithActivity(this)
                .subscribe(object : BasePresenter() {
                    // getCurrentQuestion reads the user metadata as it is at completion time.
                    override fun onComplete() {
                        // cancel QOTD reminders if no longer eligible
                        ReminderHelper.cancelQotdIfIneligible(getCurrentQuestion(), analytics)

                        // the dashboard drops its question of the day card and redraws the daily progress
                        EventBus.getDefault().post(UpdateRequest())
                    }

                    override fun onError(t: Throwable) {
                        Timber.e(t)

                        // Retry calls this method again, which recomputes correctness and the
                        // submission Date. Tracking and the completed state are not repeated.
                        Snackbar.make(root, "Unable to save question of the day", Snackbar.LENGTH_INDEFINITE)
                                .setAction(R.string.retry, { saveQuestionOfTheDay() })
                                .show()
                    }
                })
    }

    fun trackQuestionAttempt() {
        App.instance.analytics.trackQuestionAttempt()
    }

    fun showCompletedState() {
        // lock exam in completed state
        questionFragment.setMode(QuestionFragment.Mode.IS_COMPLETE)

        // submit button should now toggle explanation
        updateExplanationButton()
        buttonSubmitShowExplanation.setOnClickListener { toggleExplanation() }
    }

    override fun onAnswersChanged(answers: Set<String>) {
        // Copies the child's set instead of keeping a reference to it. For example, a report of
        // {"A","C"} after {"A"} leaves answers as {"A","C"}.
        this.answers.clear()
        this.answers.addAll(answers)

        // activate submit button
        buttonSubmitShowExplanation.animate().alpha(1f)
        // Any report enables submission, even an empty set.
        buttonSubmitShowExplanation.setOnClickListener { onSubmitClicked() }
    }

    /**
     * Ignores the question parameter and returns the live set.
     */
    override fun getAnswers(question: Question): Set<String> {
        return answers
    }

    fun getQuestionDateMillis(): Long {
        // Asserts both question and its stored qotdAnswerDate. That stored date, not the
        // submission time, is what the child and the save receive.
        return question!!.metric.qotdAnswerDate!!.time
    }

    companion object {

        /**
         * Tag used to find an existing child QuestionFragment in the child FragmentManager.
         */
        private const val QUESTION_FRAGMENT_TAG = "question_frag"

        /**
         * Creates a QuestionOfTheDayFragment instance.
         */
        fun create(): QuestionOfTheDayFragment = QuestionOfTheDayFragment()
    }
}
