/*
 * Shows every knowledge-area summary in a list that can be sorted best-first or worst-first. The
 * list does not travel in the Intent: createIntent stores it in App.instance under "subjects", and
 * validate pops it from there. onSaveInstanceState stores it again so a recreated activity can pop
 * it once more. Tapping a subject opens its detail screen.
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
import butterknife.BindView
import com.cyriro.App
import com.cyriro.R
import com.cyriro.adapter.LightGreyDividerDecoration
import com.cyriro.adapter.SubjectAdapter
import com.cyriro.model.KnowledgeAreaSummary
import com.lanvivex.togglebuttonlayout.ToggleButtonLayout

/** Displays a list of all subjects, and their progress */
class SubjectProgressActivity : BaseActivity() {

    companion object {
        fun createIntent(context: Context, subjects: List<KnowledgeAreaSummary>) : Intent {
            return Intent(context, SubjectProgressActivity::class.java)
                    .also {
                        // Stored on the application object rather than as an Intent extra, so the
                        // list's type needs no Parcelable or Serializable support; the Intent
                        // itself carries no data.
                        App.instance.putExtra("subjects", subjects)
                    }
        }
    }

    @BindView(R.id.swipeRefreshLayout) lateinit var swipeRefreshLayout: SwipeRefreshLayout
    @BindView(R.id.list) lateinit var list: RecyclerView
    @BindView(R.id.toolbar) lateinit var toolbar: Toolbar
    @BindView(R.id.toggleSort) lateinit var toggleSort: ToggleButtonLayout

    lateinit var adapter : SubjectAdapter
    lateinit var subjects: List<KnowledgeAreaSummary>

    override fun validate(savedInstanceState: Bundle?): Boolean {
        (App.instance.popExtra("subjects") as List<KnowledgeAreaSummary>?)?.let {
            subjects = it
            return true
        }
        return false
    }

    override fun inflateContent(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_subject_progress, parent, false)
    }

    override fun setupContent(view: View, savedInstanceState: Bundle?) {
        toolbar.setTitle(R.string.subject_progress_title)

        toolbar.setNavigationOnClickListener { onBackPressed() }
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)

        // The list is fixed for this screen and is never reloaded, so pull-to-refresh stays
        // disabled.
        swipeRefreshLayout.isEnabled = false

        // Set up list
        list.isNestedScrollingEnabled = false
        list.layoutManager = LinearLayoutManager(this)
        list.addItemDecoration(LightGreyDividerDecoration(this))

        // Set up adapter
        adapter = SubjectAdapter(false, object:SubjectAdapter.SubjectListener {
            override fun onSubjectSelected(subject: KnowledgeAreaSummary) {
                startActivity(SubjectProgressDetailsActivity.createIntent(this@SubjectProgressActivity, subject))
            }

            override fun onViewAllSubjectsClicked(subjects: List<KnowledgeAreaSummary>) {

            }
        })
        list.adapter = adapter
        // The subjects are guaranteed to be set here, because validate returned true before
        // setup ran.
        adapter.setSubjects(subjects)

        // Set up button selections
        toggleSort.setToggled(R.id.toggle_worst_subject, true)
        adapter.sortSubjects(true)
        toggleSort.setOnToggleSelectedListener (object: ToggleButtonLayout.OnToggleSelectedListener {
            override fun onToggleSelected(toggle: com.lanvivex.togglebuttonlayout.Toggle, selected: Boolean) {
                // The selected flag is ignored, so any event for a toggle re-applies its sort,
                // with true for worst first and false for best first.
                when(toggle.id) {
                    R.id.toggle_best_subject -> {
                        adapter.sortSubjects(false)
                    }
                    R.id.toggle_worst_subject -> {
                        adapter.sortSubjects(true)
                    }
                }
            }
        })

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Put back because validate popped it; without this, a recreated activity would find no
        // subjects.
        App.instance.putExtra("subjects", subjects)
    }
}
