package com.cyriro.fragment

import timber.log.Timber
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.SwitchCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import butterknife.BindView
import com.cyriro.App
import com.cyriro.R
import com.cyriro.base.BaseDataHolder
import com.cyriro.extensions.autoDisposeWithActivity
import com.cyriro.model.IntPair

/**
 * Lets the user choose the question count, flagged-only mode and timer. Each change is written
 * straight to prefs, so choices persist across launches.
 */
class CreateExamDetailedSettingsFragment : BaseFragment() {

    @BindView(R.id.seekBarQuestionCount) internal lateinit var seekBarQuestionCount: SeekBar
    @BindView(R.id.swipeRefreshLayout) internal lateinit var swipeRefreshLayout: SwipeRefreshLayout
    @BindView(R.id.switchShowFlaggedQuestions) internal lateinit var switchShowFlaggedQuestions: SwitchCompat
    @BindView(R.id.switchTimer) internal lateinit var switchTimer: SwitchCompat
    @BindView(R.id.textNumberOfQuestions) internal lateinit var textNumberOfQuestions: TextView
    @BindView(R.id.textQuestionsAvailable) internal lateinit var textQuestionsAvailable: TextView
    @BindView(R.id.textShowFlaggedQuestions) internal lateinit var textShowFlaggedQuestions: TextView

    lateinit var selectedKnowledgeAreas: List<String>

    /** True if flagged questions should be included in the exam */
    var showFlaggedQuestions: Boolean = false
    /** True if the user wants a timed exam; false otherwise */
    var timerEnabled: Boolean = false
    /** The number of saved questions to include */
    var savedQuestionCount: Int = 0
    /** [IntPair] containing the number of flagged questions and total questions */
    var questionCounts = IntPair(0, 0)

    /* Initializers */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadSelectedKnowledgeAreas()
        showFlaggedQuestions = App.instance.prefs.isExamFlaggedQuestionsOnly()
        savedQuestionCount = App.instance.prefs.getExamQuestionCount()
        timerEnabled = App.instance.prefs.isShowTimer()
    }

    override fun onCreateView(inflater: LayoutInflater,
                              parent: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_create_exam_detailed_settings, parent, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The slider's max depends on the question counts, so it stays disabled until they load.
        // onNext enables it again.
        seekBarQuestionCount.isEnabled = false
        swipeRefreshLayout.setOnRefreshListener {
            loadQuestionCounts()
        }
        switchShowFlaggedQuestions.isChecked = showFlaggedQuestions
        switchTimer.isChecked = timerEnabled
        switchShowFlaggedQuestions.setOnCheckedChangeListener { _, isChecked ->
            showFlaggedQuestions = isChecked
            updateControls()
            App.instance.prefs.setExamFlaggedQuestionsOnly(showFlaggedQuestions)
        }
        switchTimer.setOnCheckedChangeListener { _, isChecked ->
            timerEnabled = isChecked
            App.instance.prefs.setShowTimer(isChecked)
        }
        seekBarQuestionCount.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                val questionCount = progressToQuestionCount(progress)
                textNumberOfQuestions.text = String.format("%d", questionCount)
                // savedQuestionCount stores the question count, not the slider position.
                // restoreSliderProgress converts it back.
                savedQuestionCount = questionCount
                App.instance.prefs.setExamQuestionCount(questionCount)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
        loadQuestionCounts()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Selected knowledge areas may have changed on the other page. They are reloaded, and
        // counts fetched again, each time this page becomes visible.
        if (isVisibleToUser) {
            loadSelectedKnowledgeAreas()
            loadQuestionCounts()
        }
    }

    /* Data Loading */

    private fun loadSelectedKnowledgeAreas() {
        selectedKnowledgeAreas = App.instance.prefs.getKnowledgeAreas()
    }

    private fun loadQuestionCounts() {
        swipeRefreshLayout.isRefreshing = true
        val dataStore = App.instance.cyriRo
        val single = dataStore.countQuestions(selectedKnowledgeAreas)
        // The subscription is disposed with the activity, so callbacks do not touch views after it
        // is gone.
        single.autoDisposeWithActivity(this)
                .subscribe(object : BaseDataHolder<IntPair>() {
                    override fun onError(e: Throwable) {
                        Timber.e(e)
                        swipeRefreshLayout.isRefreshing = false
                        // Stays on screen until the user retries or it is dismissed. Retry repeats
                        // the whole load.
                        Snackbar.make(swipeRefreshLayout, "Unable to load questions", Snackbar.LENGTH_INDEFINITE)
                                .setAction(R.string.retry) { loadQuestionCounts() }
                                .show()
                    }

                    override fun onSuccess(pair: IntPair) {
                        Timber.d("Knowledge area question count: %d", pair.second)
                        Timber.d("Flagged Knowledge area question count: %d", pair.first)
                        questionCounts = pair
                        swipeRefreshLayout.isRefreshing = false
                        seekBarQuestionCount.isEnabled = true
                        updateControls()
                        // This must run after updateControls sets the max. SeekBar clamps progress
                        // to its current max, so a restore against the old max would be cut short.
                        restoreSliderProgress()
                    }
                })
    }

    /* User Interface */

    private fun updateControls() {
        // Update the state of the flagged toggle button
        if (questionCounts.first <= 0) {
            // With no flagged questions the switch is forced off. Unchecking fires the listener
            // above, so this also sets showFlaggedQuestions and its stored preference to false.
            switchShowFlaggedQuestions.isChecked = false
            switchShowFlaggedQuestions.isEnabled = false
            textShowFlaggedQuestions.alpha = 0.6f
        } else {
            switchShowFlaggedQuestions.isChecked = showFlaggedQuestions
            switchShowFlaggedQuestions.isEnabled = true
            textShowFlaggedQuestions.alpha = 1.0f
        }

        // Update the question count TextView
        val questionCount = progressToQuestionCount(seekBarQuestionCount.progress)
        textNumberOfQuestions.text = questionCount.toString()

        // Update the max value of the seekbar
        updateSliderMax()
        // Update the available text
        updateAvailableText()
    }

    /**
     * Updates the max value of the seek bar. If flagged questions are included, the max value
     * is the number of flagged questions available, up to 100. Otherwise, the slider moves in
     * steps of five questions, up to 20 steps.
     */
    private fun updateSliderMax() {
        seekBarQuestionCount.max = maxSliderValue()
    }

    /**
     * Restores the saved question count on the seek bar. If the flagged switch is checked, the
     * saved count is used as the progress directly. Otherwise, it is converted to steps of five.
     */
    private fun restoreSliderProgress() {
        // In flagged mode progress equals the question count. Otherwise each step is five
        // questions.
        if (isFlaggedChecked) {
            seekBarQuestionCount.progress = savedQuestionCount
        } else {
            // Integer division drops remainders. For example, a saved count of 37 restores to step
            // 7, which reads back as 35.
            seekBarQuestionCount.progress = savedQuestionCount / 5
        }
    }

    /** Updates the text describing the number of questions available. */
    private fun updateAvailableText() {
        val str = getString(R.string.question_count_slider_description_unlocked)
        val count = availableQuestionCount()
        textQuestionsAvailable.text = String.format(str, count)
    }

    private val isFlaggedChecked: Boolean
        get() = switchShowFlaggedQuestions.isChecked

    /**
     * Converts a progress value to a question count.
     *
     * @param progress the progress value
     * @return the question count
     */
    private fun progressToQuestionCount(progress: Int): Int {
        var result = progress
        if (isFlaggedChecked) {
            // Slider counts in single units if showing flagged questions.
            if (result == 0) {
                result = 1
            }
        } else {
            // Start at 5, go all the way up to max questions (not max slider value)
            if (result == seekBarQuestionCount.max) {
                result = availableQuestionCount()
            } else if (result == 0) {
                // Step 0 still means five questions, so the smallest non-flagged exam is 5.
                result = 5
            } else {
                result *= 5
            }
        }
        return result
    }

    private fun availableQuestionCount(): Int {
        // Capped at 100 questions. This reads the showFlaggedQuestions field, while the slider
        // mapping reads the switch.
        return if (showFlaggedQuestions) {
            Math.min(100, questionCounts.first)
        } else {
            Math.min(100, questionCounts.second)
        }
    }

    private fun maxSliderValue(): Int {
        return if (showFlaggedQuestions) {
            Math.min(100, questionCounts.first)
        } else {
            // One step per five questions, capped at 20 steps. For example, 87 questions give 17
            // steps, and 300 questions give 20.
            Math.min(20, questionCounts.second / 5)
        }
    }

    companion object {
        fun newInstance(): CreateExamDetailedSettingsFragment {
            return CreateExamDetailedSettingsFragment()
        }
    }

}
