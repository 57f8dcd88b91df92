/*
 * Parses an Int and returns defaultValue for empty, non-numeric or out-of-range text.
 */
package com.cyriro.extensions

fun String.toIntOrDefault(defaultValue: Int): Int = toIntOrNull() ?: defaultValue
