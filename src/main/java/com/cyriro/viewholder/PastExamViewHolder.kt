package com.cyriro.viewholder

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.cyriro.model2.Exam
import com.cyriro.util.ExamFormatter
import com.cyriro.util.ScoreFormatter

/**
 * View holder for a past exam
 *
 * @property titleTextView exam date, which is its title
 * @property examPercentTextView exam percent
 */
class PastExamViewHolder private constructor(view: View) : RecyclerView.ViewHolder(view) {

    @BindView(com.cyriro.R.id.exam_percent_text_view) lateinit var examPercentTextView: TextView
    @BindView(com.cyriro.R.id.title_text_view) lateinit var titleTextView: TextView

    init {
        ButterKnife.bind(this, view)
    }

    /**
     * Binds an exam to the view
     *
     * @param exam the exam to bind
     */
    fun bindExam(exam: Exam) {
        titleTextView.text = ExamFormatter.formatExamDate(exam)
        // The view is forced visible on every bind, so a recycled holder that had hidden it shows
        // the score again.
        examPercentTextView.visibility = View.VISIBLE
        // The color and the text both come from ExamFormatter for the same exam, so they reflect
        // one score.
        examPercentTextView.setTextColor(
                ContextCompat.getColor(
                        itemView.context,
                        ScoreFormatter.colorForScore(ExamFormatter.getExamScore(exam))
                )
        )
        examPercentTextView.text = ExamFormatter.formatExamScore(exam)
    }

    companion object PastExamFactory {

        /**
         * Creates the viewholder for the exam
         *
         * @param parent used for obtaining the layout inflater and the context
         * @return the created viewholder
         */
        fun create(parent: ViewGroup): PastExamViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(com.cyriro.R.layout.item_past_exam, parent, false)
            return PastExamViewHolder(view)
        }
    }
}
