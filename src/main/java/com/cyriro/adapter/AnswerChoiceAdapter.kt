/*
 * Lists a question's answer choices and keeps the selection in its own set, seeded from
 * currentlySelectedAnswers. Each row click updates that set, rebinds the affected rows so
 * onBindViewHolder redraws their state, then passes the set to the listener. When
 * question.isMcrQuestion is true a click toggles one choice; otherwise it replaces the whole
 * selection.
 */
package com.cyriro.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.cyriro.extensions.isMcrQuestion
import com.cyriro.model2.Question
import com.cyriro.viewholder.AnswerViewHolder
import java.util.LinkedHashSet

class AnswerChoiceAdapter(private val question: Question,
                          private val answers: List<String>,
                          currentlySelectedAnswers: Set<String>,
                          private val listener: (selectedAnswers: Set<String>) -> Unit) : RecyclerView.Adapter<AnswerViewHolder>() {
    /**
     * Kept in the order answers were picked; the listener gets this same mutable instance on every
     * click, not a copy.
     */
    private val selectedAnswers = LinkedHashSet<String>(currentlySelectedAnswers)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnswerViewHolder {
        val viewHolder = AnswerViewHolder.create(parent)
        viewHolder.itemView.setOnClickListener {
            val answer = answers[viewHolder.adapterPosition]
            // Multiple-answer questions toggle the choice; others keep a single selection
            if (allowsMultipleAnswers()) {
                // From {A}, tapping B gives {A, B}; tapping A then gives {B}.
                if (answer in selectedAnswers) {
                    selectedAnswers.remove(answer)
                } else {
                    selectedAnswers.add(answer)
                }
                notifyItemChanged(viewHolder.adapterPosition)
            } else {
                selectedAnswers.clear()
                selectedAnswers.add(answer)
                // All rows rebind because the previously selected row is not tracked; from {A},
                // tapping C leaves {C} and clears A's highlight.
                notifyItemRangeChanged(0, itemCount)
            }
            listener.invoke(selectedAnswers)
        }
        return viewHolder
    }

    private fun allowsMultipleAnswers(): Boolean {
        return question.isMcrQuestion
    }

    override fun onBindViewHolder(viewHolder: AnswerViewHolder, itemPosition: Int) {
        // The itemPosition parameter, not the holder's adapter position, which is stale or -1 while
        // updates are pending.
        val answer = answers[itemPosition]
        viewHolder.bindAnswer(answer, answer in selectedAnswers)
    }

    override fun getItemCount(): Int {
        return answers.size
    }
}
