/*
 * Opens the terms, privacy policy and tutor profile URLs, preferring a Custom Tab tinted with the
 * primary color. If no activity handles the tab, openUrl retries with a plain ACTION_VIEW intent,
 * and if that also fails it shows a short toast.
 */
package com.cyriro.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.customtabs.CustomTabsIntent
import android.support.v4.content.ContextCompat
import android.widget.Toast
import com.cyriro.R
import com.cyriro.model.WyzantTutor

class LinkOpener(private val context: Context) {

    fun openTerms() {
        val url = context.getString(R.string.tos_url)
        openUrl(url)
    }

    fun openPrivacyPolicy() {
        val url = context.getString(R.string.privacy_policy_url)
        openUrl(url)
    }

    /**
     * A tutor without a profile URL opens nothing.
     */
    fun openTutorProfile(tutor: WyzantTutor) {
        tutor.profileUrl?.let {
            openUrl(it)
        }
    }

    private fun openUrl(url: String) {
        val builder = CustomTabsIntent.Builder()
        builder.setToolbarColor(ContextCompat.getColor(context, R.color.primary))
        val customTabsIntent = builder.build()
        try {
            customTabsIntent.launchUrl(context, Uri.parse(url))
        } catch (e: ActivityNotFoundException) {
            val viewIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            try {
                context.startActivity(viewIntent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context, "No browser on device", Toast.LENGTH_SHORT).show()
            }

        }
    }

}
