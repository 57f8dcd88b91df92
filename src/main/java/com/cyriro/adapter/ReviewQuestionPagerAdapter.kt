/*
 * Pages through reviewed question records, one QuestionFragment per record in completed mode,
 * reusing each record's saved seed. It also keeps track of which fragment the pager currently
 * shows.
 */
package com.cyriro.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.view.ViewGroup
import com.cyriro.fragment.QuestionFragment
import com.cyriro.model.QuestionRecord

class ReviewQuestionPagerAdapter(fm: FragmentManager, private val records: List<QuestionRecord>) : FragmentStatePagerAdapter(fm) {

    /**
     * This holds the fragment the pager last marked as primary. It is null until the first
     * setPrimaryItem call.
     */
    var currentFragment: QuestionFragment? = null
        private set

    override fun getItem(position: Int): Fragment {
        val record = this.records[position]
        return QuestionFragment.newInstance(
                record.question,
                QuestionFragment.Mode.IS_COMPLETE,
                record.answerRecord.seed
        )
    }

    override fun getCount(): Int {
        return this.records.size
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        // The identity check skips the reassignment when the same page is marked primary again.
        // The cast holds because getItem only ever returns QuestionFragment.
        if (currentFragment !== `object`) {
            currentFragment = `object` as QuestionFragment
        }
        super.setPrimaryItem(container, position, `object`)
    }
}
