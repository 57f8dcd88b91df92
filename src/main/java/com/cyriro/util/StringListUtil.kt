/*
 * Appends value to strings only when it is non-null and non-empty.
 */
package com.cyriro.util

object StringListUtil {

    fun addIfNotEmpty(strings: MutableList<String>, value: String?) {
        if (value != null && value.isNotEmpty()) {
            strings.add(value)
        }
    }
}
