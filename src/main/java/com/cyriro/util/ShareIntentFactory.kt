package com.cyriro.util

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

object ShareIntentFactory {

    /**
     * If the Facebook app is installed, open the url in it, else open the url directly.
     */
    fun createOpenLinkIntent(pm: PackageManager, url: String): Intent {
        val uri = try {
            pm.getPackageInfo("com.facebook.katana", 0)
            Uri.parse("fb://facewebmodal/f?href=$url")
        } catch (e: PackageManager.NameNotFoundException) {
            Uri.parse(url)
        }
        return Intent(android.content.Intent.ACTION_VIEW, uri)
    }
}
