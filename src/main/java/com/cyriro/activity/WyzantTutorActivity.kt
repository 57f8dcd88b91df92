/*
 * Shows the tutors from fetchTutors in a divided vertical list, and tapping a row opens that
 * tutor's detail screen. Every fetch goes through loadTutors: the first load, pull-to-refresh and
 * the error snackbar's retry action. loadTutors hides the empty message and shows the refresh
 * spinner until a result comes back. A refresh calls clearTutors before loading again.
 */
package com.cyriro.activity

import timber.log.Timber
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
import com.cyriro.App
import com.cyriro.R
import com.cyriro.adapter.LightGreyDividerDecoration
import com.cyriro.adapter.WyzantTutorAdapter
import com.cyriro.base.BaseDataHolder
import com.cyriro.extensions.autoDisposeWithActivity
import com.cyriro.model.WyzantTutor

class WyzantTutorActivity : BaseActivity() {

    companion object {

        fun newIntent(context: Context): Intent {
            return Intent(context, WyzantTutorActivity::class.java)
        }
    }

    @BindView(R.id.emptyWyzantTextView) lateinit var emptyWyzantTextView: TextView
    @BindView(R.id.recyclerView) lateinit var recyclerView: RecyclerView
    @BindView(R.id.swipe_refresh_layout) lateinit var swipeRefreshLayout: SwipeRefreshLayout
    @BindView(R.id.toolbar) lateinit var toolbar: Toolbar

    lateinit var adapter: WyzantTutorAdapter

    override fun inflateContent(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_wyzant_tutor, container, false)
    }

    override fun setupContent(view: View, savedInstanceState: Bundle?) {
        toolbar.setTitle(R.string.find_your_tutor)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        swipeRefreshLayout.setOnRefreshListener {
            App.instance.wyzantHelper.clearTutors()
            loadTutors()
        }

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(LightGreyDividerDecoration(this))
        adapter = WyzantTutorAdapter { tutor ->
            startActivity(WyzantTutorDetailActivity.newIntent(this@WyzantTutorActivity, tutor))
        }
        recyclerView.adapter = adapter

        loadTutors()
    }

    private fun loadTutors() {
        // Hidden during loading so the empty message only appears after a fetch has returned an
        // empty list.
        emptyWyzantTextView.visibility = View.GONE
        swipeRefreshLayout.isRefreshing = true
        App.instance.wyzantHelper.fetchTutors()
                .autoDisposeWithActivity(this)
                .subscribe(object : BaseDataHolder<List<WyzantTutor>>() {
                    override fun onError(throwable: Throwable) {
                        Timber.e(throwable)
                        // Both outcomes stop the spinner that was started before the fetch.
                        swipeRefreshLayout.isRefreshing = false
                        // The snackbar stays until the user acts on it. Its retry calls loadTutors
                        // again, which hides the empty text and restarts the spinner.
                        Snackbar.make(root, R.string.unable_to_find_tutors, Snackbar.LENGTH_INDEFINITE)
                                .setAction(R.string.retry) { loadTutors() }
                                .show()
                    }

                    override fun onSuccess(tutors: List<WyzantTutor>) {
                        swipeRefreshLayout.isRefreshing = false
                        // An empty result shows the empty message and still passes the empty list
                        // to the adapter, replacing any earlier rows.
                        emptyWyzantTextView.visibility = if (tutors.isNotEmpty()) View.GONE else View.VISIBLE
                        adapter.setTutors(tutors)
                    }
                })
    }
}
