/*
 * Runs a lambda when a ViewPropertyAnimator's animation ends. Start, cancel and repeat callbacks
 * do nothing.
 */
package com.cyriro.extensions

import android.animation.Animator
import android.view.ViewPropertyAnimator

fun ViewPropertyAnimator.setEndListener(lambda: (Animator) -> Unit): ViewPropertyAnimator {
    // setListener replaces any earlier listener and stays on the view's animator for later
    // animations until it is replaced. The same animator is returned, so calls can be chained.
    return setListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            // no-op
        }

        override fun onAnimationEnd(animation: Animator) {
            lambda(animation)
        }

        override fun onAnimationCancel(animation: Animator) {
            // no-op
        }

        override fun onAnimationRepeat(animation: Animator) {
            // no-op
        }
    })
}
