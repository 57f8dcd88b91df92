/*
 * Shows a progress summary for one knowledge area: its name, a line with correct and attempted
 * counts followed by how many questions remain, and a rounded percent score. The score ratio from
 * ScoreFormatter drives both the percent text and the color used for that text and for the color
 * swatch.
 */
package com.cyriro.viewholder

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.cyriro.R
import com.cyriro.model.KnowledgeAreaSummary
import com.cyriro.util.ScoreFormatter

class SubjectViewHolder constructor(view: View) : RecyclerView.ViewHolder(view) {

    companion object {
        fun create(parent: ViewGroup): SubjectViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_subject, parent, false)
            return SubjectViewHolder(view)
        }
    }

    @BindView(R.id.textPercent) lateinit var textPercent: TextView
    @BindView(R.id.viewColor) lateinit var viewColor: View
    @BindView(R.id.textProgress) lateinit var textProgress: TextView
    @BindView(R.id.textSubject) lateinit var textSubject: TextView

    init {
        ButterKnife.bind(this, view)
    }

    fun bind(subject: KnowledgeAreaSummary) {
        textSubject.text = subject.knowledgeArea

        // Example: totalQuestions 40 and attemptedQuestions 15 give 25 for the remaining text.
        val questionsRemaining = subject.totalQuestions - subject.attemptedQuestions
        // The format string takes correctAnswers first, then attemptedQuestions, in that order.
        val completedText = String.format(itemView.context.getString(R.string.subject_progress_detail_progress), subject.correctAnswers, subject.attemptedQuestions)
        val remainingText = String.format(itemView.context.getString(R.string.subject_progress_detail_progress_remaining), questionsRemaining)

        // The two formatted pieces are joined with a single space, the completed part first.
        textProgress.text = "$completedText $remainingText"

        // Arguments go in as (attemptedQuestions, correctAnswers); the percent and color below both
        // come from this ratio.
        val scoreRatio = ScoreFormatter.ratio(subject.attemptedQuestions, subject.correctAnswers)

        // The ratio is scaled by 100 and rounded to the nearest whole number: a ratio of 0.625
        // gives 62.5, which rounds to 63 and shows as 63%.
        textPercent.text = "${Math.round(100 * scoreRatio)}%"

        // colorForScore returns a color resource id, which ContextCompat resolves to an actual
        // color value through the row's context.
        val colorId = ScoreFormatter.colorForScore(scoreRatio)
        val color = ContextCompat.getColor(itemView.context, colorId)

        textPercent.setTextColor(color)
        viewColor.setBackgroundColor(color)
    }

}
