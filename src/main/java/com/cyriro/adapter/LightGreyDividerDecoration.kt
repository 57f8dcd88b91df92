/*
 * Draws a horizontal divider below list items: getItemOffsets reserves dividerHeight pixels under
 * each item, and onDraw paints the divider drawable into that gap. Both go through
 * shouldSkipDivider, so the reserved space and the painted lines agree. With showFirstDivider true
 * and showLastDivider false, each item except the last adapter item gets a divider.
 */
package com.cyriro.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import com.cyriro.R

class LightGreyDividerDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val divider: Drawable = ContextCompat.getDrawable(context, R.color.light_grey)!!
    private val dividerHeight: Int = context.resources.getDimensionPixelSize(R.dimen.divider_height)
    private val showFirstDivider = true
    private var showLastDivider = false

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State?) {
        drawDividers(c, parent)
    }

    private fun drawDividers(canvas: Canvas, parent: RecyclerView) {
        val childCount = parent.childCount
        val left: Int = parent.paddingLeft
        // Dividers span the list's width inside its horizontal padding.
        val right = parent.width - parent.paddingRight

        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            if (shouldSkipDivider(child, parent)) continue

            val params = child.layoutParams as RecyclerView.LayoutParams

            // Starts below the child's bottom margin; e.g. bottom 200, margin 8 and height 2 paint
            // pixels 208 to 210.
            val top = child.bottom + params.bottomMargin
            val bottom: Int = top + dividerHeight

            divider.setBounds(left, top, right, bottom)
            divider.draw(canvas)
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
        if (!shouldSkipDivider(view, parent)) {
            outRect.set(0, 0, 0, dividerHeight)
            // Skipped items leave outRect as passed, so no gap is reserved under them.
            return
        }
    }

    // The first and last items get no divider unless the matching flag is set
    private fun shouldSkipDivider(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        return (!showFirstDivider && position == 0) || (!showLastDivider && position == parent.adapter.itemCount - 1)
    }
}
