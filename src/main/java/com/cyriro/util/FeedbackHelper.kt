/*
 * Sets up UserVoice feedback for the current user and then launches it. configure builds a Config
 * with the brand's forum and topic ids and identifies the user when one exists. It also adds
 * device, app and account fields as custom fields and calls UserVoice.init. initialize runs this
 * setup before launchUserVoice.
 */
package com.cyriro.util

import timber.log.Timber
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import com.cyriro.App
import com.cyriro.R
import com.cyriro.model2.AppUser
import com.uservoice.uservoicesdk.Config
import com.uservoice.uservoicesdk.UserVoice

object FeedbackHelper {

    fun initialize(context: Context) {
        configureForCurrentUser(context)
        UserVoice.launchUserVoice(context)
    }

    private fun configure(context: Context, user: AppUser?) {
        val config = Config("feedback-site.example")

        user?.let {
            config.identifyUser(user.objectId, "", user.email)
        }

        App.instance.brandConfigHelper.apply {
            // The forum and topic ids are strings parsed with toInt, which throws
            // NumberFormatException on non-numeric text; a null or empty topic id falls back to a
            // fixed default id.
            forumId.takeIf { !TextUtils.isEmpty(it) }?.let {
                config.setForumId(it.toInt())
            }
            topicId.takeIf { !TextUtils.isEmpty(it) }?.let {
                config.setTopicId(it.toInt())
            } ?: config.setTopicId(72499)

        }

        config.setShowForum(false)
        config.setShowPostIdea(false)

        val customFields = HashMap<String, String>()
        customFields["device"] = Build.MODEL
        customFields["Device Unique ID"] = DeviceIdHelper.getAndroidId(context)
        customFields["Android Version"] = Build.VERSION.SDK_INT.toString()
        customFields["App name"] = context.getString(R.string.app_name)
        try {
            context.packageName.let {
                customFields["App version"] = "$it ${context.packageManager.getPackageInfo(it, 0).versionName} ${context.packageManager.getPackageInfo(it, 0).versionCode}"
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Timber.e(e)
        }

        // Reports "Paid" only when a user exists and has premium access; without a user it is
        // always "Free".
        customFields["Account status"] = if (user != null && PremiumAccessHelper.hasPremiumAccess()) {
            "Paid"
        } else {
            "Free"
        }

        if (user != null) {
            try {
                // blockingGet waits on the calling thread for the exam history; any exception just
                // leaves the field out.
                val examHistory = App.instance.cyriRo.getExamHistory().blockingGet()
                if (examHistory.isPresent()) {
                    customFields["Attempted questions"] = examHistory.get().questionsAnswered.toString()
                }
            } catch (t: Exception) {
                // no-op
            }
        }

        if (user != null) {
            customFields["User ID"] = user.objectId
        }

        config.setCustomFields(customFields)

        UserVoice.init(config, context.applicationContext)
    }

    private fun configureForCurrentUser(context: Context) {
        val user = App.instance.cyriRo.user
        configure(context, user)
    }
}
