/*
 * Shows a completed question-of-the-day attempt in a QuestionFragment, with the attempt date in
 * the toolbar subtitle. The QuestionRecord travels through App.instance's extra store rather than
 * the Intent. createIntent puts it there, validate pops it, and onSaveInstanceState puts it back
 * so a recreated activity can pop it again. The fragment runs in IS_COMPLETE mode and reads the
 * recorded answers through the Listener callbacks.
 */
package com.cyriro.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.BindView
import butterknife.OnClick
import com.cyriro.App
import com.cyriro.fragment.QuestionFragment
import com.cyriro.model.QuestionRecord
import com.cyriro.model2.Question
import com.cyriro.util.DateUtils
import com.cyriro.R

class QuestionOfTheDayDetailActivity: BaseActivity(), QuestionFragment.Listener {

    @BindView(R.id.toolbar) lateinit var toolbar: Toolbar

    lateinit var record: QuestionRecord
    lateinit var questionFragment: QuestionFragment

    /**
     * Popping removes the record from the store, so validate succeeds only once per put. It
     * returns false when no QuestionRecord is stored under "record".
     */
    override fun validate(savedInstanceState: Bundle?): Boolean {
        return (App.instance.popExtra("record") as QuestionRecord?)?.let {
            record = it
            true
        } ?: false
    }

    @OnClick(R.id.button_show_explanation)
    fun onShowExplanationClicked() {
        questionFragment.toggleExplanation()
    }

    override fun inflateContent(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_question_of_the_day_detail, container, false)
    }

    override fun setupContent(view: View, savedInstanceState: Bundle?) {
        toolbar.setTitle(R.string.qotd_detail_title)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        val attemptedDate = record.metric.attemptedDate
        // A missing attempted date shows "N/A". The chosen text fills the placeholder in
        // qotd_detail_attempted.
        val attemptedDateStr = attemptedDate?.let { DateUtils.dateFormat.format(it) } ?: "N/A"
        val subtitle = getString(R.string.qotd_detail_attempted).format(attemptedDateStr)
        toolbar.subtitle = subtitle

        // After recreation the fragment manager restores the fragment under this tag. A new one is
        // created only when none is found, so no second copy is added.
        var fragment = supportFragmentManager.findFragmentByTag("question_frag") as? QuestionFragment
        if (fragment == null) {
            // With no qotdAnswerDate, the current time is used for the fragment.
            val dateMs = record.metric.qotdAnswerDate?.time ?: System.currentTimeMillis()
            fragment = QuestionFragment.newInstance(record.question, QuestionFragment.Mode.IS_COMPLETE, dateMs)
            supportFragmentManager.beginTransaction()
                .add(R.id.root_question_fragment, fragment, "question_frag").commit()
        }
        questionFragment = fragment
    }

    /**
     * The same recorded selection is returned whichever question the fragment asks about.
     */
    override fun getAnswers(question: Question): Set<String> {
        return record.answerRecord.selectedAnswers.toSet()
    }

    /**
     * Answer changes from the fragment are ignored; the record's answers are never updated here.
     */
    override fun onAnswersChanged(answers: Set<String>) {
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The record is put back into the store because validate popped it. Without this, a
        // recreated activity would find nothing and fail to load.
        App.instance.putExtra("record", record)
    }

    companion object {
        /**
         * The record is stored under "record" while the Intent is built. The activity's validate
         * takes it out again when the activity starts.
         */
        fun createIntent(context: Context, record: QuestionRecord): Intent {
            return Intent(context, QuestionOfTheDayDetailActivity::class.java).also {
                App.instance.putExtra("record", record)
            }
        }
    }
}
