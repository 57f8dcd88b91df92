/*
 * Shows the same rating display as the large variant, but with the smaller layout and with
 * drawable resources set directly instead of decoded bitmaps.
 */
package com.cyriro.view

import android.content.Context
import android.util.AttributeSet

import com.cyriro.R
import com.cyriro.model.WyzantTutor

class WyzantStarLayout : BaseWyzantStarLayout {

    constructor(context: Context) : super(context) {
        inflateLayout(context, R.layout.wyzant_star_relative_layout)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateLayout(context, R.layout.wyzant_star_relative_layout)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        inflateLayout(context, R.layout.wyzant_star_relative_layout)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        inflateLayout(context, R.layout.wyzant_star_relative_layout)
    }

    fun showRating(tutor: WyzantTutor) {
        val rating = tutor.adjustedRating()
        // Here indices follow the view numbers, so imageView0 receives index 0.
        listOf(imageView0, imageView1, imageView2, imageView3, imageView4).forEachIndexed { i, imageView ->
            imageView.visibility = starVisibility(i, rating)
            // Resetting every star to full first undoes a half star from an earlier call.
            imageView.setImageResource(R.drawable.wyzant_star)
        }

        // The half star always goes on imageView0, whatever starVisibility returned for it; 2.5
        // leaves 0.5 and swaps it, while 3.0 does not.
        if (rating % 1 == 0.5) {
            imageView0.setImageResource(R.drawable.wyzant_half_star)
        }
    }
}
