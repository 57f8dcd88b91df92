package com.cyriro.viewholder

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.cyriro.model.QuestionRecord
import com.cyriro.util.DateUtils
import com.cyriro.util.HtmlUtils

/**
 * View holder for the question of the day card on the dashboard
 *
 * @property viewColor view which determines whether the question was correctly or incorrectly
 * answered
 * @property textDate question date
 * @property textQuestion question prompt
 */
class QuestionOfTheDayViewHolder private constructor(view: View) : RecyclerView.ViewHolder(view) {

    @BindView(com.cyriro.R.id.view_color) lateinit var viewColor: View
    @BindView(com.cyriro.R.id.text_date) lateinit var textDate: TextView
    @BindView(com.cyriro.R.id.text_question) lateinit var textQuestion: TextView

    init {
        ButterKnife.bind(this, view)
    }

    /**
     * Binds a question to the view
     *
     * @param questionRecord the question record containing the question to display
     */
    fun bindQuestionRecord(questionRecord: QuestionRecord) {
        // The question is shown as a Spanned, so its HTML styling is kept, unlike the answer text,
        // which is flattened.
        textQuestion.text = HtmlUtils.fromHtml(questionRecord.question.question)
        textDate.text = formatDate(questionRecord)
        var color: Int
        // A correct answer gives the booger color and any other answer gives lipstick. There is no
        // unanswered state.
        if (questionRecord.answerRecord.isCorrectAnswer) {
            color = ContextCompat.getColor(itemView.context, com.cyriro.R.color.booger)
        } else {
            color = ContextCompat.getColor(itemView.context, com.cyriro.R.color.lipstick)
        }
        viewColor.setBackgroundColor(color)
    }

    /**
     * A null record or a missing createdAt both give an empty date instead of throwing.
     */
    private fun formatDate(questionRecord: QuestionRecord?): String {
        if (questionRecord == null) {
            return ""
        }
        val date = questionRecord.metric.createdAt
        return if (date != null) DateUtils.dateFormat.format(date) else ""
    }

    companion object QuestionOfTheDayFactory {

        /**
         * Creates a viewholder for a question
         *
         * @param parent used for obtaining the layout inflater and the context
         * @return the created viewholder
         */
        fun create(parent: ViewGroup): QuestionOfTheDayViewHolder {
            // The view is inflated with attachToRoot set to false, so RecyclerView handles
            // attaching it.
            val view = LayoutInflater.from(parent.context)
                    .inflate(com.cyriro.R.layout.item_question_of_the_day, parent, false)
            return QuestionOfTheDayViewHolder(view)
        }
    }
}
