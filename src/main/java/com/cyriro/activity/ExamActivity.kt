/*
 * Runs one timed exam session: it receives an in-progress exam through the intent and its question
 * list through the app's temporary storage, loads the matching questions from the data store, and
 * shows them in a pager of question fragments. The activity is the fragments' listener. It records
 * answers, flags and submissions on the in-progress question objects, then refreshes the
 * navigation bar, progress bar and toolbar title. Elapsed time is the exam's stored duration plus
 * the seconds since the last resume, and the timer is paused during dialogs, shown explanations
 * and activity pauses. Unless the activity is exiting, each pause pins the exam and its questions
 * in the background. Scoring the last question stores the graded exam, deletes the in-progress
 * copy and opens the metrics screen.
 */
package com.cyriro.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.commit451.viewtiful.Viewtiful
import com.commit451.addendum.parceler.getParcelerParcelableExtra
import com.commit451.addendum.parceler.putParcelerParcelableExtra
import com.parse.ParseObject
import com.cyriro.App
import com.cyriro.R
import com.cyriro.adapter.QuestionPagerAdapter
import com.cyriro.base.BaseDataHolder
import com.cyriro.config.ExamDisplayConfig
import com.cyriro.model2.Exam
import com.cyriro.model2.Question
import com.cyriro.extensions.autoDisposeWithActivity
import com.cyriro.extensions.getProgressPercent
import com.cyriro.extensions.isFullyAnswered
import com.cyriro.extensions.isMcrQuestion
import com.cyriro.fragment.QuestionFragment
import com.cyriro.inprogress.InProgressExam
import com.cyriro.inprogress.InProgressExamQuestion
import com.cyriro.jobs.SyncAfterExamJob
import com.cyriro.model.ExamQuestions
import com.cyriro.model.ExamWithRecords
import com.cyriro.model.InProgressQuestion
import com.cyriro.model.QuestionFlags
import com.cyriro.model.QuestionRecord
import com.cyriro.ui.ExamDateDialogs
import com.cyriro.util.ExamFormatter
import com.cyriro.util.PremiumAccessHelper
import com.cyriro.util.QuestionValidator
import com.cyriro.versioning.UpdateChannel
import timber.log.Timber
import io.reactivex.Single
import org.greenrobot.eventbus.EventBus
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

public class ExamActivity : BaseActivity(),
        QuestionFragment.Listener {

    /**
     * The window size is read from the default display on the first progress bar update, and later
     * calls reuse the same Point.
     */
    private val windowSizeLazy: Lazy<Point> = lazy {
        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val output = Point()
        display.getSize(output)
        output
    }

    private val windowSize: Point
        get() {
            return windowSizeLazy.value
        }

    /**
     * Set in setupContent before anything else reads it. The question objects in this list are
     * changed in place by answering, flagging and submitting.
     */
    lateinit var examWithQuestions: ExamQuestions
    lateinit var questionPagerAdapter: QuestionPagerAdapter

    /**
     * Created in setupContent and replaced by startTimer after a pause. pauseTimer sets it to null
     * because a cancelled Timer cannot be scheduled again.
     */
    var examTimer: Timer? = null
    private var isTimerRunning: Boolean = false
    private var isRetaking: Boolean = false
    /**
     * When true, onPause skips pinning, so an exam that was graded or could not load is not saved
     * again as in progress.
     */
    var isExiting: Boolean = false
    /**
     * Null while paused, so getElapsedSeconds returns 0 and a second pause adds nothing more to
     * the duration.
     */
    private var lastResumeTime: Date? = null

    /**
     * Keyed by each question's serial and looked up with an in-progress question's questionId.
     * loadQuestions fills it before the pager is bound.
     */
    lateinit var questions: Map<String, Question>
    lateinit var displayConfig: ExamDisplayConfig
    /**
     * Only non-null after the activity is recreated from saved state, and then it takes priority
     * over the configured starting index.
     */
    private var currentIndex: Int? = null

    @BindView(R.id.button_flag_question) lateinit var buttonFlagQuestion: Button
    @BindView(R.id.button_prev) lateinit var buttonPrev: LinearLayout
    @BindView(R.id.button_show_explanation) lateinit var buttonShowExplanation: Button
    @BindView(R.id.button_submit) lateinit var buttonSubmit: Button
    @BindView(R.id.icon_pause) lateinit var iconPause: ImageView
    @BindView(R.id.progress_bar) lateinit var progressBar: View
    @BindView(R.id.text_exam_timer) lateinit var textExamTimer: TextView
    @BindView(R.id.text_next) lateinit var textNext: TextView
    @BindView(R.id.toolbar) lateinit var toolbar: Toolbar
    @BindView(R.id.view_pager) lateinit var viewPager: ViewPager

    /**
     * A [android.os.Handler] for updating the timer
     */
    @SuppressLint("HandlerLeak")
    private val timerHandler = object : Handler() {
        // Runs on the thread the handler was created on, so ticks sent from the timer thread
        // update the TextView there.
        override fun handleMessage(msg: Message) {
            // After destruction the view is no longer updated and the ticking is stopped.
            if (isDestroyed) {
                examTimer?.cancel()
            } else {
                // The elapsed time shown comes from the stored duration plus the seconds since
                // the last resume. It is not counted per tick, so a late tick cannot drift the
                // value.
                textExamTimer.text = ExamFormatter.formatElapsedTime(examWithQuestions.exam, getElapsedSeconds())
            }
        }
    }

    override fun inflateContent(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_exam, container, false)
    }

    override fun setupContent(view: View, savedInstanceState: Bundle?) {
        displayConfig = intent.getParcelerParcelableExtra<ExamDisplayConfig>(ARG_EXAM_CONFIG)!!
        isRetaking = intent.getBooleanExtra(ARG_EXAM_IS_RETAKING, false)

        val exam = intent.getParcelableExtra<InProgressExam>(ARG_EXAM)!!

        @Suppress("UNCHECKED_CAST")
        val questions = App.instance.popExtra(ARG_EXAM_QUESTIONS)!! as List<InProgressExamQuestion>
        examWithQuestions = ExamQuestions(exam, questions)

        // On recreation the saved pager index is kept, so bindQuestionPager returns to the same
        // question instead of the configured start.
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt(KEY_CURRENT_INDEX, 0)
        }

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        toolbar.inflateMenu(R.menu.view_all)
        toolbar.setOnMenuItemClickListener { item: MenuItem ->
            when (item.itemId) {
                R.id.action_view_all -> {
                    val idx = viewPager.currentItem
                    // One entry per exam question in pager order: its question, its flag, and
                    // whether its answers are correct, with null for questions not yet submitted.
                    val results = examWithQuestions.questions.map {
                        val question = this.questions[it.questionId]!!
                        val isCorrect = when {
                            it.isSubmitted -> QuestionValidator.isCorrectAnswerSet(question, it.answers)
                            else -> null
                        }
                        QuestionFlags(question, it.isFlagged, isCorrect)
                    }
                    // exam mode 1 is "show as you go"
                    val showAnswerStatus = exam.examMode == 1
                    val intent = ExamQuestionListActivity.newIntent(this, results, showAnswerStatus, idx)
                    // The chosen index comes back through onActivityResult under
                    // REQUEST_QUESTION_INDEX_SELECTION.
                    startActivityForResult(intent, REQUEST_QUESTION_INDEX_SELECTION)
                    overridePendingTransition(R.anim.slide_in_bottom, R.anim.do_nothing)
                    true
                }
                else -> false
            }
        }

        textExamTimer.visibility = if (exam.showTimer) View.VISIBLE else View.GONE

        // startTimer reuses this instance on the first resume. Only after a pause is a new one
        // made.
        examTimer = Timer("Exam Timer")

        loadQuestions()
    }

    fun loadQuestions() {
        // defer postpones the blocking fetch until subscription, so nothing is fetched when the
        // Single is built.
        val requestQuestions = Single.defer {
            val ids: List<String> = examWithQuestions.questions.map { it.questionId }
            val questions = dataStore.getQuestions(ids).blockingGet()
            Single.just(questions)
        }
        requestQuestions.autoDisposeWithActivity(this)
                .subscribe(
                        { questions ->
                            val questionsBySerial = questions.associateBy { it.serial }
                            this@ExamActivity.questions = questionsBySerial
                            // An empty result ends the exam with isExiting set, so nothing is
                            // pinned on the way out.
                            if (questionsBySerial.isEmpty()) {
                                toast("Unable to take exam")
                                exitExam()
                            } else {
                                bindQuestionPager()
                            }
                        },
                        {
                            Timber.e(it)
                            toast("Unable to take exam")
                            exitExam()
                        }
                )
    }

    fun bindQuestionPager() {
        val fragmentManager = supportFragmentManager

        // Each in-progress question is paired with its loaded question. A questionId with no match
        // in the map throws here.
        val examQuestions = examWithQuestions.questions.map { InProgressQuestion(it, questions[it.questionId]!!) }
        // A submitted MCR question opens in the complete mode, and every other question uses the
        // exam's mode.
        val questionModeFor = { examQuestion: InProgressQuestion ->
            if (examQuestion.question.isMcrQuestion && examQuestion.inProgressExamQuestion.isSubmitted) {
                QuestionFragment.Mode.IS_COMPLETE
            } else {
                computeMode()
            }
        }

        questionPagerAdapter = QuestionPagerAdapter(fragmentManager, examQuestions, questionModeFor)
        viewPager.adapter = questionPagerAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Every page change refreshes the flag, the buttons, the title, the progress and the
            // timer state.
            override fun onPageSelected(position: Int) = updateNavigation()
            override fun onPageScrollStateChanged(state: Int) {}
        })

        updateProgressBar()

        // Example: after recreation on question 7 the saved index 6 is used, while a fresh start
        // uses the config's starting index.
        val startIndex = currentIndex ?: displayConfig.startingIndex
        viewPager.setCurrentItem(startIndex, false)
        // Called directly so the controls match the page even when selecting it triggers no page
        // change.
        updateNavigation()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_CURRENT_INDEX, viewPager.currentItem)

        // The question list is put back into the app's temporary storage. The recreated activity's
        // setupContent pops it from there under the same key.
        App.instance.putExtra(ARG_EXAM_QUESTIONS, examWithQuestions.questions)
    }

    override fun onResume() {
        super.onResume()
        resumeTimer()
    }

    override fun onPause() {
        // pauseTimer runs first so the seconds since the last resume are added to durationSeconds
        // before the exam is pinned.
        pauseTimer()

        if (!isExiting) {
            // Pinning stores the exam and its questions locally under these labels, so progress
            // survives leaving the activity.
            examWithQuestions.exam.pinInBackground("InProgressExam")
            ParseObject.pinAllInBackground("InProgressExamQuestion", examWithQuestions.questions)
        }

        super.onPause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_QUESTION_INDEX_SELECTION -> {
                if (resultCode == Activity.RESULT_OK) {
                    // -1 is the default when no index is returned, and it is ignored.
                    val index = data!!.getIntExtra("index", -1)
                    if (index > -1) {
                        viewPager.setCurrentItem(index, true)
                    }
                }
            }
        }
    }

    @OnClick
    fun onNextClicked() {
        // On the last question Next acts as Score. The timer is paused, and an exam with
        // unanswered questions asks for confirmation first.
        if (viewPager.currentItem == examWithQuestions.questions.size - 1) {
            pauseTimer()

            if (!examWithQuestions.isFullyAnswered) {
                AlertDialog.Builder(this)
                        .setTitle(getString(R.string.exam_in_progress))
                        .setMessage(getString(R.string.confirm_unfinished_exam_submission))
                        .setNegativeButton(getString(R.string.cancel)) { dialog, which -> resumeTimer() }
                        .setPositiveButton(getString(R.string.submit_test)) { dialog, which -> gradeExam() }
                        .show()
            } else {
                gradeExam()
            }
        } else {
            // On any other question Next advances one page, and onPageSelected then refreshes the
            // navigation.
            viewPager.setCurrentItem(viewPager.currentItem + 1, true)
        }
    }

    override fun onBackPressed() {
        // The timer stays paused while the quit dialog is shown. Quitting finishes without
        // isExiting, so onPause still pins the progress.
        pauseTimer()

        AlertDialog.Builder(this)
                .setTitle(getString(R.string.exam_in_progress))
                .setMessage(getString(R.string.confirm_quit_exam))
                .setNegativeButton(getString(R.string.cancel)) { _, _ -> resumeTimer() }
                .setPositiveButton(getString(R.string.quit)) { _, _ -> finish() }
                .show()
    }

    @OnClick
    fun onPreviousClicked() {
        // The previous button is hidden on the first page, so this is not reached there from the
        // button.
        viewPager.setCurrentItem(viewPager.currentItem - 1, true)
    }

    @OnClick
    fun onShowExplanationClicked() {
        toggleExplanation()
    }

    @OnClick
    fun onFlagQuestionClicked() {
        val question = getCurrentQuestion()
        // Toggles the flag so that true becomes false and false becomes true. With no current
        // question nothing is set.
        question?.isFlagged = question?.isFlagged == false
        updateFlagButton()
    }

    @OnClick
    fun onSubmitClicked() {
        val question = getCurrentQuestion()
        // Used for MCR questions in show-as-I-go mode, where answering alone does not submit.
        // After submitting, the refresh hides the submit button and the page switches to the
        // complete mode.
        question?.isSubmitted = true
        updateNavigation()
        questionPagerAdapter.getCurrentFragment()?.setMode(QuestionFragment.Mode.IS_COMPLETE)
    }

    /**
     * Pauses the exam timer
     */
    private fun pauseTimer() {
        // Example: a stored duration of 120 s with a resume 45 s ago leaves durationSeconds at
        // 165.
        examWithQuestions.exam.durationSeconds += getElapsedSeconds()
        // the elapsed time is now part of the duration and must not be counted again
        lastResumeTime = null
        iconPause.animate().alpha(1f)
        // cancel drops the scheduled tick task, and purge removes cancelled tasks from the timer's
        // queue.
        examTimer?.cancel()
        examTimer?.purge()
        examTimer = null
        isTimerRunning = false
    }

    private fun getElapsedSeconds(): Long {
        var elapsed = 0L
        if (lastResumeTime != null) {
            // Milliseconds are truncated to whole seconds, so 45,900 ms since the resume gives 45.
            val duration = Date().time - lastResumeTime!!.time
            elapsed = TimeUnit.MILLISECONDS.toSeconds(duration)
        }
        return elapsed
    }

    /**
     * Resumes the exam timer
     */
    private fun resumeTimer() {
        // Starts a new counting period. pauseTimer must have run before this so the previous
        // period is already in the duration.
        lastResumeTime = Date()

        // The guard keeps a second tick task off the timer when resume is called while it is
        // already running.
        if (!isTimerRunning) {
            startTimer()
        }
        iconPause.animate().alpha(0f)
    }

    private fun updateNavigation() {
        updateFlagButton()

        // Example: with 20 questions the last page is index 19, where the label becomes SCORE.
        if (viewPager.currentItem == examWithQuestions.questions.size - 1) {
            textNext.text = "SCORE"
            textNext.setTextColor(ContextCompat.getColor(this, R.color.primary))
        } else {
            textNext.setText(R.string.next)
            textNext.setTextColor(ContextCompat.getColor(this, R.color.slate))
        }

        // The back button is hidden on the first page. On later pages it fades in only if it was
        // hidden, so it does not flicker on every page change.
        if (viewPager.currentItem == 0) {
            Timber.d("Hiding back button since on first item")
            Viewtiful.setGone(buttonPrev)
        } else if (buttonPrev.visibility == View.GONE) {
            buttonPrev.alpha = 0f
            buttonPrev.visibility = View.VISIBLE
            buttonPrev.animate().alpha(1f)
        }

        val totalQuestions = examWithQuestions.questions.size
        val questionNumber = viewPager.currentItem + 1
        // Example: index 4 of 20 questions shows 5/20.
        toolbar.setTitle("$questionNumber/$totalQuestions")

        updateProgressBar()

        if (canShowExplanation()) {
            buttonShowExplanation.visibility =  View.VISIBLE
        } else {
            buttonShowExplanation.visibility = View.GONE
        }

        val q = getCurrentQuestion()
        // The submit button appears only in show-as-I-go mode, for an MCR question that has at
        // least one answer and has not been submitted.
        val showSubmitButton = if (computeMode() == QuestionFragment.Mode.SHOW_AS_I_GO) {
            questions[q?.questionId]?.isMcrQuestion == true && q?.answers?.isNotEmpty() == true && q.isSubmitted == false
        } else false

        if (showSubmitButton) {
            buttonSubmit.visibility = View.VISIBLE
        } else {
            buttonSubmit.visibility = View.GONE
        }

        updateExplanationButton()

        // Any navigation refresh restarts a paused timer, for example after leaving a page whose
        // shown explanation had paused it.
        if (isTimerRunning.not()) {
            resumeTimer()
        }
    }

    fun updateFlagButton() {
        val question = getCurrentQuestion()
        val stringId = if (question?.isFlagged == true) R.string.unflag_question else R.string.flag_question
        buttonFlagQuestion.setText(stringId)
    }

    private fun updateProgressBar() {
        val lp = progressBar.layoutParams

        // Example: a 1080 px wide window at 25 percent progress gives a 270 px bar.
        val w = windowSize.x
        val progress = examWithQuestions.getProgressPercent().toDouble()
        lp.width = (w * (progress / 100)).toInt()

        progressBar.requestLayout()
    }

    private fun gradeExam() {
        startGimbal()

        val loadingDialog = ExamDateDialogs.showLoadingDialog(this, getString(R.string.grading_exam), false)
        // Storing and deleting run blocking and in order inside defer when subscribed. The
        // in-progress copy is deleted only after the graded exam is stored.
        val requestStoreExam = Single.defer {
            val start = System.currentTimeMillis()
            Timber.d("Took ${System.currentTimeMillis() - start}ms to fetch the exam history and metrics")
            val examWithRecords = dataStore.storeExam(examWithQuestions.exam, examWithQuestions.questions, PremiumAccessHelper.hasPremiumAccess()).blockingGet()
            Timber.d("Exam graded. Deleting...")
            dataStore.deleteInProgressExam().blockingAwait()
            Single.just(examWithRecords)
        }

        requestStoreExam.autoDisposeWithActivity(this).subscribe(object : BaseDataHolder<ExamWithRecords>() {

            override fun onSuccess(examWithRecords: ExamWithRecords) {
                // Show the user the exam metrics
                isExiting = true
                stopGimbal()
                loadingDialog.dismiss()
                trackExamCompleted()

                SyncAfterExamJob.scheduler.schedule()

                openExamMetrics(examWithRecords.exam, examWithRecords.records)

                // An UpdateChannel event is posted on the default EventBus for subscribers
                // elsewhere in the app.
                EventBus.getDefault().post(UpdateChannel())

                finish()
            }

            override fun onError(t: Throwable) {
                stopGimbal()
                loadingDialog.dismiss()
                Timber.e(t, "couldn't store exam")

                // The snackbar stays until acted on, and Retry runs the whole grading again.
                Snackbar.make(root, R.string.unable_to_save_exam, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.retry) { gradeExam() }
                        .show()
            }
        })
    }

    override fun onAnswersChanged(answers: Set<String>) {
        val question = getCurrentQuestion()!!
        // The fragment's answers replace the stored list for the current question.
        question.answers = answers.toList()

        val serverQuestion = questions[question.questionId]!!
        // For non-MCR questions, or outside show-as-I-go mode, any answer change counts as
        // submitted. An MCR question in show-as-I-go mode waits for the submit button. The != true
        // check treats a null flag as not MCR.
        if (serverQuestion.isMcrQuestion != true || computeMode() != QuestionFragment.Mode.SHOW_AS_I_GO) {
            question.isSubmitted = true
        }

        updateNavigation()
    }

    override fun getAnswers(question: Question): Set<String> {
        // Matches the question's serial against questionId, the same pairing the questions map
        // uses. A question not in the exam throws.
        val examQuestion = examWithQuestions.questions.firstOrNull { it.questionId == question.serial }!!
        return examQuestion.answers.toSet()
    }

    private fun canShowExplanation(): Boolean {
        val userQuestion: InProgressExamQuestion = getCurrentQuestion()!!
        val serverQuestion: Question = questions[userQuestion.questionId]!!

        val hasAnswer = userQuestion.answers.isNotEmpty()
        val showingAsYouGo = computeMode() == QuestionFragment.Mode.SHOW_AS_I_GO

        // In show-as-I-go mode with an answer, an MCR question allows the explanation only once
        // submitted, and any other question allows it right away.
        return if (hasAnswer && showingAsYouGo) {
            when (serverQuestion.isMcrQuestion) {
                true -> userQuestion.isSubmitted
                else -> true
            }
        } else computeMode() == QuestionFragment.Mode.IS_COMPLETE
    }

    private fun toggleExplanation() {
        val fragment = questionPagerAdapter.getCurrentFragment()
        // Time spent reading an explanation is not counted: the timer pauses while the explanation
        // is visible and resumes when it is hidden.
        fragment?.toggleExplanation()
        if (fragment?.isExplanationVisible == true)
            pauseTimer()
        else
            resumeTimer()

        updateExplanationButton()
    }

    private fun updateExplanationButton() = if (!isExplanationShown()) {
        buttonShowExplanation.setText(R.string.show_explanation)
    } else {
        buttonShowExplanation.setText(R.string.hide_explanation)
    }

    private fun isExplanationShown(): Boolean {
        // No current fragment counts as no explanation shown.
        return questionPagerAdapter.getCurrentFragment()?.isExplanationVisible ?: false
    }

    /**
     * Only exam mode 1 maps to show-as-I-go. Every other value, including unknown ones, gives the
     * normal mode.
     */
    private fun computeMode(): QuestionFragment.Mode = when (examWithQuestions.exam.examMode) {
        1 -> QuestionFragment.Mode.SHOW_AS_I_GO
        else -> QuestionFragment.Mode.NORMAL
    }

    private fun openExamMetrics(exam: Exam, records: List<QuestionRecord>) {
        val intent = ExamMetricsDetailActivity.newIntent(this, exam, records)
        startActivity(intent)
        finish()
    }

    private fun trackExamCompleted() {
        App.instance.analytics.trackExamCompleted()
    }

    /**
     * Starts the ticker
     */
    private fun startTimer() {
        Timber.d("Starting timer")
        isTimerRunning = true
        if (examTimer == null) {
            // a paused timer was cancelled, so a new one is needed
            examTimer = Timer("Exam Timer")
        }
        // Ticks start immediately and repeat every 1000 ms on the timer's thread. Each posts
        // message 1 to timerHandler, which redraws the elapsed time.
        examTimer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                timerHandler.obtainMessage(1).sendToTarget()
            }
        }, 0, 1000)
    }

    private fun exitExam() {
        isExiting = true
        finish()
    }

    /**
     * Null when the pager index has no matching exam question.
     */
    private fun getCurrentQuestion(): InProgressExamQuestion? = examWithQuestions.questions.getOrNull(viewPager.currentItem)

    companion object {

        fun newIntent(context: Context,
                      exam: InProgressExam,
                      examQuestions: List<InProgressExamQuestion>,
                      displayConfig: ExamDisplayConfig,
                      isRetaking: Boolean?): Intent {
            val intent = Intent(context, ExamActivity::class.java)
            // The exam travels in the intent as a Parcelable.
            intent.putExtra(ARG_EXAM, exam)
            // The question list is handed over through the app's temporary storage rather than the
            // intent, and setupContent pops it there.
            App.instance.putExtra(ARG_EXAM_QUESTIONS, examQuestions)
            intent.putParcelerParcelableExtra(ARG_EXAM_CONFIG, displayConfig)
            intent.putExtra(ARG_EXAM_IS_RETAKING, isRetaking)
            return intent
        }

        /**
         * The extra containing the struct [InProgressExam]
         */
        private val ARG_EXAM = "exam"

        /**
         * The key of the list of [InProgressExamQuestion]. The app's temporary storage is
         * used instead of an extra to handle the giant exam questions list.
         */
        private val ARG_EXAM_QUESTIONS = "exam_questions"

        /**
         * A boolean extra denoting if this exam is being retaken
         */
        private val ARG_EXAM_IS_RETAKING = "examIsRetaking"

        /**
         * A Parceler-wrapped [ExamDisplayConfig] containing exam display information like the starting index
         */
        private val ARG_EXAM_CONFIG = "examConfig"

        /**
         * A key for saving the viewpager index
         */
        private val KEY_CURRENT_INDEX = "current_index"

        // Request code that onActivityResult matches for the question list's result.
        private val REQUEST_QUESTION_INDEX_SELECTION = 1
    }
}
