/*
 * Pages through in-progress exam questions, creating a QuestionFragment for a position on demand
 * from its question, the mode modeProvider picks for it and its stored seed. setPrimaryItem keeps
 * the fragment on screen so callers can reach it through getCurrentFragment, which returns null
 * before the first call.
 */
package com.cyriro.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.view.ViewGroup
import com.cyriro.fragment.QuestionFragment
import com.cyriro.model.InProgressQuestion

class QuestionPagerAdapter(fm: FragmentManager,
                           private val examQuestions: List<InProgressQuestion>,
                           private val modeProvider: ((InProgressQuestion) -> QuestionFragment.Mode)
) : FragmentStatePagerAdapter(fm) {

    private var currentFragment: QuestionFragment? = null

    override fun getItem(position: Int): Fragment? {
        val examQuestion = examQuestions[position]
        return QuestionFragment.newInstance(examQuestion.question, modeProvider(examQuestion), examQuestion.inProgressExamQuestion.seed)
    }

    override fun getCount(): Int {
        return examQuestions.size
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        // The cast holds because getItem only returns QuestionFragment instances.
        currentFragment = obj as QuestionFragment
        super.setPrimaryItem(container, position, obj)
    }

    fun getCurrentFragment(): QuestionFragment? {
        return currentFragment
    }
}
