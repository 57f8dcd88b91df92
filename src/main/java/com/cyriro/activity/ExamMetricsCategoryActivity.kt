/*
 * Shows the question records of one exam, optionally narrowed to a knowledge area, as tabbed pages
 * and opens a review screen for a tapped record. The exam and records travel through App.instance
 * extras rather than the Intent: createIntent puts them, validate pops them and
 * onSaveInstanceState puts them back, so all three must use the same keys. setupContent builds the
 * ExamPagerAdapter from the popped data, and onResume refreshes it each time the activity comes
 * back to the front.
 */
package com.cyriro.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.BindView
import com.cyriro.App
import com.cyriro.R
import com.cyriro.adapter.ExamPagerAdapter
import com.cyriro.model2.Exam
import com.cyriro.fragment.ExamQuestionsFragment
import com.cyriro.model.QuestionRecord

class ExamMetricsCategoryActivity : BaseActivity(), ExamQuestionsFragment.Listener {
    companion object {
        /**
         * Only knowledgeArea goes into the Intent; it may be null, and is then passed as null to
         * the toolbar subtitle and the pager adapter.
         */
        fun createIntent(context: Context, exam: Exam, knowledgeArea: String?, records: List<QuestionRecord>): Intent {
            val intent = Intent(context, ExamMetricsCategoryActivity::class.java)
            App.instance.putExtra("ExamMetricsDetailActivity.exam", exam)
            intent.putExtra("exam_knowledge_area", knowledgeArea)
            App.instance.putExtra("ExamMetricsDetailActivity.records", records)
            return intent
        }
    }

    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar

    @BindView(R.id.tabLayout)
    lateinit var tabLayout: TabLayout

    @BindView(R.id.viewPager)
    lateinit var viewPager: ViewPager

    lateinit var pagerAdapter: ExamPagerAdapter
    lateinit var exam: Exam
    lateinit var records: List<QuestionRecord>
    private var knowledgeArea: String? = null


    /**
     * Returns false when either extra is missing, for example if an earlier validate already
     * popped them; the lateinit fields exam and records are assigned only when both are present.
     */
    override fun validate(savedInstanceState: Bundle?): Boolean {
        knowledgeArea = intent.getStringExtra("exam_knowledge_area")
        val exam = App.instance.popExtra("ExamMetricsDetailActivity.exam") as Exam?
        @Suppress("UNCHECKED_CAST")
        val records = App.instance.popExtra("ExamMetricsDetailActivity.records") as List<QuestionRecord>?
        return if (exam != null && records != null) {
            this.exam = exam
            this.records = records
            true
        } else {
            false
        }
    }

    override fun inflateContent(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_exam_metrics_category, container, false)
    }

    override fun setupContent(view: View, savedInstanceState: Bundle?) {
        toolbar.setTitle(R.string.detailed_question_review)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        toolbar.subtitle = knowledgeArea
        pagerAdapter = ExamPagerAdapter(supportFragmentManager, this, records, knowledgeArea)
        viewPager.adapter = pagerAdapter
        tabLayout.setupWithViewPager(viewPager)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after setupContent has created
        // pagerAdapter and each return from ReviewExamActivity.
        refreshPagerAdapter()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            super.onSaveInstanceState(outState)
        }
        // The popped extras are put back so a recreated activity can pop them again in
        // validate.
        App.instance.putExtra("ExamMetricsDetailActivity.exam", exam)
        App.instance.putExtra("ExamMetricsDetailActivity.records", records)
    }

    private fun refreshPagerAdapter() {
        pagerAdapter.refresh()
    }

    /**
     * Uses the records list and index passed in by the fragment, not this activity's records
     * field, so the index must refer to the fragment's list.
     */
    override fun onRecordSelected(index: Int, records: List<QuestionRecord>, record: QuestionRecord) {
        startActivity(ReviewExamActivity.createIntent(this, exam, records, index))
    }
}
