/*
 * A ViewPager with two optional behaviours, set either from XML attributes or in code.
 * swipeDisabled blocks touch paging, and wrapContentMode sizes the pager to its tallest child.
 * Both flags default to false.
 */
package com.lanvivex.beeper

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

class BeeperViewPager : ViewPager {

    var swipeDisabled: Boolean = false
    var wrapContentMode: Boolean = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        val styledAttrs = context.obtainStyledAttributes(attributeSet, R.styleable.BeeperViewPager)
        // Each attribute is read only when present, so an attribute missing from the XML leaves
        // its field at false.
        if (styledAttrs.hasValue(R.styleable.BeeperViewPager_swipeDisabled)) {
            swipeDisabled = styledAttrs.getBoolean(R.styleable.BeeperViewPager_swipeDisabled, false)
        }
        if (styledAttrs.hasValue(R.styleable.BeeperViewPager_wrapContentMode)) {
            wrapContentMode = styledAttrs.getBoolean(R.styleable.BeeperViewPager_wrapContentMode, false)
        }
        // Returns the TypedArray to the system, so it must not be read after this call.
        styledAttrs.recycle()
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Returning false from both touch methods means the pager neither intercepts child touches
        // nor handles drags, so pages change only through code such as setCurrentItem.
        return if (swipeDisabled) {
            false
        } else {
            super.onTouchEvent(ev)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (swipeDisabled) {
            false
        } else {
            super.onInterceptTouchEvent(ev)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, unmodifiedHeightMeasureSpec: Int) {
        if (wrapContentMode) {
            var heightMeasureSpec = unmodifiedHeightMeasureSpec
            var mode = MeasureSpec.getMode(heightMeasureSpec)
            // Only an unbounded or at-most height is replaced; an EXACTLY height from the parent
            // is used as given.
            if (mode == MeasureSpec.UNSPECIFIED || mode == MeasureSpec.AT_MOST) {
                // This first pass lets the pager measure itself and its children before they are
                // remeasured below.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)

                var height = 0
                for (i in 0 until childCount) {
                    val child = getChildAt(i)
                    // Each child is measured with an unbounded height so it reports its natural
                    // height. For example, children of 120 and 300 px give height 300.
                    val childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    child.measure(widthMeasureSpec, childHeightSpec)
                    val h = child.measuredHeight
                    if (h > height) height = h
                }
                // The tallest child height becomes an EXACTLY spec for the final pass. With no
                // children it is 0.
                mode = MeasureSpec.EXACTLY
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, mode)
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            super.onMeasure(widthMeasureSpec, unmodifiedHeightMeasureSpec)
        }
    }

}
