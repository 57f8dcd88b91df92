/*
 * Shows a list of answer strings in a RecyclerView, with one AnswerResultViewHolder per string and
 * each position mapped straight to the list index.
 */
package com.cyriro.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.cyriro.viewholder.AnswerResultViewHolder

class CorrectAnswerAdapter(private val correctAnswers: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
            bindAnswer(holder as AnswerResultViewHolder, position)

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createAnswerHolder(group, viewType)
    }

    open fun createAnswerHolder(parent: ViewGroup, viewType: Int): AnswerResultViewHolder {
        return AnswerResultViewHolder.create(parent)
    }

    open fun bindAnswer(holder: AnswerResultViewHolder, position: Int) {
        val answer = correctAnswers[position]
        // Every row gets the same fixed flags, so rows differ only in their text.
        holder.bindAnswer(answer, true, true, false)
    }

    override fun getItemCount() = correctAnswers.size
}
