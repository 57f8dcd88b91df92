package com.cyriro.viewholder

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.cyriro.model.KnowledgeArea
import com.cyriro.util.ScoreFormatter

/**
 * View holder for a knowledge area
 *
 * @property titleTextView knowledge area title
 * @property examPercentTextView text view with the percent of correctly answered questions
 * @property correctTextView text view with how many of the knowledge area's questions the user
 * answered correctly
 * @property scoreStatusView view with color that represents the status of the user on the knowledge area.
 */
class KnowledgeAreaViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    @BindView(com.cyriro.R.id.correct_text_view) lateinit var correctTextView: TextView
    @BindView(com.cyriro.R.id.exam_percent_text_view) lateinit var examPercentTextView: TextView
    @BindView(com.cyriro.R.id.score_status_view) lateinit var scoreStatusView: View
    @BindView(com.cyriro.R.id.title_text_view) lateinit var titleTextView: TextView

    init {
        ButterKnife.bind(this, view)
    }

    /**
     * Binds a knowledge area to the view
     *
     * @param knowledgeArea the knowledge area with user data
     */
    fun bindKnowledgeArea(knowledgeArea: KnowledgeArea) {
        titleTextView.text = knowledgeArea.name
        // correctCount is used as the correct count and correctCount + incorrectCount as the total. Example: 6 and
        // 2 give 6/8, which rounds to 75. With both at zero the division is 0f/0, which gives NaN,
        // and Math.round(NaN) returns 0.
        val percent =
                Math.round(
                        knowledgeArea.correctCount.toFloat() / (knowledgeArea.correctCount + knowledgeArea.incorrectCount) * 100f
                )
        examPercentTextView.text = "$percent%"
        // The color comes from ScoreFormatter.ratio over the same total and correct values, not
        // from the rounded percent.
        val color = ContextCompat.getColor(
                itemView.context,
                ScoreFormatter.colorForScore(
                        ScoreFormatter.ratio(
                                knowledgeArea.correctCount + knowledgeArea.incorrectCount, knowledgeArea.correctCount
                        )
                )
        )
        examPercentTextView.setTextColor(color)
        // The text color and the status bar share one color value.
        scoreStatusView.setBackgroundColor(color)
        // The total is correctCount + incorrectCount, the same denominator used for the percent.
        correctTextView.text = "${knowledgeArea.correctCount} of ${knowledgeArea.correctCount + knowledgeArea.incorrectCount} Correct"
    }

    companion object KnowledgeAreaFactory {

        /**
         * Creates a viewholder for a knowledge area.
         *
         * @param parent used for obtaining the layout inflater and the context
         * @return the created viewholder
         */
        fun create(parent: ViewGroup): KnowledgeAreaViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(com.cyriro.R.layout.item_exam_metrics_knowledge_area, parent, false)
            return KnowledgeAreaViewHolder(view)
        }
    }
}
