/*
 * Lists question records that setRecords replaces, with null meaning an empty list, then redraws
 * every row. Each bind sets a click listener that reads the holder's adapter position when tapped,
 * so itemClickListener receives that position and the record at it.
 */
package com.cyriro.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.cyriro.model.QuestionRecord
import com.cyriro.viewholder.ExamMetricsQuestionViewHolder

class RecordListAdapter(private val itemClickListener: (position: Int, questionRecord: QuestionRecord) -> Unit) : RecyclerView.Adapter<ExamMetricsQuestionViewHolder>() {

    private val records = ArrayList<QuestionRecord>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExamMetricsQuestionViewHolder? {
        return ExamMetricsQuestionViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: ExamMetricsQuestionViewHolder, position: Int) {
        holder.bind(records[position])
        holder.itemView.setOnClickListener { itemClickListener(holder.adapterPosition, records[holder.adapterPosition]) }
    }

    override fun getItemCount(): Int {
        return records.size
    }

    fun setRecords(records: Collection<QuestionRecord>?) {
        this.records.clear()
        if (records != null) {
            // Copied into this adapter's own list, so later changes to the passed collection show
            // only after the next call.
            this.records.addAll(records)
        }
        notifyDataSetChanged()
    }
}
