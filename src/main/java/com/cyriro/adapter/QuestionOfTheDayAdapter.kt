/*
 * Lists question records that setRecords replaces as a whole, redrawing every row each time.
 */
package com.cyriro.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.cyriro.model.QuestionRecord
import com.cyriro.viewholder.QuestionOfTheDayViewHolder
import java.util.ArrayList

class QuestionOfTheDayAdapter(private val itemClickListener: (position: Int, questionRecord: QuestionRecord) -> Unit) : RecyclerView.Adapter<QuestionOfTheDayViewHolder>() {

    private val items = ArrayList<QuestionRecord>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionOfTheDayViewHolder? {
        return QuestionOfTheDayViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: QuestionOfTheDayViewHolder, position: Int) {
        holder.bindQuestionRecord(items[position])
        // Set on each bind and read when tapped, so the callback gets the holder's current
        // position and the record at that position.
        holder.itemView.setOnClickListener { itemClickListener(holder.adapterPosition, items[holder.adapterPosition]) }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Copies the elements into items, so later changes to the caller's list show only after
     * another setRecords call.
     */
    fun setRecords(records: List<QuestionRecord>) {
        items.clear()
        items.addAll(records)
        notifyDataSetChanged()
    }
}
