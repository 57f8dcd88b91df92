package com.cyriro.viewholder

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.cyriro.util.HtmlUtils

/**
 * View holder for an answer choice of a question
 *
 * @property iconAnswer icon which displays whether the answer was correct
 * @property scoreStatusView view which displays whether the answer was correct
 * @property textView text view which displays the answer message
 */
class AnswerResultViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    @BindView(com.cyriro.R.id.icon_answer) lateinit var iconAnswer: ImageView
    @BindView(com.cyriro.R.id.score_status_view) lateinit var scoreStatusView: View
    @BindView(com.cyriro.R.id.text_view) lateinit var textView: TextView

    init {
        // Binding here means every @BindView field is set before any bind method runs; reading one
        // earlier throws for an uninitialized lateinit property.
        ButterKnife.bind(this, view)
    }

    /**
     * Binds the answer choice to the view
     *
     * @param answer the answer text, as HTML
     * @param isCorrect whether the statement represents a correct answer
     * @param isScored whether the user has submitted their answer for scoring
     * @param showIcon whether the answer's status is shown even when it is not scored
     */
    fun bindAnswer(answer: String, isCorrect: Boolean, isScored: Boolean, showIcon: Boolean) {
        // The HTML is converted to a Spanned and then flattened to a plain string, so any markup
        // styling is dropped before display.
        val text = HtmlUtils.fromHtml(answer).toString()
        // Strips leading and trailing whitespace and control characters
        var firstLetter = 0
        // For an empty string lastLetter starts at -1, the loop never runs, and subSequence(0, 0)
        // yields an empty string.
        var lastLetter = text.length - 1
        var encounteredFirstLetter = false
        while (firstLetter <= lastLetter) {
            val char = if (!encounteredFirstLetter) text[firstLetter] else text[lastLetter]
            // Every char at or below the space character counts as whitespace, so tabs, newlines
            // and other control characters are trimmed too. Whitespace above the space character
            // is kept.
            val isWhitespace = char <= ' '
            if (!encounteredFirstLetter) {
                if (!isWhitespace) {
                    encounteredFirstLetter = true
                } else {
                    firstLetter++
                }
            } else {
                if (!isWhitespace) break else lastLetter--
            }
        }

        // Example: for "  A\n" the loop ends with firstLetter 2 and lastLetter 2, which gives "A".
        // For an all-whitespace string firstLetter passes lastLetter and the result is empty.
        textView.text = text.subSequence(firstLetter, lastLetter + 1).toString()
        // Both views are hidden first because recycled holders keep the visibility left by their
        // last bind.
        iconAnswer.visibility = View.GONE
        scoreStatusView.visibility = View.GONE

        if (showIcon) {
            iconAnswer.visibility = View.VISIBLE
            scoreStatusView.visibility = View.VISIBLE
            if (isScored) {
                if (isCorrect) {
                    iconAnswer.setImageResource(com.cyriro.R.drawable.correct)
                    scoreStatusView.setBackgroundColor(
                            ContextCompat.getColor(itemView.context, com.cyriro.R.color.booger)
                    )
                } else {
                    iconAnswer.setImageResource(com.cyriro.R.drawable.incorrect)
                    scoreStatusView.setBackgroundColor(
                            ContextCompat.getColor(itemView.context, com.cyriro.R.color.lipstick)
                    )
                }
            } else {
                // Before scoring, only the correct answer shows a check-exclamation icon and never
                // shows the status bar. Incorrect answers show nothing.
                if (isCorrect) {
                    iconAnswer.setImageResource(com.cyriro.R.drawable.ic_check_exclamation)
                    scoreStatusView.visibility = View.GONE
                } else {
                    iconAnswer.visibility = View.GONE
                    scoreStatusView.visibility = View.GONE
                }
            }
        } else if (isScored) {
            iconAnswer.visibility = View.VISIBLE
            scoreStatusView.visibility = View.VISIBLE
            if (isCorrect) {
                iconAnswer.setImageResource(com.cyriro.R.drawable.correct)
                scoreStatusView.setBackgroundColor(
                        ContextCompat.getColor(itemView.context, com.cyriro.R.color.booger)
                )
            } else {
                iconAnswer.setImageResource(com.cyriro.R.drawable.incorrect)
                scoreStatusView.setBackgroundColor(
                        ContextCompat.getColor(itemView.context, com.cyriro.R.color.lipstick)
                )
            }
        }
    }

    companion object AnswerResultFactory {

        /**
         * Creates a new viewholder.
         *
         * @param parent used for obtaining the layout inflater and the context
         * @return the new view holder
         */
        fun create(parent: ViewGroup): AnswerResultViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(com.cyriro.R.layout.item_answer_result, parent, false)
            return AnswerResultViewHolder(view)
        }
    }
}
