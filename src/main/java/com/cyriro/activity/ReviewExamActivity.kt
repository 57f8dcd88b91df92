/*
 * Shows a finished exam for review, one question per page, together with flag, explanation and
 * navigation controls. The intent factory puts the exam and its records into App.instance's extra
 * store, and only the starting index travels in the intent. validate pops the exam and records
 * back out, and onSaveInstanceState stores them again so that a recreated activity can pop them.
 * The pager's current item is used directly as an index into records, so the adapter, the records
 * list and the question list screen all rely on the same order. updateViewForCurrentPage re-syncs
 * the flag label, the next/done text, the previous button, the title and the explanation label
 * after each scroll-state change, flag toggle and jump.
 */
package com.cyriro.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.cyriro.App
import com.cyriro.R
import com.cyriro.adapter.ReviewQuestionPagerAdapter
import com.cyriro.model2.Exam
import com.cyriro.model2.Question
import com.cyriro.fragment.QuestionFragment
import com.cyriro.model.QuestionFlags
import com.cyriro.model.QuestionRecord
import com.cyriro.util.ParseManager

class ReviewExamActivity : BaseActivity(), QuestionFragment.Listener {

    companion object {
        val intentFactory = ReviewExamIntentFactory()
        fun createIntent(context: Context, exam: Exam, records: List<QuestionRecord>, startingIndex: Int): Intent = intentFactory.createIntent(context, exam, records, startingIndex)
    }

    class ReviewExamIntentFactory internal constructor() {

        fun createIntent(
                context: Context,
                exam: Exam,
                records: List<QuestionRecord>,
                startingIndex: Int): Intent {
            val intent = Intent(context, ReviewExamActivity::class.java)
            // Exam and records go through the app-level store rather than the intent; validate
            // pops them once when the activity starts.
            App.instance.putExtra("exam", exam)
            App.instance.putExtra("records", records)
            intent.putExtra("starting_index", startingIndex)
            return intent
        }
    }

    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar

    @BindView(R.id.textNext)
    lateinit var textNext: TextView

    @BindView(R.id.buttonPrev)
    lateinit var buttonPrev: LinearLayout

    @BindView(R.id.viewPager)
    lateinit var viewPager: ViewPager

    @BindView(R.id.buttonFlagQuestion)
    lateinit var buttonFlagQuestion: Button

    @BindView(R.id.buttonShowExplanation)
    lateinit var buttonShowExplanation: Button

    lateinit var questionPagerAdapter: ReviewQuestionPagerAdapter
    lateinit var exam: Exam
    lateinit var records: List<QuestionRecord>

    /**
     * Both entries must come back from the store. If either is missing, validate returns false and
     * exam and records stay unassigned, so reading those lateinit fields would throw.
     */
    override fun validate(savedInstanceState: Bundle?): Boolean {
        val storedExam = App.instance.popExtra("exam") as Exam?
        val storedRecords = App.instance.popExtra("records") as List<QuestionRecord>?
        if (storedExam != null && storedRecords != null) {
            exam = storedExam
            records = storedRecords
            return true
        }
        return false
    }

    override fun inflateContent(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_review_exam, parent, false)
    }

    override fun setupContent(view: View, savedInstanceState: Bundle?) {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        toolbar.inflateMenu(R.menu.view_all)
        toolbar.setOnMenuItemClickListener(Toolbar.OnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.action_view_all -> {
                    val currentIndex = viewPager.currentItem
                    // One QuestionFlags entry is built per record, in record order, so a position
                    // in the list matches the same position in the pager.
                    val questionFlags = records.map {
                        QuestionFlags(it.question, it.metric.isFlagged, it.answerRecord.isCorrectAnswer)
                    }
                    val intent = ExamQuestionListActivity.newIntent(this, questionFlags, true, currentIndex)
                    // Request code 1 is the code onActivityResult checks for a chosen index.
                    startActivityForResult(intent, 1)
                    overridePendingTransition(R.anim.slide_in_bottom, R.anim.do_nothing)
                    return@OnMenuItemClickListener true
                }
            }
            false
        })

        questionPagerAdapter = ReviewQuestionPagerAdapter(supportFragmentManager, records)
        viewPager.adapter = questionPagerAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {

            }

            // The controls are refreshed on scroll-state changes, not in onPageSelected, so they
            // update when a drag starts and again when it settles.
            override fun onPageScrollStateChanged(state: Int) {
                updateViewForCurrentPage()
            }
        })

        // When the extra is missing, the pager starts on the first question.
        val startingIndex = intent.getIntExtra("starting_index", 0)
        viewPager.setCurrentItem(startingIndex, false)
        // A jump without smooth scrolling fires no scroll-state change, so the controls are
        // refreshed explicitly for whichever page it starts on.
        updateViewForCurrentPage()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Re-stores the data so that validate can pop it again after the activity is recreated.
        App.instance.putExtra("exam", exam)
        App.instance.putExtra("records", records)
    }

    @OnClick
    fun onNextClicked() {
        val currentItem = viewPager.currentItem
        // With 10 records, index 3 moves smoothly to 4, while index 9 (the page labelled DONE)
        // leaves the screen through onBackPressed.
        if (currentItem < records.size - 1) {
            viewPager.setCurrentItem(viewPager.currentItem + 1, true)
        } else {
            onBackPressed()
        }
    }

    @OnClick
    fun onPreviousClicked() {
        // No bound check is made here; the previous button is hidden on the first page by
        // updateViewForCurrentPage.
        viewPager.setCurrentItem(viewPager.currentItem - 1, true)
    }

    @OnClick
    fun onFlagQuestionClicked() {
        val record = getCurrentRecord()
        // The flag is flipped on the record's shared metric object and pinned under
        // "QuestionMetrics", and the view is refreshed so the button label follows the new state.
        record.metric.isFlagged = !record.metric.isFlagged
        ParseManager.pinObject("QuestionMetrics", record.metric)
        updateViewForCurrentPage()
    }

    @OnClick
    fun onShowExplanationClicked() {
        toggleExplanation()
    }

    /**
     * Answer changes are ignored, because a review does not edit answers.
     */
    override fun onAnswersChanged(answers: Set<String>) {}

    override fun getAnswers(question: Question): Set<String> {
        // The record is matched by question serial. The !! assumes every question the pager shows
        // comes from records.
        val questionRecord = records.firstOrNull { it.question.serial == question.serial }
        return questionRecord!!.answerRecord.selectedAnswers.toSet()
    }

    private fun updateViewForCurrentPage() {
        val record = getCurrentRecord()

        buttonFlagQuestion.setText(if (record.metric.isFlagged) R.string.unflag_question else R.string.flag_question)

        val currentPageIndex = viewPager.currentItem
        // For example, with 5 records only index 4 counts as last and shows DONE in the primary
        // color.
        val isLast = currentPageIndex == records.size - 1
        if (isLast) {
            textNext.text = "DONE"
            textNext.setTextColor(ContextCompat.getColor(this, R.color.primary))
        } else {
            textNext.setText(R.string.next)
            textNext.setTextColor(ContextCompat.getColor(this, R.color.slate))
        }

        if (viewPager.currentItem == 0) {
            timber.log.Timber.d("Hiding back button since on first item")
            // On the first page the previous button fades out and is set to GONE only once the
            // animation ends.
            buttonPrev.animate().alpha(0f).withEndAction { buttonPrev.visibility = View.GONE }
        } else {
            // The button fades in only when it is currently GONE, so later pages do not restart
            // the animation each time the view refreshes.
            if (buttonPrev.visibility == View.GONE) {
                buttonPrev.alpha = 0f
                buttonPrev.visibility = View.VISIBLE
                buttonPrev.animate().alpha(1f)
            }
        }

        val count = records.size
        // The title is 1-based: index 2 of 5 records gives "3/5".
        val currentItem = viewPager.currentItem + 1

        toolbar.title = "$currentItem/$count"

        updateExplanationButton()
    }

    private fun getCurrentRecord(): QuestionRecord {
        return records[viewPager.currentItem]
    }

    private fun toggleExplanation() {
        val activeFragment = questionPagerAdapter.currentFragment
        // When the adapter has no current fragment, nothing toggles and the button keeps its show
        // label.
        activeFragment?.toggleExplanation()

        updateExplanationButton()
    }

    private fun updateExplanationButton() {
        if (!isExplanationShown) {
            buttonShowExplanation.setText(R.string.show_explanation)
        } else {
            buttonShowExplanation.setText(R.string.hide_explanation)
        }
    }

    private val isExplanationShown: Boolean
        get() {
            val activeFragment = questionPagerAdapter.currentFragment
            // A missing fragment counts as the explanation being hidden.
            return activeFragment?.isExplanationVisible ?: false
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1 -> if (resultCode == Activity.RESULT_OK) {
                // The list screen returns the chosen index under "index". The default -1, or any
                // negative value, leaves the pager where it is.
                val newIndex = data!!.getIntExtra("index", -1)
                if (newIndex > -1) {
                    viewPager.setCurrentItem(newIndex, true)
                }
            }
        }
    }
}
