/*
 * Shows one subject's progress: raw counts, a rounded average score, two animated gauges scaled
 * against a full-width gauge, and a list of the subject's topics whose items open an exam screen.
 * The subject does not travel in the intent but through App.instance extras: createIntent stores
 * it, validate pops it into the lateinit field that setupContent reads, and onSaveInstanceState
 * stores it again so a recreated activity can pop it once more.
 */
package com.cyriro.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.BindView
import com.cyriro.App
import com.cyriro.R
import com.cyriro.adapter.KnowledgeAreaExamAdapter
import com.cyriro.adapter.LightGreyDividerDecoration
import com.cyriro.model.KnowledgeAreaSummary
import com.cyriro.ui.GaugeAnimator
import com.cyriro.util.ScoreFormatter

/**
 * Shows progress details for a single subject
 */
class SubjectProgressDetailsActivity : BaseActivity() {

    companion object {

        private const val EXTRA_SUBJECT = "subject"

        fun createIntent(context: Context, subject: KnowledgeAreaSummary): Intent {
            val intent = Intent(context, SubjectProgressDetailsActivity::class.java)
            // The subject is held by App.instance rather than put in the intent. validate pops
            // it back out when the activity starts.
            App.instance.putExtra(EXTRA_SUBJECT, subject)
            return intent
        }
    }

    @BindView(R.id.toolbar) lateinit var toolbar: Toolbar
    @BindView(R.id.swipeRefreshLayout) lateinit var swipeRefreshLayout: SwipeRefreshLayout
    @BindView(R.id.totalQuestionsGauge) lateinit var totalQuestionsGauge: View
    @BindView(R.id.correctQuestionsGauge) lateinit var correctQuestionsGauge: View
    @BindView(R.id.attemptedQuestionsGauge) lateinit var attemptedQuestionsGauge: View
    @BindView(R.id.textSubject) lateinit var textSubject: TextView
    @BindView(R.id.textCorrect) lateinit var textCorrect: TextView
    @BindView(R.id.textAttempted) lateinit var textAttempted: TextView
    @BindView(R.id.textRemaining) lateinit var textRemaining: TextView
    @BindView(R.id.textAverageScore) lateinit var textAverageScore: TextView
    @BindView(R.id.textExamsTaken) lateinit var textExamsTaken: TextView
    @BindView(R.id.list) lateinit var list: RecyclerView

    lateinit var subject: KnowledgeAreaSummary
    lateinit var adapter: KnowledgeAreaExamAdapter

    /**
     * Returns true only when a non-null subject was waiting under EXTRA_SUBJECT, and false
     * otherwise, leaving subject unset; the nullable cast throws if another type was stored under
     * that key.
     */
    override fun validate(savedInstanceState: Bundle?): Boolean {
        (App.instance.popExtra(EXTRA_SUBJECT) as KnowledgeAreaSummary?)?.let {
            subject = it
            return true
        }
        return false
    }

    override fun inflateContent(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_subject_progress_details, parent, false)
    }

    override fun setupContent(view: View, savedInstanceState: Bundle?) {
        toolbar.setTitle(R.string.subject_progress_detail_title)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        // The layout includes a SwipeRefreshLayout, but the pull gesture is turned off here.
        swipeRefreshLayout.isEnabled = false

        textSubject.text = subject.knowledgeArea
        textCorrect.text = "${subject.correctAnswers}"
        textAttempted.text = "${subject.attemptedQuestions}"
        // Remaining is total minus attempted, so 100 total with 40 attempted shows 60.
        textRemaining.text = "${subject.totalQuestions - subject.attemptedQuestions}"

        // Gauges can only be sized once the total gauge has been laid out
        com.commit451.viewtiful.Viewtiful.onViewReady(totalQuestionsGauge, Runnable {
            updateGauges(subject.correctAnswers, subject.attemptedQuestions, subject.totalQuestions)
        })

        val averageScore = ScoreFormatter.ratio(subject.attemptedQuestions, subject.correctAnswers)
        // The ratio is scaled by 100 and rounded, so 0.456 is shown as "46%", and the same value
        // picks the text color.
        textAverageScore.text = "${Math.round(100 * averageScore)}%"
        textAverageScore.setTextColor(ContextCompat.getColor(this, ScoreFormatter.colorForScore(averageScore)))

        textExamsTaken.text = "${subject.topics.size}"


        // The lambda parameter shadows the field, so this.subject is the subject being shown and
        // the lambda's subject is the tapped item.
        adapter = KnowledgeAreaExamAdapter(subject.records, subject.knowledgeArea) { subject ->
            val intent = ExamSubjectActivity.createIntent(this, this.subject.knowledgeArea, subject, this.subject.records)
            startActivity(intent)

        }

        list.run {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(this@SubjectProgressDetailsActivity)
            addItemDecoration(LightGreyDividerDecoration(this@SubjectProgressDetailsActivity))
            adapter = this@SubjectProgressDetailsActivity.adapter
        }

        // Items are set after the adapter is attached, so the list fills from subject.topics while
        // subject.records is what the adapter was built with.
        adapter.setItems(subject.topics)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Store the subject again because validate consumed it. A recreated activity can then
        // pop it once more.
        App.instance.putExtra(EXTRA_SUBJECT, subject)
    }

    /**
     * The caller passes the subject's totalQuestions. Both counts are therefore clamped to the
     * total, so a gauge never goes past the full width.
     */
    private fun updateGauges(correct: Int, attempted: Int, total: Int) = with(this) {
        // Stays -1 when there are no correct answers, so the correct gauge is never animated and
        // keeps the zero alpha set below.
        var correctMargin = -1

        val answered = minOf(correct, total)
        val skipped = minOf(attempted, total)

        val totalWidth = totalQuestionsGauge.width

        // Both gauges start hidden; only gauges given a positive margin are passed to
        // GaugeAnimator.
        correctQuestionsGauge.alpha = 0f
        attemptedQuestionsGauge.alpha = 0f

        var attemptedCount = skipped.toFloat()
        var correctCount = answered.toFloat()

        if (correctCount >= total) {
            correctCount = total.toFloat()
        }
        if (attemptedCount >= total) {
            attemptedCount = total.toFloat()
        }

        // Each visible gauge is at least 50dp wide
        var attemptedMargin: Int
        if (attemptedCount > 0) {
            // The width is the share of the total gauge, e.g. 40 of 100 attempted on a 1000px
            // gauge gives 400px, then raised to 50dp if smaller.
            attemptedMargin = (attemptedCount / total * totalWidth).toInt()
            if (attemptedMargin <= com.commit451.addendum.Addendum.dpToPx(50, this)) {
                attemptedMargin = com.commit451.addendum.Addendum.dpToPx(50, this)
            }
        } else {
            // A value of -1 marks the attempted gauge as not shown. The code below only animates
            // positive margins.
            attemptedMargin = -1
        }
        if (correctCount > 0) {
            correctMargin = (correctCount / total * totalWidth).toInt()
            if (correctMargin <= com.commit451.addendum.Addendum.dpToPx(50, this)) {
                correctMargin = com.commit451.addendum.Addendum.dpToPx(50, this)
            }
        }

        var delay = 0
        if (attemptedMargin > 0) {
            // When the attempted margin is not wider than the correct one, most often because both
            // were raised to the same 50dp minimum M, it is widened so the two stay apart: 2
            // attempted and 1 correct give (1 - 1/2) * 100 = 50, so attempted becomes M + 50,
            // capped at totalWidth.
            if (correctMargin > 0 && attemptedMargin <= correctMargin && attemptedMargin < totalWidth) {
                val proportionalWidth = ((1 - correctCount / attemptedCount) * 100).toInt()
                attemptedMargin += proportionalWidth
                if (attemptedMargin >= totalWidth) {
                    attemptedMargin = totalWidth
                }
            }
            GaugeAnimator.animateGauge(attemptedQuestionsGauge, attemptedMargin, 100)
            // The correct gauge is then given 150 rather than 0, so it starts after the attempted
            // gauge's 100; with no attempted gauge it starts at 0.
            delay += 150
        }

        if (correctMargin > 0) {
            GaugeAnimator.animateGauge(correctQuestionsGauge, correctMargin, delay)
        }
    }
}
