/*
 * Lets the user tap answers to a question, one row per answer. Each tap adds that answer to a
 * growing set of attempts. The adapter reports the whole set to the listener and redraws the
 * tapped row, which is then bound as selected together with its correctness.
 */
package com.cyriro.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.cyriro.model2.Question
import com.cyriro.util.QuestionValidator
import com.cyriro.viewholder.AnswerResultViewHolder

class AnswerSelectAdapter(
        private val question: Question,
        private val answers:List<String>,
        currentlyAttemptedAnswers: Set<String>,
        private val listener: (Set<String>) -> Unit
) : RecyclerView.Adapter<AnswerResultViewHolder>() {
    /**
     * Answers only get added to this set, never removed. Tapping the same answer twice leaves the
     * set unchanged, but the listener is still called.
     */
    private val attempted = mutableSetOf<String>()

    init {
        attempted.addAll(currentlyAttemptedAnswers)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnswerResultViewHolder {
        return AnswerResultViewHolder.create(parent).apply {
            itemView.setOnClickListener {
                val answer = this@AnswerSelectAdapter.answers[adapterPosition]
                attempted.add(answer)
                // The listener gets this same mutable set, not a copy, so later taps change what
                // it already holds.
                listener(attempted)
                // Rebinding only the tapped row is enough, because only that row's isSelected
                // value can have changed.
                notifyItemChanged(adapterPosition)
            }
        }
    }

    override fun onBindViewHolder(holder: AnswerResultViewHolder, position: Int) {
        val answer = this.answers[position]
        val isSelected = answer in attempted
        val correct = QuestionValidator.isCorrectAnswer(question, answer)
        holder.bindAnswer(answer, correct, isSelected, false)
    }

    override fun getItemCount(): Int {
        return this.answers.size
    }


}
