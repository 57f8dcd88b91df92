/*
 * Builds one tab of exam question records per filter, pairing each tab position with a title, an
 * empty-list message and a filter type from three parallel arrays. getItem filters the full record
 * list by that type and the optional knowledgeArea and passes the result to a new
 * ExamQuestionsFragment. The page currently shown is remembered through setPrimaryItem.
 */
package com.cyriro.adapter

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.view.ViewGroup
import com.cyriro.R
import com.cyriro.fragment.ExamQuestionsFragment
import com.cyriro.model.QuestionRecord
import com.cyriro.util.QuestionRecordUtil

class ExamPagerAdapter(fm: FragmentManager,
                       context: Context,
                       private val records: List<QuestionRecord>,
                       private val knowledgeArea: String?) : RefreshablePagerAdapter(fm) {

    private val tabTitles = context.resources.getStringArray(R.array.tabs_metrics_categories)
    private val emptyMessages = context.resources.getStringArray(R.array.empty_message_metrics_categories)
    /**
     * Indexed by the same position as tabTitles, so this array and emptyMessages need at least as
     * many entries as the tab array, or getItem throws for the later tabs.
     */
    private val filterTypes = arrayOf(QuestionRecordUtil.FilterType.ALL, QuestionRecordUtil.FilterType.CORRECT, QuestionRecordUtil.FilterType.INCORRECT, QuestionRecordUtil.FilterType.FLAGGED)

    private var currentFragment: ExamQuestionsFragment? = null

    override fun getItem(position: Int): Fragment {
        val records = QuestionRecordUtil.filterByTypeAndCategory(records, getFilterType(position), knowledgeArea)
        return ExamQuestionsFragment.factory.newInstance(position, records, emptyMessages[position])
    }

    override fun getCount() = tabTitles.size

    override fun getPageTitle(position: Int): CharSequence? {
        return tabTitles[position]
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        if (currentFragment != obj) {
            currentFragment = obj as ExamQuestionsFragment
        }
        super.setPrimaryItem(container, position, obj)
    }

    private fun getFilterType(position: Int): QuestionRecordUtil.FilterType {
        return filterTypes[position]
    }
}
