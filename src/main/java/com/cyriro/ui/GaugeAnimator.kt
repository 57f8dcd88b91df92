/*
 * Animates a gauge view so it grows in width from 50 dp toward a target width. The growth takes
 * 200 ms, accelerates, and starts after the given delay while the view fades in.
 */
package com.cyriro.ui

import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.Transformation
import com.commit451.addendum.Addendum

object GaugeAnimator {
    fun animateGauge(gauge: View, targetWidth: Int, startDelay: Int) {
        // Starts from a 50 dp width before growing toward targetWidth.
        val smallSize = Addendum.dpToPx(50, gauge.getContext())
        gauge.getLayoutParams().width = smallSize
        gauge.requestLayout()

        // The width is read back after the reset, so it equals smallSize.
        val gaugeStart = gauge.layoutParams.width

        gauge.pivotX = 0f
        gauge.pivotY = 0f
        gauge.animate().alpha(1f)

        val growAnimation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // Width grows by (targetWidth - smallSize) times progress and ends at targetWidth.
                // With a 50 px start and a 250 px target, the halfway point gives 150 px.
                val newWidth = gaugeStart + ((targetWidth - smallSize) * interpolatedTime)
                gauge.layoutParams.width = newWidth.toInt()
                gauge.requestLayout()
            }

            // Returning false tells the framework that the animation does not itself change the
            // view's bounds; the width changes go through layoutParams instead.
            override fun willChangeBounds(): Boolean {
                return false
            }
        }

        growAnimation.interpolator = AccelerateInterpolator()
        growAnimation.startOffset = startDelay.toLong()
        growAnimation.duration = 200.toLong()
        gauge.startAnimation(growAnimation)
    }
}
