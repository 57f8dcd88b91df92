package com.cyriro.util

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {

    /**
     * True when the active network is connected; no active network or no connectivity service
     * reads as offline.
     */
    fun isConnected(context: Context): Boolean {
        // The nullable cast makes a missing service read as offline instead of throwing.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val networkInfo = connectivityManager?.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }

    /**
     * Same check as isConnected, like isOnline below.
     */
    fun isNetworkAvailable(context: Context): Boolean = isConnected(context)

    fun isOnline(context: Context): Boolean = isConnected(context)
}
