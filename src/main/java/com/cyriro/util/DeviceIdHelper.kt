/*
 * Returns the device's Settings.Secure.ANDROID_ID, with the lint hardware-id warning suppressed.
 */
package com.cyriro.util

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

object DeviceIdHelper {

    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context): String {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

}
