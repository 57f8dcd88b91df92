/*
 * Shows one exam's results for a single knowledge area: the exam date and time, the correct and
 * total counts, a percentage score tinted by score, a gauge bar and a list of per-area stats.
 * createIntent puts only the area name in the intent and stores the exam and records on
 * App.instance. validate pops them back and fills the lateinit fields, which setupContent then
 * reads, so validate must succeed first. onSaveInstanceState stores them again for a recreated
 * activity. Taps in the list lead to openExamMetrics or openCategoryMetrics.
 */
package com.cyriro.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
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
import com.cyriro.adapter.KnowledgeAreaAdapter
import com.cyriro.adapter.LightGreyDividerDecoration
import com.cyriro.model.KnowledgeArea
import com.cyriro.model.QuestionRecord
import com.cyriro.model2.Exam
import com.cyriro.stats.TopicStatsCalculator
import com.cyriro.ui.GaugeAnimator
import com.cyriro.util.DateUtils
import com.cyriro.util.ExamFormatter
import com.cyriro.util.QuestionRecordUtil
import com.cyriro.util.ScoreFormatter

class ExamSubjectActivity : BaseActivity() {

    companion object {

        /**
         * The exam and record list are put on App.instance under the same keys that validate pops,
         * so callers must start this intent rather than re-reading those entries themselves.
         */
        fun createIntent(context: Context,
                         knowledgeArea: String,
                         exam: Exam,
                         knowledgeAreaRecords: List<QuestionRecord>): Intent {
            val intent = Intent(context, ExamSubjectActivity::class.java)
            intent.putExtra("knowledge_area", knowledgeArea)
            App.instance.putExtra("exam", exam)
            App.instance.putExtra("knowledge_area_records", knowledgeAreaRecords)
            return intent
        }
    }

    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar
    @BindView(R.id.text_exam_date)
    lateinit var textExamDate: TextView
    @BindView(R.id.correct_questions_gauge)
    lateinit var correctQuestionsGauge: View
    @BindView(R.id.total_questions_gauge)
    lateinit var totalQuestionsGauge: View
    @BindView(R.id.text_correct)
    lateinit var textCorrect: TextView
    @BindView(R.id.text_total)
    lateinit var textTotal: TextView
    @BindView(R.id.text_subject_score)
    lateinit var textSubjectScore: TextView
    @BindView(R.id.list)
    lateinit var list: RecyclerView
    @BindView(R.id.text_exam_time)
    lateinit var textExamTime: TextView

    private lateinit var exam: Exam
    private lateinit var knowledgeArea: String
    private lateinit var knowledgeAreaRecords: List<QuestionRecord>
    private lateinit var adapter: KnowledgeAreaAdapter

    /**
     * Returns true only when the exam, the record list and the area name are all present, and only
     * then assigns the lateinit fields; returning false leaves them unset.
     */
    override fun validate(savedInstanceState: Bundle?): Boolean {
        val exam = App.instance.popExtra("exam") as Exam?
        val records = App.instance.popExtra("knowledge_area_records") as List<QuestionRecord>?
        val knowledgeArea = intent.getStringExtra("knowledge_area");
        if (exam != null && records != null && knowledgeArea != null){
            this.exam = exam
            this.knowledgeAreaRecords = records
            this.knowledgeArea = knowledgeArea
            return true
        } else {
            return false
        }
    }

    override fun inflateContent(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_exam_subject, container, false)
    }

    override fun setupContent(view: View, savedInstanceState: Bundle?) {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        toolbar.title = DateUtils.dateFormat.format(exam.examDate)
        toolbar.subtitle = knowledgeArea
        textExamDate.text = DateUtils.dateFormat.format(exam.examDate)
        textExamTime.text = DateUtils.timeFormat.format(exam.examDate)

        val answers = ExamFormatter.countAnswers(exam, knowledgeAreaRecords, knowledgeArea)
        // The total is passed first and the correct count second; the result is read as a 0 to 1
        // fraction when it is shown as a percentage below.
        val score = ScoreFormatter.ratio(answers.correct + answers.incorrect, answers.correct)

        // Size the gauge once the layout has measured the total gauge
        com.commit451.viewtiful.Viewtiful.onViewReady(correctQuestionsGauge, Runnable {
            setCorrectGaugeWidth(answers.correct, answers.correct + answers.incorrect)
        })
        textCorrect.text = "${answers.correct}"
        textTotal.text = "${answers.correct + answers.incorrect}"
        // For example 2 correct out of 3 gives about 0.667, which times 100 rounds to 67 and shows
        // as 67%.
        textSubjectScore.text = "${Math.round(score * 100)}%"
        val color = ContextCompat.getColor(asContext(), ScoreFormatter.colorForScore(score))
        textSubjectScore.setTextColor(color)

        // onAreaClicked ignores the tapped area and always opens category metrics for this
        // screen's own knowledgeArea.
        adapter = KnowledgeAreaAdapter(R.string.review_full_exam_results, object : KnowledgeAreaAdapter.KnowledgeAreaClickListener {
            override fun onReviewAllClicked() {
                openExamMetrics()
            }

            override fun onAreaClicked(knowledgeArea: KnowledgeArea) {
                openCategoryMetrics()
            }
        })

        list.layoutManager = LinearLayoutManager(this)
        list.addItemDecoration(LightGreyDividerDecoration(this))
        list.adapter = adapter

        // Stats are built from the exam and every record passed in, not from the filtered list
        // used for category metrics.
        val knowledgeAreas = TopicStatsCalculator.statsForExam(exam, knowledgeAreaRecords)
        adapter.setAreas(knowledgeAreas)
    }

    /**
     * Stores the exam and records on App.instance again so a recreated activity's validate can pop
     * them; the area name survives in the intent itself.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        App.instance.putExtra("exam", exam)
        App.instance.putExtra("knowledge_area_records", knowledgeAreaRecords)
    }

    /**
     * Does nothing when numCorrect is 0, so the correct gauge keeps its layout width. total is
     * never below numCorrect here, so the division cannot be by zero. For example, 3 of 4 correct
     * on a 400 px total gauge gives 300 px; any width of 50 dp or less in pixels is animated to
     * that minimum instead.
     */
    private fun setCorrectGaugeWidth(numCorrect: Int, total: Int) {
        if (numCorrect > 0) {
            val ratio = numCorrect.toFloat() / total
            val width = (ratio * totalQuestionsGauge.width).toInt()

            val minWidth = com.commit451.addendum.Addendum.dpToPx(50, this)
            GaugeAnimator.animateGauge(correctQuestionsGauge, if (width > minWidth) width else minWidth, 0)
        }
    }

    fun openExamMetrics() {
        val intent = ExamMetricsDetailActivity.newIntent(this, exam, null)
        startActivity(intent)
    }

    fun openCategoryMetrics() {
        // Only the records that belong to this exam are passed on.
        val intent = ExamMetricsCategoryActivity.createIntent(this,
                exam,
                knowledgeArea,
                QuestionRecordUtil.filterByExam(knowledgeAreaRecords, exam))
        startActivity(intent)
    }
}
