/*
 * Shows a list of exam questions so the user can pick one, and returns the pick to the caller as
 * an activity result. newIntent puts the records in the App store and the display options in the
 * intent. validate takes the records back before the content is built, and onSaveInstanceState
 * stores them again so a recreated activity can find them. Selecting an item ends the activity
 * with RESULT_OK and an "index" extra.
 */
package com.cyriro.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import butterknife.BindView

import com.cyriro.App
import com.cyriro.R
import com.cyriro.adapter.LightGreyDividerDecoration
import com.cyriro.adapter.QuestionListAdapter
import com.cyriro.model.QuestionFlags

class ExamQuestionListActivity : BaseActivity() {

    internal lateinit var records: List<QuestionFlags>
    internal lateinit var adapterQuestions: QuestionListAdapter

    @BindView(R.id.listQuestions)
    internal lateinit var listQuestions: RecyclerView

    @BindView(R.id.toolbar)
    internal lateinit var toolbar: Toolbar

    override fun validate(savedInstanceState: Bundle?): Boolean {
        // Yields true only when the store holds a list under KEY_RECORDS. A missing entry makes
        // validate return false and leaves records unset.
        return (App.instance.popExtra(KEY_RECORDS) as List<QuestionFlags>?)?.let {
            records = it
            true
        } ?: false
    }

    override fun inflateContent(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_exam_question_list, container, false)
    }

    override fun setupContent(view: View, savedInstanceState: Bundle?) {
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        // When the caller omits these extras, answer status is shown and the position is 0. That
        // position also sets the first highlighted item and the initial scroll.
        val showAnswerStatus = intent.getBooleanExtra(EXTRA_SHOW_ANSWER_STATUS, true)
        val currentIndex = intent.getIntExtra(EXTRA_CURRENT_INDEX, 0)
        // The click callback puts whatever value the adapter passes under "index", then sets
        // RESULT_OK and finishes, so the caller receives the selection as this activity's result.
        adapterQuestions = QuestionListAdapter(records, showAnswerStatus, currentIndex) {
            val intent = Intent().apply { putExtra("index", it) }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        listQuestions.layoutManager = LinearLayoutManager(this)
        listQuestions.adapter = adapterQuestions
        listQuestions.addItemDecoration(LightGreyDividerDecoration(this))
        listQuestions.scrollToPosition(currentIndex)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Records go back into the App store because they are not written to the bundle, so
        // validate can pop them again after recreation.
        App.instance.putExtra(KEY_RECORDS, records)
    }

    /**
     * The exit animation is set right after super.finish() so that it applies to this activity's
     * closing transition, whether the activity closes through a selection or otherwise.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.do_nothing, R.anim.slide_from_top)
    }

    companion object {

        private val KEY_RECORDS = "ExamQuestionListActivity.records"
        private val EXTRA_SHOW_ANSWER_STATUS = "show_answer_status"
        private val EXTRA_CURRENT_INDEX = "current_index"

        fun newIntent(context: Context, records: List<QuestionFlags>, showAnswerStatus: Boolean, currentIndex: Int): Intent {
            return Intent(context, ExamQuestionListActivity::class.java).apply {
                // Records are handed over through the App instance rather than as intent extras
                App.instance.putExtra(KEY_RECORDS, records)
                putExtra(EXTRA_SHOW_ANSWER_STATUS, showAnswerStatus)
                putExtra(EXTRA_CURRENT_INDEX, currentIndex)
            }
        }
    }
}
