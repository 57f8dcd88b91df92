/*
 * Lists exams for one knowledge area; each row is bound with the same knowledgeArea and the full
 * questionRecords list, and a tap reports the exam to itemClickListener. Rows appear only through
 * setItems, which replaces the list, orders it with NewestFirstComparator and redraws everything.
 */
package com.cyriro.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.cyriro.viewholder.ExamViewHolder
import com.cyriro.model.QuestionRecord
import com.cyriro.model2.Exam
import com.cyriro.sort.NewestFirstComparator
import java.util.ArrayList
import java.util.Collections

class KnowledgeAreaExamAdapter(private val questionRecords: List<QuestionRecord>,
                            private val knowledgeArea: String,
                            private val itemClickListener: (Exam) -> Unit) : RecyclerView.Adapter<ExamViewHolder>() {
    private val items = ArrayList<Exam>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExamViewHolder {
        val holder = ExamViewHolder.create(parent)
        holder.itemView.setOnClickListener {
            // Read at click time, so the exam matches the current list after setItems.
            val exam = items[holder.adapterPosition]
            itemClickListener(exam)
        }
        return holder
    }

    override fun onBindViewHolder(holder: ExamViewHolder, position: Int) {
        holder.bindExam(items[position],  knowledgeArea, questionRecords)
    }

    override fun getItemCount() = items.size

    fun setItems(items: Collection<Exam>?) {
        this.items.clear()
        // A null collection leaves the adapter empty.
        if (items != null) {
            this.items.addAll(items)
        }
        Collections.sort(this.items, NewestFirstComparator())
        notifyDataSetChanged()
    }
}
