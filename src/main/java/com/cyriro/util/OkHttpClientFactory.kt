package com.cyriro.util

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

object OkHttpClientFactory {

    /**
     * A fresh builder for each caller, since callers add their own interceptors before building.
     */
    fun newHttpClientBuilder(): OkHttpClient.Builder {
        // Thirty seconds each to connect and to read a response. Other limits keep OkHttp's
        // defaults.
        return OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
    }
}
