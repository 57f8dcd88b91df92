/*
 * Works out which app store installed the app. It first uses the installer package name and, when
 * that is missing or unrecognised, checks which store app is present on the device. The result is
 * one of Store's three values.
 */
package com.cyriro.util

import android.content.Context
import android.content.pm.PackageManager

object StoreUtil {

    fun getStore(context: Context): Store {
        val installerPackageName = context.packageManager.getInstallerPackageName(context.packageName)
        if (installerPackageName == null) {
            // can be null if install is adb, or amazon appstore
            if ("DEFAULT" != "DEFAULT") {
                when ("DEFAULT") {
                    "GOOGLE" -> return Store.GOOGLE
                    "AMAZON" -> return Store.AMAZON
                }
            }
            // With no installer name, the store is guessed from the store apps that are installed.
            return detectStore(context)
        }
        when (installerPackageName) {
            "com.android.vending" -> return Store.GOOGLE
            "com.amazon.mShop.android", "com.amazon.venezia" -> return Store.AMAZON
            else -> return detectStore(context)
        }
    }

    private fun detectStore(context: Context): Store {
        // Google Play is checked first, so a device with both stores reports GOOGLE; UNKNOWN comes
        // only when neither store is found.
        if (isGooglePlayInstalled(context)) {
            return Store.GOOGLE
        } else if (isAmazonAppstoreInstalled(context)) {
            return Store.AMAZON
        }
        return Store.UNKNOWN
    }

    private fun isGooglePlayInstalled(context: Context): Boolean {
        val packageManager = context.packageManager
        return isPackageInstalled("com.android.vending", packageManager)
    }

    private fun isAmazonAppstoreInstalled(context: Context): Boolean {
        val packageManager = context.packageManager
        return (isPackageInstalled("com.amazon.venezia", packageManager))
                || isPackageInstalled("com.amazon.mShop.android", context.packageManager)
    }

    private fun isPackageInstalled(packagename: String, packageManager: PackageManager): Boolean {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // this becomes false.
            packageManager.getPackageInfo(packagename, 1)
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
    }

    enum class Store {
        GOOGLE,
        AMAZON,
        UNKNOWN
    }
}
