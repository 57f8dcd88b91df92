/*
 * Shows the user's exam history: summary figures, a graph of recent scores and a tappable list of
 * past exams. setupContent registers on the event bus, wires the graph listener that places score
 * markers, and starts loadSummary, which on success chains into loadExams; pull-to-refresh and
 * UpdateChannel events call loadExams directly. loadExams sorts the results and hands them to
 * bindExams, which feeds both the graph and the RecyclerView, and onDestroy undoes the event bus
 * registration.
 */
package com.cyriro.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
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
import com.cyriro.R
import com.cyriro.adapter.LightGreyDividerDecoration
import com.cyriro.adapter.PastExamAdapter
import com.cyriro.base.BaseDataHolder
import com.cyriro.base.BaseDataPresenter
import com.cyriro.model2.Exam
import com.cyriro.model2.ExamHistory
import com.cyriro.extensions.autoDisposeWithActivity
import com.cyriro.sort.NewestFirstComparator
import com.cyriro.util.EventBusHelper
import com.cyriro.util.ExamFormatter
import com.cyriro.versioning.UpdateChannel
import com.cyriro.view.ExamMetricMarker
import com.cyriro.view.ExamMetricsGraphView
import org.greenrobot.eventbus.Subscribe
import java.util.Collections

class ExamHistoryActivity : BaseActivity() {
    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, ExamHistoryActivity::class.java)
        }
    }

    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar

    @BindView(R.id.swipeRefreshLayout)
    lateinit var swipeRefreshLayout: SwipeRefreshLayout

    @BindView(R.id.rootPastExams)
    lateinit var rootPastExams: ViewGroup

    @BindView(R.id.textAverageScoreNumber)
    lateinit var textAverageScoreNumber: TextView

    @BindView(R.id.textExamsTakenCount)
    lateinit var textExamsTakenCount: TextView

    @BindView(R.id.graphView)
    lateinit var graphView: ExamMetricsGraphView

    @BindView(R.id.rootGraph)
    lateinit var rootGraph: FrameLayout

    @BindView(R.id.list)
    lateinit var list: RecyclerView

    override fun inflateContent(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_exam_history, container, false)
    }

    override fun setupContent(view: View, savedInstanceState: Bundle?) {
        EventBusHelper.registerSubscriber(this)
        toolbar.setTitle(R.string.past_exam_metrics)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        // Called with the graph's computed points; each call removes every ExamMetricMarker in
        // rootGraph and adds one new marker per point, so markers do not pile up across redraws.
        graphView.setListener { points ->
            // collect the old markers first so removing them does not disturb the child iteration
            val markers = mutableListOf<View>()
            for (index in 0 until rootGraph.childCount) {
                val child = rootGraph.getChildAt(index)
                if (child is ExamMetricMarker) {
                    markers.add(child)
                }
            }
            markers.forEach { rootGraph.removeView(it) }
            points.forEach { point ->
                val marker = ExamMetricMarker(this)
                marker.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                marker.scoreTextView.text = String.format("%d%%", point.score)
                rootGraph.addView(marker)
                // A marker's width and height are zero until its first layout, so positioning
                // waits for this callback. The pivot is bottom centre, x centres the marker on
                // point.x, and y puts its bottom edge at point.y shifted down by 60dp; e.g. a
                // 40px-wide marker at point.x 200 gets x 180. The listener removes itself so later
                // layouts do not move it again.
                marker.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        marker.pivotY = marker.height.toFloat()
                        marker.pivotX = (marker.width / 2).toFloat()
                        marker.x = point.x - marker.width / 2f
                        marker.y = point.y - marker.height + com.commit451.addendum.Addendum.dpToPx(60, this@ExamHistoryActivity)
                        marker.removeOnLayoutChangeListener(this)
                    }
                })
            }
        }
        // Pull-to-refresh reloads only the exam list, not the summary figures.
        swipeRefreshLayout.setOnRefreshListener {
            loadExams()
        }
        loadSummary()
    }

    @Subscribe
    @Suppress("unused", "UNUSED_PARAMETER")
    fun onEvent(event: UpdateChannel) {
        loadExams()
    }

    override fun onDestroy() {
        EventBusHelper.unregisterSubscriber(this)
        super.onDestroy()
    }

    private fun loadSummary() {
        // The spinner is cleared by loadExams when the chain goes on, or by onError here if the
        // summary request fails, in which case the exam list is not loaded.
        swipeRefreshLayout.isRefreshing = true
        dataStore
                .getExamHistory()
                .autoDisposeWithActivity(this)
                .subscribe(object : BaseDataHolder<com.commit451.reptar.Optional<ExamHistory>>() {
                    override fun onSuccess(examHistory: com.commit451.reptar.Optional<ExamHistory>) {
                        // An empty Optional leaves the summary views as they were but still
                        // continues to loadExams.
                        examHistory.get()?.let { bindSummary(it) }

                        // move to load a list of the exams
                        loadExams()
                    }

                    override fun onError(throwable: Throwable) {
                        timber.log.Timber.e(throwable)
                        swipeRefreshLayout.isRefreshing = false
                    }

                })
    }

    fun loadExams() {
        dataStore
                .getExams()
                .autoDisposeWithActivity(this)
                .subscribe(object : BaseDataHolder<List<Exam>>() {
                    override fun onSuccess(exams: List<Exam>) {
                        swipeRefreshLayout.isRefreshing = false
                        // Sorts the received list in place before binding, so the graph and the
                        // adapter both see it in NewestFirstComparator order.
                        Collections.sort(exams, NewestFirstComparator())
                        bindExams(exams)
                    }

                    override fun onError(throwable: Throwable) {
                        timber.log.Timber.e(throwable)
                        swipeRefreshLayout.isRefreshing = false
                    }

                })
    }

    private fun bindSummary(summary: ExamHistory) {
        textExamsTakenCount.text = summary.examsTaken.toString()
        summary.examOverallPercentage?.let {
            // The fraction is rounded to a whole percent, e.g. 0.876 becomes 87.6 and then 88%; a
            // null percentage leaves the previous text in place.
            val summaryRounded = Math.round(it * 100).toInt()
            textAverageScoreNumber.text = "$summaryRounded%"
        }
    }

    private fun bindExams(exams: List<Exam>) {
        timber.log.Timber.d("binding the %d exams", exams.size)

        val scores = ArrayList<Int>()
        // Takes at most the first five exams of the sorted list: with 7 exams examLength is 5,
        // with 3 it is 3, and with none the range is empty and the graph gets an empty list.
        val examLength = if (exams.size < 5) exams.size else 5
        (0..examLength - 1).map { exams[it] }
                .mapTo(scores) { (ExamFormatter.getExamScore(it) * 100).toInt() }
        // Sorting ascending means the graph receives scores from lowest to highest rather than in
        // exam order.
        scores.sort()
        graphView.setExamScores(scores)
        rootPastExams.visibility = if (exams.isEmpty()) View.GONE else View.VISIBLE

        // A new layout manager and adapter are set on every load; the divider decoration is added
        // once.
        list.layoutManager = LinearLayoutManager(this)
        list.isNestedScrollingEnabled = false
        val adapter = PastExamAdapter(exams) {
            val intent = ExamMetricsDetailActivity.newIntent(this, it)
            startActivity(intent)
        }

        list.adapter = adapter
        // The guard keeps repeated loads from stacking more divider decorations on the list.
        if (list.itemDecorationCount == 0) list.addItemDecoration(LightGreyDividerDecoration(this))
    }
}
