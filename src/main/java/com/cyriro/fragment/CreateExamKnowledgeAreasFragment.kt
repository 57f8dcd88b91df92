/*
 * Lets the user pick knowledge areas from a list and saves each pick to the app preferences as it
 * is toggled. After the view is created, a selection adapter is attached to the recycler view and
 * question set metadata is requested. On success the adapter gets every area plus the saved
 * selection. On error only a short toast appears. The selection itself lives in preferences, not
 * in this fragment.
 */
package com.cyriro.fragment

import timber.log.Timber
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import butterknife.BindView
import com.cyriro.App
import com.cyriro.R
import com.cyriro.adapter.KnowledgeAreaSelectionAdapter
import com.cyriro.base.BaseDataHolder
import com.cyriro.model2.QuestionSetMetadata
import com.cyriro.extensions.autoDisposeWithActivity

class CreateExamKnowledgeAreasFragment : BaseFragment() {

    @BindView(R.id.recyclerView) internal lateinit var recyclerView: RecyclerView

    lateinit var adapter: KnowledgeAreaSelectionAdapter

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_create_exam_knowledge_areas, parent, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every toggle writes straight to preferences, so the saved selection tracks the
        // checkboxes with no separate save step.
        adapter = KnowledgeAreaSelectionAdapter({ area, isChecked ->
            // The knowledge area's checked state changed
            if (isChecked) {
                App.instance.prefs.addKnowledgeArea(area)
            } else {
                App.instance.prefs.removeKnowledgeArea(area)
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        // Loading starts only after the adapter is assigned, because onSuccess calls
        // adapter.setAreas on this lateinit field.
        loadKnowledgeAreas()
    }

    private fun loadKnowledgeAreas() {
        val observable = App.instance.cyriRo.getQuestionSetMetadata()
        observable.autoDisposeWithActivity(this)
                .subscribe(object : BaseDataHolder<QuestionSetMetadata>() {
                    override fun onError(e: Throwable) {
                        Timber.e(e)
                        Toast.makeText(activity, "Unable to load knowledge areas", Toast.LENGTH_SHORT).show()
                    }

                    override fun onSuccess(metadata: QuestionSetMetadata) {
                        val knowledgeAreas = metadata.knowledgeAreas
                        val selectedKnowledgeAreas = App.instance.prefs.getKnowledgeAreas().toMutableList()
                        // Select knowledge areas on first load
                        if (selectedKnowledgeAreas.isEmpty()) {
                            selectedKnowledgeAreas.addAll(knowledgeAreas)
                            App.instance.prefs.addKnowledgeAreas(selectedKnowledgeAreas)
                        }

                        adapter.setAreas(knowledgeAreas, selectedKnowledgeAreas)
                    }
                })
    }

    companion object {

        fun newInstance(): CreateExamKnowledgeAreasFragment {
            val fragment = CreateExamKnowledgeAreasFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
