/*
 * Builds a Retrofit TwitterApi whose requests are OAuth-signed with the consumer key and secret
 * held by ParseTwitterUtils, aimed at the base URL from resources, returning RxJava2 Singles and
 * parsing JSON with Gson.
 */
package com.cyriro.twitter

import com.parse.ParseTwitterUtils
import okhttp3.OkHttpClient
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.Retrofit
import se.akerfeldt.okhttp.signpost.OkHttpOAuthConsumer
import se.akerfeldt.okhttp.signpost.SigningInterceptor

object TwitterClientFactory {

    fun createTwitterApi(clientBuilder: OkHttpClient.Builder): TwitterApi {
        val consumerKey = ParseTwitterUtils.getTwitter().consumerKey
        val consumerSecret = ParseTwitterUtils.getTwitter().consumerSecret
        val consumer = OkHttpOAuthConsumer(consumerKey, consumerSecret)
        // The signing interceptor goes onto the caller's builder before build(), so the client
        // made below signs every request; the caller's builder keeps this interceptor afterwards.
        clientBuilder.addInterceptor(SigningInterceptor(consumer))

        return Retrofit.Builder()
                .baseUrl(TwitterApi.apiBaseUrl)
                .client(clientBuilder.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(TwitterApi::class.java)
    }

}
