/*
 * Builds the Facebook Retrofit service from the caller's OkHttp builder. It uses Gson for JSON
 * bodies and RxJava 2 Singles as return types, and reads the base URL again on each call.
 */
package com.cyriro.network.facebook

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object FacebookClientFactory {

    fun createService(clientBuilder: OkHttpClient.Builder): Facebook {
        return Retrofit.Builder()
                .baseUrl(Facebook.baseUrl)
                .client(clientBuilder.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Facebook::class.java)
    }
}
