/*
 * Adds a date as an Intercom custom attribute in Unix seconds, or passes null when the date is
 * null.
 */
package com.cyriro.extensions

import io.intercom.android.sdk.UserAttributes
import java.util.Date

fun UserAttributes.Builder.withDateAttribute(key: String, date: Date?): UserAttributes.Builder =
    when (date) {
        // Milliseconds are divided by 1000 and truncated, so 1500 ms becomes 1.
        null -> withCustomAttribute(key, null)
        else -> withCustomAttribute(key, date.time / 1000L)
    }
