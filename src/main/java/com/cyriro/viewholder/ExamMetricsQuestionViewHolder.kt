/*
 * Shows one question result in an exam metrics list. The question's HTML text is converted for
 * display, and the answer's correctness flag picks both the label and the status bar colour. The
 * Factory inflates the row without attaching it to the parent, so the RecyclerView can attach it
 * itself.
 */
package com.cyriro.viewholder

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.commit451.addendum.recyclerview.bindView
import com.cyriro.R
import com.cyriro.model.QuestionRecord
import com.cyriro.util.HtmlUtils

class ExamMetricsQuestionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val titleTextView by bindView<TextView>(R.id.titleTextView)
    val examPercentTextView by bindView<TextView>(R.id.examPercentTextView)
    val scoreStatusView by bindView<View>(R.id.scoreStatusView)

    fun bind(questionRecord: QuestionRecord) {
        titleTextView.text = HtmlUtils.fromHtml(questionRecord.question.question)
        examPercentTextView.text = if (questionRecord.answerRecord.isCorrectAnswer) "Correct" else "Incorrect"

        // The same flag that sets the label also picks the colour, so they always agree: correct
        // uses R.color.booger and incorrect uses R.color.lipstick.
        val color = if (questionRecord.answerRecord.isCorrectAnswer) {
            ContextCompat.getColor(itemView.context, R.color.booger)
        } else {
            ContextCompat.getColor(itemView.context, R.color.lipstick)
        }
        scoreStatusView.setBackgroundColor(color)
    }

    companion object Factory {
        fun create(parent: ViewGroup): ExamMetricsQuestionViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_exam_metrics_question, parent, false)
            return ExamMetricsQuestionViewHolder(view)
        }
    }
}
