package com.cyriro.viewholder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.commit451.untriggered.UntriggeredRadioButton
import com.cyriro.util.HtmlUtils

/**
 * View holder for an answer choice of a question
 *
 * @property radioButton shows whether the answer was selected
 * @property textView text view which displays the answer message
 */
class AnswerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    @BindView(com.cyriro.R.id.radio_button) lateinit var radioButton: UntriggeredRadioButton
    @BindView(com.cyriro.R.id.text_view) lateinit var textView: TextView

    init {
        ButterKnife.bind(this, view)
    }

    /**
     * Binds the answer choice to the view
     *
     * @param answer the answer text, as HTML
     * @param isChecked whether the user selected the statement as an answer
     */
    fun bindAnswer(answer: String, isChecked: Boolean) {
        // Setting the checked state untriggered keeps a recycled holder from firing a listener
        // meant for user taps.
        radioButton.setCheckedUntriggered(isChecked)
        val text = HtmlUtils.fromHtml(answer).toString()
        // Strips leading and trailing whitespace and control characters
        var firstLetter = 0
        // This trim loop has the same rules as in AnswerResultViewHolder: chars at or below ' '
        // are dropped from both ends, and empty input gives an empty string.
        var lastLetter = text.length - 1
        var encounteredFirstLetter = false
        while (firstLetter <= lastLetter) {
            val char = if (!encounteredFirstLetter) text[firstLetter] else text[lastLetter]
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

        // The end index is exclusive, so lastLetter + 1 keeps the last non-whitespace char.
        textView.text = text.subSequence(firstLetter, lastLetter + 1).toString()
    }

    companion object AnswerFactory {

        /**
         * Creates a viewholder for an answer choice of a question.
         *
         * @param parent used for obtaining the layout inflater and the context
         * @return the created viewholder
         */
        fun create(parent: ViewGroup): AnswerViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(com.cyriro.R.layout.item_answer, parent, false)
            return AnswerViewHolder(view)
        }
    }
}
