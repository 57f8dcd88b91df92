/*
 * Connects the current user to Intercom and forwards Intercom's unread conversation count into the
 * app's event bus. initIntercom returns a deferred Completable. When subscribed, it restarts any
 * running Intercom session for this user, hides the launcher and registers this object as the
 * count listener. It then sends the Firebase push token and uploads profile and study attributes
 * through updateIntercomUser. That last step blocks on several data calls, so the Completable must
 * be subscribed off the main thread.
 */
package com.cyriro.util

import android.app.Application
import com.google.firebase.iid.FirebaseInstanceId
import com.cyriro.App
import com.cyriro.R
import com.cyriro.model2.ExamHistory
import com.cyriro.api.cyriro.User
import com.cyriro.extensions.withDateAttribute
import com.cyriro.model.KnowledgeAreaSummary
import com.cyriro.versioning.ItemCount
import io.intercom.android.sdk.UnreadConversationCountListener
import io.intercom.android.sdk.UserAttributes
import io.intercom.android.sdk.experimental.Intercom
import io.intercom.android.sdk.experimental.IntercomSettings
import io.intercom.android.sdk.push.IntercomPushClient
import io.reactivex.Completable
import java.util.Collections
import java.util.concurrent.Callable

/**
 * Manages using Intercom across the app
 */
object IntercomHelper : UnreadConversationCountListener {

    /**
     * Initializes Intercom
     */
    fun initIntercom(app: Application, user: User): Completable {
        // Because the work sits in a Callable passed to Completable.defer, nothing runs until
        // subscription. Each new subscription repeats the whole boot sequence.
        val callable = Callable<Completable> {
            val appId = App.instance.cyriRo.getAppId()

            val intercomSettings = IntercomSettings()
                    .withApiKey("YOUR_INTERCOM_API_KEY")
                    .withAppId("YOUR_INTERCOM_APP_ID")
                    .withUserId(user.objectId + "-" + appId)
            if (user.email != null) {
                intercomSettings.withEmail(user.email)
            }
            // Shutting down a running session first lets this run again after login or logout, so
            // the new user replaces the previous session.
            if (Intercom.isBooted()) {
                Intercom.client().shutdown()
            }
            Intercom.boot(app, intercomSettings)
            Intercom.client().setLauncherVisibility(io.intercom.android.sdk.Intercom.GONE)
            // Removing before adding keeps this listener registered once, even when initIntercom
            // runs several times.
            Intercom.client().removeUnreadConversationCountListener(this)
            Intercom.client().addUnreadConversationCountListener(this)

            sendPushToken()
            updateIntercomUser(user, appId)
            Completable.complete()
        }

        return Completable.defer(callable)
    }

    fun sendPushToken() {
        val instanceID = FirebaseInstanceId.getInstance()
        val token = instanceID.token
        // When Firebase has not yet produced a token (null), nothing is sent to Intercom.
        token?.let {
            IntercomPushClient().sendTokenToIntercom(App.instance, it)
        }
    }

    fun updateIntercomUser(user: User, appId: String) {
        // These calls block on get() and blockingGet(), so this must run off the main thread.
        val userAppMetadata = App.instance.cyriRo.userAppMetadataQuery(user).get()
        val examHistory = App.instance.cyriRo.getExamHistory().blockingGet().get() as ExamHistory?
        val questionSetMetadata = App.instance.cyriRo.getQuestionSetMetadata().blockingGet()
        var reportCardItems = App.instance.cyriRo.getSubjectSummaries().blockingGet() as MutableList<KnowledgeAreaSummary>
        // After sorting with ScoreComparator(true), the first entry becomes Best Subject and the
        // last becomes Weakest Subject. With one entry, both name the same area. With none, both
        // attributes are sent as empty strings.
        Collections.sort(reportCardItems, ScoreComparator(true))
        var bestSubject = ""
        var weakestSubject = ""
        if (reportCardItems.isNotEmpty()) {
            bestSubject = reportCardItems.first().knowledgeArea
            weakestSubject = reportCardItems.last().knowledgeArea
        }
        val examDate = userAppMetadata.scheduledExamDate
        var builder = UserAttributes.Builder()
                .withName(user.firstName)
                .withSignedUpAt(user.createdAt)
                .withCustomAttribute("Exams Taken", examHistory?.examsTaken ?: 0)
                .withCustomAttribute("Questions Attempted", examHistory?.questionsAnswered ?: 0)
        builder = builder.withDateAttribute("Exam Date_at", examDate)
                .withCustomAttribute("Exam Version", questionSetMetadata.version)
                .withCustomAttribute("Premium", PremiumAccessHelper.hasPremiumAccess())
                .withCustomAttribute("All Free Attempted", userAppMetadata.experiencedAllFreeQuestions)
                .withCustomAttribute("Discount Eligible", userAppMetadata.discountUpgradeEligible)
                .withCustomAttribute("Total QOTD Attempted", userAppMetadata.attemptedQotDAnswers)
                .withCustomAttribute("Progress Resets", userAppMetadata.progressResets)
                .withCustomAttribute("Best Subject", bestSubject)
                .withCustomAttribute("Weakest Subject", weakestSubject)
                .withCustomAttribute("App ID", appId)
                .withCustomAttribute("App Name", App.instance.getString(R.string.app_name))

        Intercom.client().updateUser(builder.build())
    }

    /**
     * Each count Intercom reports is posted as an ItemCount event, so EventBus subscribers receive
     * the latest unread total.
     */
    override fun onCountUpdate(count: Int) {
        EventBusHelper.postEvent(ItemCount(count))
    }
}
