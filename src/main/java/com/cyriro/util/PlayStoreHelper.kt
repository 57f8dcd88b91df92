package com.cyriro.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

object PlayStoreHelper {

    fun getPlayStoreUrl(context: Context): String {
        // Always this app's own page, while openPlayStore accepts any package.
        return "https://play.google.com/store/apps/details?id=${context.packageName}"
    }

    /**
     * Opens the app's page in the Play Store app, falling back to the web page when the store app
     * is missing.
     */
    fun openPlayStore(context: Context, packageName: String = context.packageName) {
        try {
            // The market scheme opens the store app. It throws ActivityNotFoundException when
            // nothing handles it.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            try {
                // Web page for the same package, for devices without the store app.
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
            } catch (e: ActivityNotFoundException) {
                // Reached only when neither the store app nor any browser can take the link.
                Toast.makeText(context, "No browser on device", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
