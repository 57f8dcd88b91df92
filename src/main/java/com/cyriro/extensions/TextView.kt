/*
 * Sets the text color from a color resource id, resolved with ContextCompat against the view's
 * context.
 */
package com.cyriro.extensions

import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.widget.TextView

fun TextView.setTextColorRes(@ColorRes colorRes: Int) {
    setTextColor(ContextCompat.getColor(context, colorRes))
}
