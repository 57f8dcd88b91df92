/*
 * Sends Google Analytics events for exams, questions, purchases, the account and sign-up screens
 * and the exit survey, each through sendEvent with fixed category, action and label strings.
 * Instances come only from createTracker, which builds the underlying Tracker from the
 * global_tracker XML config, optionally overrides its property id and turns on advertising id
 * collection. Every event carries custom dimension 1, holding the premium status at the moment it
 * is sent.
 */
package com.cyriro.analytics

import android.content.Context
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.cyriro.R
import com.cyriro.util.PremiumAccessHelper

class AnalyticsTracker private constructor() {
    /**
     * Assigned only in createTracker; the private constructor means no instance exists without it.
     */
    private lateinit var tracker: Tracker
    fun trackExamCompleted() {
        sendEvent("exam", "submission", "practice")
    }

    fun trackQuestionAttempt() {
        sendEvent("question", "attempt", "qotd")
    }

    fun trackPurchase(discount: Boolean) {
        // true gives the label "discount", false gives "full-price".
        sendEvent("iap", "success", when (discount) {
            true -> "discount"
            else -> "full-price"
        })
    }

    /**
     * Here and in the sign-up methods below, the label records the entry point: "Settings" when
     * fromSettings is true, else "Onboarding".
     */
    fun trackAccountSignUp(fromSettings: Boolean) {
        sendEvent("Account Screen", "Sign Up", if (fromSettings) "Settings" else "Onboarding")
    }

    fun trackContinueWithoutSignUp() {
        sendEvent("Account Screen", "Continue Without Signing Up", "Onboarding")
    }

    fun trackAccountLogin(fromSettings: Boolean) {
        sendEvent("Account Screen", "Login", if (fromSettings) "Settings" else "Onboarding")
    }

    fun trackSignUpLogin(fromSettings: Boolean) {
        sendEvent("Sign Up Screen", "Login", if (fromSettings) "Settings" else "Onboarding")
    }

    fun trackSignUpEmail(fromSettings: Boolean) {
        sendEvent("Sign Up Screen", "Email", if (fromSettings) "Settings" else "Onboarding")
    }

    fun trackSignUpFacebook(fromSettings: Boolean) {
        sendEvent("Sign Up Screen", "Facebook", if (fromSettings) "Settings" else "Onboarding")
    }

    fun trackSignUpTwitter(fromSettings: Boolean) {
        sendEvent("Sign Up Screen", "Twitter", if (fromSettings) "Settings" else "Onboarding")
    }

    fun trackExitSurveyPassed() {
        sendEvent("Exit Survey", "Passed", "Passed")
    }

    fun trackExitSurveyFailed() {
        sendEvent("Exit Survey", "Failed", "Failed")
    }

    fun trackExitSurveyNotSure() {
        sendEvent("Exit Survey", "Not Sure", "practice")
    }

    fun trackExitSurveyCrossSell(bundleIdentifier: String) {
        sendEvent("Exit Survey", "Cross-Sell", bundleIdentifier)
    }

    fun trackExitSurveyFeedback() {
        sendEvent("Exit Survey", "Feedback", "Passed")
    }

    fun trackExitSurveyContact() {
        sendEvent("Exit Survey", "Contact", "Failed")
    }

    fun trackExitSurveyHelpfulInfo() {
        sendEvent("Exit Survey", "Helpful Info", "Failed")
    }

    /**
     * Null arguments leave that field unset rather than sending an empty value. block runs last,
     * so it can override anything set above, including the custom dimension; none of the methods
     * here pass a block.
     */
    private fun sendEvent(category: String?, action: String?, label: String?, block: ((HitBuilders.EventBuilder) -> Unit)? = null) {
        val builder = HitBuilders.EventBuilder()
        builder.apply {
            category?.let { setCategory(category) }
            action?.let { setAction(action) }
            label?.let { setLabel(label) }
            // every event is tagged with the user's premium status
            setCustomDimension(1, premiumLabel)
            block?.invoke(this)
        }
        tracker.send(builder.build())
    }

    /**
     * A getter, so premium access is re-checked for each event and a change in status shows up in
     * the next event sent.
     */
    private val premiumLabel: String get() = if (PremiumAccessHelper.hasPremiumAccess()) "premium" else "non-premium"

    companion object Factory {
        fun createTracker(context: Context, propertyId: String?): AnalyticsTracker {
            val analyticsTracker = AnalyticsTracker()
            analyticsTracker.tracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.global_tracker)
            // The "&tid" parameter overrides the property id from the XML config only when
            // propertyId is non-null; null keeps the configured one.
            propertyId?.let { analyticsTracker.tracker.set("&tid", it) }
            analyticsTracker.tracker.enableAdvertisingIdCollection(true)
            return analyticsTracker
        }
    }
}
