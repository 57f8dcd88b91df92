/*
 * Shows a tutor's adjusted rating as up to five star images, with at most one swapped for a half
 * star when the rating ends in .5. The star views, the visibility rule and layout inflation come
 * from BaseWyzantStarLayout; this class only picks the large layout and the order in which indices
 * are handed to the views.
 */
package com.cyriro.view

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import com.cyriro.R
import com.cyriro.model.WyzantTutor

class WyzantLargeStarLayout : BaseWyzantStarLayout {

    constructor(context: Context) : super(context) {
        inflateLayout(context, R.layout.wyzant_large_star_relative_layout)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateLayout(context, R.layout.wyzant_large_star_relative_layout)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        inflateLayout(context, R.layout.wyzant_large_star_relative_layout)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        inflateLayout(context, R.layout.wyzant_large_star_relative_layout)
    }

    fun showRating(tutor: WyzantTutor) {
        val rating = tutor.adjustedRating()
        val resources = context.resources
        // The last visible star in this order receives the half star, if any
        var halfStarImageView: ImageView? = null
        // Index 0 goes to imageView4 and index 4 to imageView0, the reverse of WyzantStarLayout;
        // the last visible view in this list, which is the lowest-numbered visible one, gets the
        // half star.
        listOf(imageView4, imageView3, imageView2, imageView1, imageView0).forEachIndexed { i, imageView ->
            imageView.visibility = starVisibility(i, rating)
            if (imageView.visibility == View.VISIBLE) {
                halfStarImageView = imageView
            }
            // Each star gets a freshly decoded full-star bitmap, which also clears a half star
            // left over from an earlier call.
            imageView.setImageBitmap(BitmapFactory.decodeResource(resources, R.drawable.wyzant_star))
        }

        // A rating of 3.5 leaves 0.5 and gets a half star, while 4.0 leaves 0 and keeps only full
        // stars; if no star is visible, nothing is swapped.
        if (halfStarImageView != null && rating % 1 == 0.5) {
            halfStarImageView?.setImageBitmap(BitmapFactory.decodeResource(resources, R.drawable.wyzant_half_star))
        }
    }
}
