/*
 * Shows a summary of one finished exam (date, score, time spent, a proportional correct-answers
 * gauge) and a per-knowledge-area breakdown, and lets the user retake the exam or open one area.
 * The Exam and an optional record list are passed through App.instance's extra store under string
 * keys, not through the Intent; validate pops the exam and setupContent pops the records. Without
 * passed records, loadExamData fetches answer records, questions and metrics and combines them;
 * with them, area stats are computed directly. Retake and area navigation do nothing useful until
 * records is non-null, and onSaveInstanceState stores both values again so they can be popped on
 * recreation.
 */
package com.cyriro.activity

import android.app.ActivityOptions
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
import android.widget.Toast

import butterknife.BindView
import butterknife.OnClick

import com.cyriro.App
import com.cyriro.R
import com.cyriro.adapter.KnowledgeAreaAdapter
import com.cyriro.adapter.LightGreyDividerDecoration
import com.cyriro.base.BaseDataHolder
import com.cyriro.config.ExamConfig
import com.cyriro.config.ExamDisplayConfig
import com.cyriro.model2.AnswerRecord
import com.cyriro.model2.Exam
import com.cyriro.model2.Question
import com.cyriro.model2.QuestionMetrics
import com.cyriro.extensions.autoDisposeWithActivity
import com.cyriro.model.KnowledgeArea
import com.cyriro.model.QuestionRecord
import com.cyriro.stats.TopicStatsCalculator
import com.cyriro.ui.GaugeAnimator
import com.cyriro.util.ExamFormatter
import com.cyriro.util.MainThreadUtil
import com.cyriro.util.NetworkUtils
import com.cyriro.util.QuestionRecordUtil

import java.util.Collections

class ExamMetricsDetailActivity: BaseActivity() {

    companion object {

        /**
         * The returned Intent carries no extras; exam and records are stored in App.instance under
         * the keys that validate and setupContent later pop.
         */
        fun newIntent(context: Context, exam: Exam, records: List<QuestionRecord>? = null): Intent {
            val intent = Intent(context, ExamMetricsDetailActivity::class.java)
            App.instance.putExtra("ExamMetricsDetailActivity.exam", exam)
            App.instance.putExtra("ExamMetricsDetailActivity.records", records)
            return intent
        }
    }

    /**
     * Assigned from the popped extra in validate and again in bindExam.
     */
    lateinit var exam: Exam

    /**
     * Set only inside loadExamData's flatMap step, together with answerRecords; onSuccess reads
     * both with !!.
     */
    var questions: List<Question>? = null

    var answerRecords: List<AnswerRecord>? = null

    var questionMetrics: List<QuestionMetrics>? = null

    /**
     * Holds either the popped extra or the combined list from loadExamData; while null, retake and
     * category navigation are blocked.
     */
    var records: List<QuestionRecord>? = null

    @BindView(R.id.swipe_refresh_layout)
    lateinit var swipeRefreshLayout: SwipeRefreshLayout

    @BindView(R.id.list_knowledge_areas)
    lateinit var listKnowledgeAreas: RecyclerView

    @BindView(R.id.text_exam_date)
    lateinit var textExamDate: TextView

    @BindView(R.id.text_exam_score)
    lateinit var textExamScore: TextView

    @BindView(R.id.text_time_on_exam)
    lateinit var textTimeOnExam: TextView

    @BindView(R.id.correct_questions_gauge)
    lateinit var correctQuestionsGauge: View

    @BindView(R.id.total_questions_gauge)
    lateinit var totalQuestionsGauge: FrameLayout

    @BindView(R.id.text_total_count)
    lateinit var textTotalCount: TextView

    @BindView(R.id.text_correct_count)
    lateinit var textCorrectCount: TextView

    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar

    lateinit var adapter: KnowledgeAreaAdapter

    @OnClick(R.id.button_retake_exam)
    fun onRetakeExamClicked() {
        // Copied into a local so the nullable var property can be smart-cast.
        val records = this.records
        if (records != null) {
            // The serial order follows the record order, so the retake sees questions in that
            // order.
            val questionSerials = records.map { it.question }
                    .map { it.serial }
            startActivity(
                    LoadExamActivity.createRetakeIntent(this,
                            examConfig = ExamConfig.fromSerials(
                                    examMode = exam.examMode,
                                    questionSerials = questionSerials
                            ),
                            displayConfig = ExamDisplayConfig.create(
                                    startingIndex = 0,
                                    showTimer = exam.examPeriodSecs != null
                            ),
                            retaking = true),
                    ActivityOptions.makeCustomAnimation(this,
                            R.anim.fade_in,
                            R.anim.fade_out)
                            .toBundle())
            // Closes this screen once the retake activity has been started.
            finish()
        }

    }

    override fun validate(savedInstanceState: Bundle?): Boolean {
        // Popping consumes the stored exam, and a missing exam makes validate return false.
        val extraExam = App.instance.popExtra("ExamMetricsDetailActivity.exam") as Exam?
        if (extraExam == null) {
            return false
        }
        this.exam = extraExam
        return true
    }

    override fun inflateContent(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_exam_metrics_detail, container, false)
    }

    override fun setupContent(view: View, savedInstanceState: Bundle?) {
        toolbar.setTitle(R.string.past_exam_metrics)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener { v -> onBackPressed() }

        listKnowledgeAreas.layoutManager = LinearLayoutManager(this)
        listKnowledgeAreas.addItemDecoration(LightGreyDividerDecoration(this))
        // Disabled so the list does not scroll on its own inside its parent.
        listKnowledgeAreas.isNestedScrollingEnabled = false
        // A null category stands for all questions, while an area click passes that area's name.
        adapter = KnowledgeAreaAdapter(R.string.review_all_questions, object: KnowledgeAreaAdapter.KnowledgeAreaClickListener {
            override fun onReviewAllClicked() {
                openCategory(null)
            }
            override fun onAreaClicked(knowledgeArea: KnowledgeArea) {
                openCategory(knowledgeArea.name)
            }
        })
        listKnowledgeAreas.adapter = adapter
        // Pull-to-refresh always runs the full load, even when records came from the extra store.
        swipeRefreshLayout.setOnRefreshListener { loadExamData(exam) }
        bindExam(exam)

        records = App.instance.popExtra("ExamMetricsDetailActivity.records") as List<QuestionRecord>?
        if (records == null) {
            loadExamData(exam)
        } else {
            // The !! is needed because records is a var property, and the null check above has
            // already ruled out null.
            showKnowledgeAreas(TopicStatsCalculator.statsForRecords(records!!))
        }
    }

    /**
     * Stored again because validate and setupContent popped them; records may still be null here.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        App.instance.putExtra("ExamMetricsDetailActivity.exam", exam)
        App.instance.putExtra("ExamMetricsDetailActivity.records", records)
    }

    private fun loadExamData(exam: Exam) {
        swipeRefreshLayout.isRefreshing = true
        // Answer records are fetched first, and their serials then drive two blocking lookups
        // inside flatMap, so those calls run on the thread that emits the answer records.
        App.instance.cyriRo
                .getAnswerRecords(exam)
                .flatMap {
                    // The same serial list keys both the question and the metrics lookups.
                    val serialNumbers = it.map { it.questionSerial }
                    answerRecords = it
                    val questions = App.instance.cyriRo
                            .getQuestions(serialNumbers)
                            .blockingGet()
                    val metrics = App.instance.cyriRo
                            .getQuestionMetrics(serialNumbers)
                            .blockingGet()
                    this.questions = questions
                    questionMetrics = metrics
                    val records = QuestionRecordUtil.combineRecords(questions, it, metrics)
                    timber.log.Timber.d("Questions: " + questions.size)
                    timber.log.Timber.d("Metrics: " + metrics.size)
                    timber.log.Timber.d("Answers: " + it.size)
                    // Fewer stored questions than the exam had means some have not been saved yet
                    val questionsMissing = questions.size < exam.examQuestionsCorrect + exam.examQuestionsWrong
                    // Example: 18 correct plus 2 wrong expects 20 questions; if only 17 are
                    // stored, the sync starts only when the device is connected, but the snackbar
                    // appears either way.
                    if (questionsMissing && NetworkUtils.isConnected(this)) {
                        App.instance.cyriRo.questionSync().start()
                    }
                    if (questionsMissing) {
                        // The snackbar is posted to the main thread because this block runs in the
                        // reactive chain.
                        MainThreadUtil.runOnMainThread {
                            val snackbar = Snackbar.make(root, "Some questions are still being saved", Snackbar.LENGTH_LONG)
                            // Sync reruns the whole load, which repeats the missing-question
                            // check.
                            snackbar.setAction("Sync") {
                                loadExamData(exam)
                                snackbar.dismiss()
                            }.show()
                        }
                    }
                    // The list is already built, so it is only wrapped to fit flatMap's return
                    // type.
                    io.reactivex.Single.just(records)
                }
                .autoDisposeWithActivity(this)
                .subscribe(object: BaseDataHolder<List<QuestionRecord>>() {
                    override fun onSuccess(records: List<QuestionRecord>) {
                        swipeRefreshLayout.isRefreshing = false
                        this@ExamMetricsDetailActivity.records = records
                        // Area stats are computed from the stored questions and answer records
                        // rather than from the combined records.
                        val knowledgeAreas = TopicStatsCalculator.statsForQuestions(this@ExamMetricsDetailActivity.questions!!, this@ExamMetricsDetailActivity.answerRecords!!)
                        showKnowledgeAreas(knowledgeAreas)
                    }
                    // Any failure in the chain, including the blocking lookups, logs the error and
                    // closes the screen.
                    override fun onError(t: Throwable) {
                        timber.log.Timber.e(t)
                        Toast.makeText(this@ExamMetricsDetailActivity, "Unable to load exam", Toast.LENGTH_SHORT).show()
                        finish()
                    }
                })
    }

    private fun bindExam(exam: Exam) {
        this.exam = exam
        textExamDate.text = ExamFormatter.formatExamDate(exam)
        textExamScore.text = ExamFormatter.formatExamScore(exam)
        textTimeOnExam.text = ExamFormatter.formatDuration(exam.examPeriodSecs)
        // The gauge is filled after the container has been laid out, because bindSummaryViews
        // needs its measured width.
        com.commit451.viewtiful.Viewtiful.onViewReady(totalQuestionsGauge, Runnable {
            bindSummaryViews()
        })
    }

    private fun showKnowledgeAreas(knowledgeAreas: List<KnowledgeArea>) {
        // Sorts the given list in place using KnowledgeArea's own ordering before handing it to
        // the adapter.
        Collections.sort(knowledgeAreas)
        adapter.setAreas(knowledgeAreas)
    }

    private fun openCategory(category: String?) {
        val records = this.records
        if (records != null) {
            startActivity(
                    ExamMetricsCategoryActivity.createIntent(this,
                            exam,
                            category,
                            records))
        } else {
            // Shown when records has not loaded yet, for example while loadExamData is still
            // running.
            Snackbar.make(root, "Cannot load exam categories", Snackbar.LENGTH_SHORT)
                    .show()
        }
    }

    private fun bindSummaryViews() {
        textTotalCount.text = (exam.examQuestionsCorrect + exam.examQuestionsWrong).toString()
        textCorrectCount.text = exam.examQuestionsCorrect.toString()
        val correct = exam.examQuestionsCorrect.toFloat()
        val total = (exam.examQuestionsCorrect + exam.examQuestionsWrong).toFloat()
        // Skips the gauge when nothing was correct, which also avoids 0/0 when the exam has no
        // questions.
        if (correct > 0) {
            // Example: 15 correct out of 20 with a 400 px container gives 15/20 × 400 = 300 px.
            val correctWidth = (correct / total * totalQuestionsGauge.width).toInt()
            // Widths at or below 50 dp are raised to 50 dp. For example, 1 of 20 on 400 px gives
            // 20 px, which is then widened to the 50 dp minimum.
            val correctWidthInt = if (correctWidth <= com.commit451.addendum.Addendum.dpToPx(50, this)) com.commit451.addendum.Addendum.dpToPx(50, this) else correctWidth
            GaugeAnimator.animateGauge(correctQuestionsGauge, correctWidthInt, 0)
        }
    }
}
