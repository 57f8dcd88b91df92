package com.cyriro.ui

import android.support.design.widget.TextInputLayout
import android.text.TextUtils

/**
 * Common Utilities for validating TextInputLayouts
 */
object TextInputValidator {
    /**
     * This method validates the respective EditTexts, setting error text messages on
     * empty text boxes.
     *
     * @param inputLayouts any number of text input layouts to check
     * @return true if each EditText is not empty and false if any of the EditTexts are empty
     */
    fun validateRequiredFields(errorText: String, vararg inputLayouts: TextInputLayout): Boolean {
        // Every field is checked, so each empty one gets its error even when an earlier one has
        // already failed.
        var allFieldsNotEmpty = true
        for (textInputLayout in inputLayouts) {
            if (textInputLayout.editText != null) {
                val editText = textInputLayout.editText
                val inputStr = editText!!.text.toString()

                val strLen = inputStr.length
                var startPos = 0
                var endPos = strLen - 1
                var strLength = endPos + 1
                // Trims characters up to and including space from both ends, like String.trim, so
                // input made only of whitespace counts as empty.
                var scanning = true
                while (startPos < strLength) {
                    val c = inputStr[if (!scanning) endPos else startPos]
                    val isSpace = c <= ' '
                    if (!scanning) {
                        if (!isSpace) break else endPos--
                    } else {
                        if (!isSpace) scanning = false else startPos++
                    }
                    strLength = endPos + 1
                }

                // For all-whitespace input startPos passes endPos and the result is an empty
                // string.
                val trimmedInputStr = inputStr.subSequence(startPos, endPos + 1).toString()
                if (TextUtils.isEmpty(trimmedInputStr)) {
                    textInputLayout.error = errorText
                    allFieldsNotEmpty = false
                } else {
                    textInputLayout.error = null
                }
            } else {
                // A layout with no EditText has its error cleared and counts as valid.
                textInputLayout.error = null
            }
        }
        return allFieldsNotEmpty
    }
}
