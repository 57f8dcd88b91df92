/*
 * Shows the user's progress per subject toward exam readiness, with entries for finding a tutor
 * and for tips. setupContent configures the toolbar, pull-to-refresh and subject list, then starts
 * two loads. loadSubjects fetches subject summaries and tutor availability. loadExamHistory
 * records in prefs, once, that exam history exists. Results come back through subscriptions bound
 * to the activity with autoDisposeWithActivity, and each callback updates the progress view,
 * refresh spinner, empty text or tutor row. Tapping a subject opens its details, and the view-all
 * action opens the full subject progress list.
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
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.cyriro.App
import com.cyriro.R
import com.cyriro.adapter.LightGreyDividerDecoration
import com.cyriro.adapter.SubjectAdapter
import com.cyriro.base.BaseDataHolder
import com.cyriro.extensions.applyToolbarElevation
import com.cyriro.extensions.autoDisposeWithActivity
import com.cyriro.model.KnowledgeAreaSummary
import com.cyriro.model2.ExamHistory
import com.cyriro.util.WyzantHelper
import com.commit451.reptar.Optional
import timber.log.Timber

class ExamReadinessActivity : BaseNavigationActivity() {

    internal lateinit var adapter: SubjectAdapter

    @BindView(R.id.swipeRefreshLayout)
    internal lateinit var swipeRefreshLayout: SwipeRefreshLayout

    @BindView(R.id.list)
    internal lateinit var list: RecyclerView

    @BindView(R.id.textEmpty)
    internal lateinit var textEmpty: TextView

    @BindView(R.id.progress)
    lateinit var progress: View

    @BindView(R.id.toolbar)
    internal lateinit var toolbar: Toolbar

    @BindView(R.id.rootFindTutor)
    internal lateinit var rootFindTutor: ViewGroup

    override fun inflateContent(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_exam_readiness, container, false)
    }

    override fun setupContent(view: View, savedInstanceState: Bundle?) {
        // The brand configuration picks between the subject-focus title and the exam-readiness
        // title. The rest of the screen is built the same way either way.
        val useSubjectFocus = App.instance.brandConfigHelper.isSubjectFocus
        toolbar.title = getString(if (useSubjectFocus) R.string.nav_subject_focus else R.string.nav_exam_readiness)
        setupToolbar(toolbar)
        toolbar.setNavigationOnClickListener { openDrawer() }
        applyToolbarElevation(toolbar)

        // Pull-to-refresh reruns loadSubjects, which requests both the subjects and tutor
        // availability again.
        swipeRefreshLayout.setOnRefreshListener { loadSubjects() }

        list.layoutManager = LinearLayoutManager(this)
        list.isNestedScrollingEnabled = false
        // The listener turns each tap into a new activity. A single subject goes to the details
        // screen, and the whole list goes to the progress screen.
        adapter = SubjectAdapter(true, object : SubjectAdapter.SubjectListener {
            override fun onSubjectSelected(subject: KnowledgeAreaSummary) {
                val intent = SubjectProgressDetailsActivity.createIntent(this@ExamReadinessActivity, subject)
                startActivity(intent)
            }

            override fun onViewAllSubjectsClicked(subjects: List<KnowledgeAreaSummary>) {
                val intent = SubjectProgressActivity.createIntent(this@ExamReadinessActivity, subjects)
                startActivity(intent)
            }
        })
        list.addItemDecoration(LightGreyDividerDecoration(this))
        list.adapter = adapter

        loadSubjects()
        loadExamHistory()
    }

    @OnClick
    fun onFindYourTutorClicked() {
        val intent = WyzantTutorActivity.newIntent(this)
        startActivity(intent)
    }

    @OnClick
    fun onHelpfulInformationClicked() {
        val intent = TipsActivity.createIntent(this)
        startActivity(intent)
    }

    /**
     * The spinner is turned on before the request, and both the success and error callbacks turn
     * it off. Each call also repeats the tutor check, so retries and pull-to-refresh repeat both
     * requests.
     */
    internal fun loadSubjects() {
        swipeRefreshLayout.isRefreshing = true
        App.instance.cyriRo.getSubjectSummaries()
                .autoDisposeWithActivity(this)
                .subscribe(object : BaseDataHolder<List<KnowledgeAreaSummary>>() {

                    override fun onSuccess(subjects: List<KnowledgeAreaSummary>) {
                        // The initial progress view is hidden on the first outcome, success or
                        // error. Nothing here shows it again, so later refreshes rely on the swipe
                        // spinner alone.
                        progress.visibility = View.GONE
                        swipeRefreshLayout.isRefreshing = false
                        // An empty result shows the empty text and clears the adapter's previous
                        // subjects.
                        if (subjects.isEmpty()) {
                            Timber.i("No subjects. Showing empty")
                            adapter.setSubjects(subjects)
                            textEmpty.visibility = View.VISIBLE
                        } else {
                            Timber.i("Number of subjects: ${subjects.size}")
                            adapter.setSubjects(subjects)
                            textEmpty.visibility = View.GONE
                        }
                    }

                    override fun onError(throwable: Throwable) {
                        progress.visibility = View.GONE
                        Timber.e(throwable)
                        swipeRefreshLayout.isRefreshing = false
                        // An indefinite snackbar does not time out. Its retry action calls
                        // loadSubjects, which also repeats the tutor check.
                        Snackbar.make(root, R.string.unable_to_load_answers, Snackbar.LENGTH_INDEFINITE)
                                .setAction(R.string.retry) { loadSubjects() }
                                .show()
                    }
                })

        App.instance.wyzantHelper.checkTutorsAvailable()
                .autoDisposeWithActivity(this)
                .subscribe(object : BaseDataHolder<WyzantHelper.WyzantStatus>() {
                    override fun onSuccess(wyzantStatus: WyzantHelper.WyzantStatus) {
                        // The tutor row is visible only for AVAILABLE; every other status hides
                        // it.
                        rootFindTutor.visibility = if (wyzantStatus == WyzantHelper.WyzantStatus.AVAILABLE) View.VISIBLE else View.GONE
                    }

                    // An error leaves the tutor row's visibility as it was.
                    override fun onError(throwable: Throwable) {
                    }
                })
    }

    internal fun loadExamHistory() {
        // Opening this screen clears the navigation's "new" marker for exam readiness, even when
        // the history fetch below is skipped.
        prefs.setShowExamReadinessNewInNav(false)
        // Once prefs record that history exists, the data store is never queried again from here.
        if (!prefs.hasExamHistory()) {
            dataStore.getExamHistory()
                    .autoDisposeWithActivity(this)
                    .subscribe(object : BaseDataHolder<Optional<ExamHistory>>() {
                        override fun onSuccess(examHistory: Optional<ExamHistory>) {
                            // The flag is set only when isPresent() is true, so the fetch is tried again
                            // on the next visit until then; failures are ignored.
                            if (examHistory.isPresent()) {
                                prefs.setHasExamHistory(true)
                            }
                        }

                        override fun onError(throwable: Throwable) {
                        }
                    })
        }
    }

    companion object {

        /**
         * The intent carries no extras, because this screen loads everything it shows itself.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, ExamReadinessActivity::class.java)
        }
    }
}
