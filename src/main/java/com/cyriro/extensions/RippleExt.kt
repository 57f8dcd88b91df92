/*
 * Plays the press ripple on a FrameLayout's foreground. Nothing happens when the foreground is
 * null or is not a RippleDrawable.
 */
package com.cyriro.extensions

import android.annotation.TargetApi
import android.graphics.drawable.RippleDrawable
import android.os.Build
import android.widget.FrameLayout

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
fun FrameLayout.pressRippleForDuration(duration: Long) {
    val ext = foreground
    if (ext is RippleDrawable) ext.pressRipple(duration)
}
