/*
 * Lets a caller react only to the start of a view Animation through a lambda. End and repeat
 * events do nothing.
 */
package com.cyriro.extensions

import android.view.animation.Animation

fun Animation.setStartListener(lambda: (Animation) -> Unit) {
    // An Animation holds one listener at a time, so this replaces any listener set on it earlier.
    setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {
            lambda(animation)
        }

        override fun onAnimationEnd(animation: Animation) {
            // no-op
        }

        override fun onAnimationRepeat(animation: Animation) {
            // no-op
        }
    })
}
