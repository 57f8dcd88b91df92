/*
 * Sets Crashlytics custom boolean keys for retake and premium state, but only after enable() has
 * been called; before that each log call does nothing, and nothing here turns logging off again.
 */
package com.cyriro.util

import com.crashlytics.android.Crashlytics

object CrashlyticsLogger {

    private var enabled: Boolean = false

    fun enable() {
        enabled = true
    }

    fun logRetakingExam(isRetakingExam: Boolean) {
        if (enabled) {
            Crashlytics.setBool("isRetakingExam", isRetakingExam)
        }
    }

    fun logPremium(isPremium: Boolean) {
        if (enabled) {
            Crashlytics.setBool("isPremium", isPremium)
        }
    }

}
