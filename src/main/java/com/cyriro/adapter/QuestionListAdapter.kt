package com.cyriro.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.cyriro.model.QuestionFlags
import com.cyriro.viewholder.QuestionViewHolder

/**
 * The selection and the answer status flag are fixed when the adapter is built. Changing the
 * highlighted row needs a new adapter.
 */
class QuestionListAdapter(private val records: List<QuestionFlags>,
                          private val showAnswerStatus: Boolean,
                          private val selectedIndex: Int,
                          private val listener: (index: Int) -> Unit) : RecyclerView.Adapter<QuestionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionViewHolder {
        return QuestionViewHolder.create(parent).apply {
            // The listener reports the holder's position at click time. It can be NO_POSITION
            // during layout changes.
            itemView.setOnClickListener { listener.invoke(adapterPosition) }
        }
    }

    override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) {
        holder.bind(records[position], showAnswerStatus, position == selectedIndex)
    }

    override fun getItemCount() = records.size
}
