/*
 * Supplies two fixed pages, a CreateExamPagerFragment at position 0 and a QuestionOfTheDayFragment
 * at 1, and records whichever fragment the pager makes primary so callers can reach it through
 * getCurrentFragment.
 */
package com.cyriro.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.ViewGroup
import com.cyriro.fragment.CreateExamPagerFragment
import com.cyriro.fragment.QuestionOfTheDayFragment

class HomePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private var currentFragment: Fragment? = null

    override fun getItem(position: Int): Fragment? {
        return when (position) {
            0 -> CreateExamPagerFragment.factory.newInstance()
            1 -> QuestionOfTheDayFragment.create()
            else -> throw IllegalStateException("This position is not defined")
        }
    }

    override fun getCount(): Int {
        // Must match the branches in getItem, which throws for any other position.
        return 2
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        if (currentFragment != obj) {
            currentFragment = obj as Fragment
        }
        super.setPrimaryItem(container, position, obj)
    }

    /**
     * Null until the pager first calls setPrimaryItem.
     */
    fun getCurrentFragment(): Fragment? {
        return currentFragment;
    }
}
