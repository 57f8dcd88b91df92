/*
 * Displays one quiz question as a list row: create inflates the row layout, the init block binds
 * its views, and bind fills them from a QuestionFlags entry. The row shows the question's HTML
 * text, either a current-question marker or a flag icon, and a score swatch whose color depends on
 * whether isCorrect is known and whether answer status may be shown.
 */
package com.cyriro.viewholder

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.cyriro.R
import com.cyriro.model.QuestionFlags
import com.cyriro.util.HtmlUtils

class QuestionViewHolder constructor(v: View) : RecyclerView.ViewHolder(v) {

    companion object {
        fun create(parent: ViewGroup): QuestionViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_question, parent, false)
            return QuestionViewHolder(view)
        }
    }

    @BindView(R.id.currentQuestionIndicator) lateinit var currentQuestionIndicator: View
    @BindView(R.id.flaggedQuestionIcon) lateinit var flaggedQuestionIcon: ImageView
    @BindView(R.id.scoreStatusView) lateinit var scoreStatusView: FrameLayout
    @BindView(R.id.textTitle) lateinit var textTitle: TextView


    init {
        ButterKnife.bind(this, v)
    }

    /**
     * Each call sets every bound view, so a recycled row keeps nothing from its previous question.
     */
    fun bind(flags: QuestionFlags, showAnswerStatus: Boolean, isCurrent: Boolean) {
        val question = flags.question
        textTitle.text = HtmlUtils.fromHtml(question.question)

        // The current-question marker takes precedence: a flagged question that is current shows
        // only the marker, not the flag icon.
        val showFlag = flags.isFlagged && !isCurrent
        flaggedQuestionIcon.visibility = if (showFlag) View.VISIBLE else View.GONE
        currentQuestionIndicator.visibility = if (isCurrent) View.VISIBLE else View.GONE

        val isCorrect = flags.isCorrect

        // A null isCorrect clears the swatch background, so a reused row loses any color it had
        // for an earlier question.
        if (isCorrect == null) {
            scoreStatusView.background = null
        } else {
            // With showAnswerStatus true the swatch is booger for true and lipstick for false;
            // otherwise it is slate either way.
            if (showAnswerStatus) {
                val scoreColor = if (isCorrect) R.color.booger else R.color.lipstick
                scoreStatusView.setBackgroundColor(ContextCompat.getColor(itemView.context, scoreColor))
            } else {
                scoreStatusView.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.slate))
            }
        }
    }

}
