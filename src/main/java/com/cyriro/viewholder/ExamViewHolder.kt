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
import com.cyriro.model.QuestionRecord
import com.cyriro.util.DateUtils
import com.cyriro.util.ExamFormatter
import com.cyriro.util.ScoreFormatter

/**
 * View holder for an exam
 *
 * @property textDate exam date
 * @property textPercent score
 */
class ExamViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    @BindView(com.cyriro.R.id.text_date) lateinit var textDate: TextView
    @BindView(com.cyriro.R.id.text_percent) lateinit var textPercent: TextView

    init {
        ButterKnife.bind(this, view)
    }

    /**
     * Binds information about the score of the user for the specified exam to the view.
     *
     * @param exam the exam
     * @param knowledgeArea the knowledge area to count the answers for
     * @param questionRecords the question attempts objects which contain user answers
     */
    fun bindExam(exam: Exam, knowledgeArea: String, questionRecords: List<QuestionRecord>) {
        val examDate = exam.examDate
        // An exam with no date shows "N/A" instead of a formatted date.
        if (examDate == null) {
            textDate.text = "N/A"
        } else {
            textDate.text = DateUtils.dateTimeFormat.format(examDate)
        }

        val stats = ExamFormatter.countAnswers(exam, questionRecords, knowledgeArea)
        // Only answered questions make up the denominator, so correct plus incorrect is the total
        // passed as the first argument. Example: 3 correct and 1 incorrect gives 0.75, shown as
        // "75%".
        val score = ScoreFormatter.ratio(stats.correct + stats.incorrect, stats.correct)
        // Math.round on the scaled ratio rounds half up. For example, 0.125 becomes 12.5 and then
        // 13.
        textPercent.text = "${Math.round(100 * score)}%"
        // The text color comes from the same ratio that is displayed, so the color and the number
        // stay consistent.
        val color = ContextCompat.getColor(itemView.context, ScoreFormatter.colorForScore(score))
        textPercent.setTextColor(color)
    }

    companion object ExamFactory {

        /**
         * Creates a viewholder for an exam.
         *
         * @param parent used for obtaining the layout inflater and the context
         * @return the created viewholder
         */
        fun create(parent: ViewGroup): ExamViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(com.cyriro.R.layout.item_exam, parent, false)
            return ExamViewHolder(view)
        }
    }
}
