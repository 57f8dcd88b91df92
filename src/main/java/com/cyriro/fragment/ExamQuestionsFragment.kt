/*
 * Shows one list of question records in a RecyclerView, with a message in its place when the list
 * is empty. The records do not travel in the arguments. Factory.newInstance stores them in App
 * under a key built from index, and onCreate asks App for them by the same key.
 * onSaveInstanceState stores them again so a recreated fragment finds them. A row tap reports the
 * position, the whole list and the record to a Listener. That Listener is the parent fragment if
 * it implements the interface, otherwise the host context.
 */
package com.cyriro.fragment

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import butterknife.BindView

import com.cyriro.App
import com.cyriro.R
import com.cyriro.adapter.RecordListAdapter
import com.cyriro.model.QuestionRecord

import kotlin.LazyThreadSafetyMode

class ExamQuestionsFragment : BaseFragment() {
    interface Listener {
        fun onRecordSelected(position: Int, records: List<QuestionRecord>, record: QuestionRecord)
    }

    companion object {
        @JvmField val factory = Factory()
    }

    lateinit var adapter: RecordListAdapter
    /**
     * Read lazily because arguments are only set after construction; a fragment made without the
     * factory has no arguments and this throws.
     */
    val index: Int by lazy(LazyThreadSafetyMode.NONE) { arguments!!["index"] as Int }
    lateinit var listener: Listener
    val emptyMessage: String by lazy(LazyThreadSafetyMode.NONE) { arguments!!["empty_message"] as String }
    lateinit var records: List<QuestionRecord>

    @BindView(R.id.listQuestions) lateinit var listQuestions: RecyclerView
    @BindView(R.id.textEmpty) lateinit var textEmpty: TextView

    /**
     * The parent fragment wins over the host context; if neither implements Listener, attach fails
     * with IllegalStateException.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        parentFragment?.let {
            if (it is Listener) {
                listener = it
                return
            }
        }

        if (this.context is Listener) {
            listener = this.context as Listener
            return
        }
        error("${this::class.java.simpleName} must be attached to a parent that implements the class passed in onAttach")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No stored list yields an empty list, which then shows emptyMessage.
        records = App.instance.popExtra(ExamQuestionsFragment.Factory[factory, index]) as List<QuestionRecord>? ?: mutableListOf()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_exam_questions, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listQuestions.layoutManager = LinearLayoutManager(activity)
        // The callback passes the full records list so the listener can work with the record's
        // neighbours.
        adapter = RecordListAdapter { position, record -> listener.onRecordSelected(position, records, record) }
        adapter.setRecords(records)

        // textEmpty is only ever made visible here, never hidden again.
        if (records.isEmpty()) {
            textEmpty.text = emptyMessage
            textEmpty.visibility = View.VISIBLE
        }
        listQuestions.adapter = adapter
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the list again under the same index key, so onCreate of the recreated fragment
        // can read it back.
        App.instance.putExtra(ExamQuestionsFragment.Factory[factory, index], records)
    }

    class Factory {
        fun newInstance(index: Int, records: List<QuestionRecord>?, emptyMessage: String): ExamQuestionsFragment {
            return ExamQuestionsFragment().apply {
                arguments = Bundle().apply {
                    putInt("index", index)
                    putString("empty_message", emptyMessage)
                }
                // Stores the list, which may be null, under the key before the fragment is
                // attached. Example: index 3 uses "ExamQuestionsFragment.exam_questions.3". Two
                // fragments given the same index share one slot.
                App.instance.putExtra(buildKey(index), records)
            }
        }

        private fun buildKey(index: Int): String = "ExamQuestionsFragment.exam_questions.$index"

        companion object {
            // Lets the fragment reach the private key builder
            operator fun get(factory: Factory, index: Int): String = factory.buildKey(index)
        }
    }
}
