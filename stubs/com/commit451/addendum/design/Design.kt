// Stand-in for com.commit451 addendum-design's extensions: TextInputLayout required-field check
// and text, and a Snackbar's message line limit.
package com.commit451.addendum.design

import android.support.design.widget.Snackbar
import android.support.design.widget.TextInputLayout
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

/**
 * Shows [errorText] as the layout's error and returns false when the field is empty (or blank);
 * otherwise clears the error and returns true.
 */
fun TextInputLayout.checkValid(errorText: CharSequence): Boolean {
    return if (text().isBlank()) {
        error = errorText
        false
    } else {
        error = null
        true
    }
}

/** The text in the layout's EditText, or "" when it has none. */
fun TextInputLayout.text(): String = editText?.text?.toString() ?: ""

/** Lets the snackbar's message wrap to at most [maxLines] lines. */
fun Snackbar.setTextMaxLines(maxLines: Int): Snackbar {
    val group = view as ViewGroup
    for (i in 0 until group.childCount) {
        val child = group.getChildAt(i)
        if (child is TextView && child !is Button) {
            child.maxLines = maxLines
        }
    }
    return this
}
