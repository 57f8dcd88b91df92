/*
 * Queues a runnable on the main looper, even when called from it.
 */
package com.cyriro.util

import android.os.Looper

object MainThreadUtil {

    fun runOnMainThread(runnable: Runnable) {
        android.os.Handler(Looper.getMainLooper()).post(runnable)
    }
}
