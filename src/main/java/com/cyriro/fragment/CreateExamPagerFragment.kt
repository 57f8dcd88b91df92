/*
 * Runs a three-page exam setup wizard in a ViewPager: test mode, then knowledge areas, then
 * detailed settings. ExamPagerAdapter builds these pages through the child fragment manager. Next
 * and Prev move the pager one page at a time. Those clicks and swipes both end in refreshButtons,
 * which hides Prev on the first page and relabels Next as START on the last. Pressing Next on the
 * last page hands control to the host's Listener through onStartClicked. The literal 2 in the
 * click and refresh logic is the last page index and only holds while getCount() returns 3.
 */
package com.cyriro.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.ContextCompat
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import butterknife.BindView

import com.commit451.inkpageindicator.InkPageIndicator
import com.cyriro.R

class CreateExamPagerFragment : BaseFragment() {

    interface Listener {
        fun onStartClicked()
    }

    companion object {
        @JvmField val factory = CreateExamPagerFragment.Factory()
    }

    /**
     * Set only in onAttach, from the host context; a context that does not implement Listener
     * makes error() throw IllegalStateException, so attach fails.
     */
    lateinit var listener: Listener
    lateinit var pagerAdapter: PagerAdapter

    @BindView(R.id.buttonNext) lateinit var buttonNext: View
    @BindView(R.id.buttonPrev) lateinit var buttonPrev: View
    @BindView(R.id.inkPageIndicator) lateinit var inkPageIndicator: InkPageIndicator
    @BindView(R.id.pager) lateinit var pager: ViewPager
    @BindView(R.id.textNext) lateinit var textNext: TextView

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is Listener) {
            listener = context
        } else {
            error("${context!!::class.java.simpleName} must implement ${Listener::class.java.simpleName}")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_create_exam_pager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pages are nested inside this fragment, so they must be managed by childFragmentManager
        // rather than the activity's manager.
        pagerAdapter = ExamPagerAdapter(childFragmentManager)
        pager.adapter = pagerAdapter
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // Swipes change the page without going through the buttons, so this keeps Prev and the
            // Next label in step with them.
            override fun onPageSelected(position: Int) = refreshButtons()
        })

        inkPageIndicator.setViewPager(pager)
        buttonNext.setOnClickListener {
            when {
                // Example: on page 1 a click moves to page 2 and the label becomes START; a second
                // click then calls onStartClicked instead of moving.
                pager.currentItem < 2 -> {
                    pager.setCurrentItem(pager.currentItem + 1, true)
                    refreshButtons()
                }
                pager.currentItem == 2 -> listener.onStartClicked()
            }
        }
        buttonPrev.setOnClickListener {
            if (pager.currentItem > 0) {
                pager.setCurrentItem(pager.currentItem - 1, true)
                refreshButtons()
            }
        }
        // Sets the buttons for whatever page is current when the view is built, page 0 for a fresh
        // pager.
        refreshButtons()
    }

    /**
     * Jumps back to page 0 without animation after delay milliseconds; the view check skips the
     * jump if this fragment's view is gone by the time the post runs.
     */
    fun resetPagerDelayed(delay: Long) {
        pager.postDelayed({
            if (view != null) {
                pager.setCurrentItem(0, false)
            }
        }, delay)
    }

    /**
     * Three cases by current page: 0 hides Prev, 2 shows START in the primary color, any other
     * page shows NEXT in slate with Prev visible.
     */
    private fun refreshButtons() {
        when {
            pager.currentItem == 0 -> {
                buttonPrev.visibility = View.GONE
                textNext.text = "NEXT"
                textNext.setTextColor(ContextCompat.getColor(baseActivity, R.color.slate))
            }
            pager.currentItem == 2 -> {
                buttonPrev.visibility = View.VISIBLE
                textNext.text = "START"
                textNext.setTextColor(ContextCompat.getColor(baseActivity, R.color.primary))
            }
            else -> {
                buttonPrev.visibility = View.VISIBLE
                textNext.text = "NEXT"
                textNext.setTextColor(ContextCompat.getColor(baseActivity, R.color.slate))
            }
        }
    }

    class Factory {
        fun newInstance(): CreateExamPagerFragment = CreateExamPagerFragment()
    }

    private class ExamPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * Must agree with the last index 2 used by the button logic above.
         */
        override fun getCount(): Int = 3

        /**
         * Positions come from getCount(), so the else branch is only reached if the count and this
         * mapping drift apart.
         */
        override fun getItem(position: Int): Fragment = when (position) {
            0 -> CreateExamTestModeFragment.factory.newInstance()
            1 -> CreateExamKnowledgeAreasFragment.newInstance()
            2 -> CreateExamDetailedSettingsFragment.newInstance()
            else -> error("I do not know what fragment to inflate")
        }
    }
}
