/*
 * Shows a ripple briefly by setting the pressed and enabled states, then clearing all states after
 * duration milliseconds.
 */
package com.cyriro.extensions

import android.annotation.TargetApi
import android.graphics.drawable.RippleDrawable
import android.os.Build
import android.os.Handler

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
fun RippleDrawable.pressRipple(duration: Long) {
    val pressedState = intArrayOf(android.R.attr.state_pressed, android.R.attr.state_enabled)
    val unpressedState = intArrayOf()

    state = pressedState
    // Handler() binds to the calling thread's Looper, so the caller must run on a thread that has
    // one, usually the main thread.
    Handler().postDelayed({ state = unpressedState }, duration)
}
