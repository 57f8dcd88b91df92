/*
 * Shows a fixed list of past exams, possibly null, and reports the tapped exam. getItemCount
 * returns 0 for a null list, so onBindViewHolder, which sets the click listener again on each
 * bind, does not run then.
 */
package com.cyriro.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.cyriro.model2.Exam
import com.cyriro.viewholder.PastExamViewHolder

class PastExamAdapter(private val items: List<Exam>?,
                        private val itemClickListener: (Exam) -> Unit) : RecyclerView.Adapter<PastExamViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PastExamViewHolder {
        return PastExamViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: PastExamViewHolder, position: Int) {
        holder.bindExam(items!![position])
        holder.itemView.setOnClickListener { itemClickListener(items!![holder.adapterPosition]) }
    }

    override fun getItemCount() = items?.size ?: 0
}
