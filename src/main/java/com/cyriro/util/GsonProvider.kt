/*
 * Builds one Gson, set to read and write dates as year-month-day hour:minute:second, on first
 * access and returns that same instance on every later call.
 */
package com.cyriro.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * A lazy [Gson] creator
 */
object GsonProvider {

    private var cachedGson: Gson? = null

    /**
     * Get our custom [Gson] instance
     */
    val gson: Gson
        get() {
            if (cachedGson == null) {
                cachedGson = GsonBuilder()
                        .setDateFormat("yyyy-MM-dd HH:mm:ss")
                        .create()
            }
            return cachedGson!!
        }

}
