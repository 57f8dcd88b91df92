/*
 * Gives every pager page a fresh fragment each time refresh is called.
 */
package com.cyriro.adapter

import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.PagerAdapter

abstract class RefreshablePagerAdapter(fm: FragmentManager): FragmentPagerAdapter(fm) {
    private var lastId: Long = 0

    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    /**
     * FragmentPagerAdapter looks up fragments by this id. Shifting the base by count forces it to
     * build new ones. With 3 pages the ids are 0–2, and after a refresh they are 3–5.
     */
    override fun getItemId(position: Int): Long {
        return this.lastId + position
    }

    fun refresh() {
        lastId += count

        notifyDataSetChanged()
    }
}
