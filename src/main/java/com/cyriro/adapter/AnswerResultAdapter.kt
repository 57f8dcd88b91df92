/*
 * Shows the answers of a finished question as a list, one row per answer, and tells each row
 * whether that answer is correct and whether it counts as selected. The adapter does not change
 * the selection after it is built.
 */
package com.cyriro.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.cyriro.extensions.isMcrQuestion
import com.cyriro.model2.Question
import com.cyriro.util.QuestionValidator
import com.cyriro.viewholder.AnswerResultViewHolder

class AnswerResultAdapter(
        private val question: Question,
        private val answers: List<String>,
        currentlySelectedAnswers: Set<String>
) : RecyclerView.Adapter<AnswerResultViewHolder>() {

    /**
     * This is a private copy of the set passed in. It is filled once in init and never changed
     * afterwards.
     */
    private val selectedAnswers = mutableSetOf<String>()

    init {
        selectedAnswers.addAll(currentlySelectedAnswers)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnswerResultViewHolder {
        return AnswerResultViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: AnswerResultViewHolder, position: Int) {
        val answer = this.answers[position]
        val correctAnswer = QuestionValidator.isCorrectAnswer(question, answer)
        // For questions that are not isMcrQuestion, a correct answer also counts as selected. For
        // example, if correct answer "B" was not chosen, its row still gets isSelected true.
        val isSelected = when {
            question.isMcrQuestion -> answer in this.selectedAnswers
            else -> answer in this.selectedAnswers || correctAnswer
        }

        holder.bindAnswer(answer, correctAnswer, isSelected, this.question.isMcrQuestion)
    }

    override fun getItemCount(): Int {
        return this.answers.size
    }
}
