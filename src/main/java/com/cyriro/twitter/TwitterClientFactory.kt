package com.cyriro.twitter

import com.parse.ParseTwitterUtils
import okhttp3.w
import retrofit2.a.a.a_2
import retrofit2.adapter.rxjava2.g
import retrofit2.m
import se.akerfeldt.okhttp.signpost.OkHttpOAuthConsumer
import se.akerfeldt.okhttp.signpost.SigningInterceptor

object TwitterClientFactory {

    /**
     * The passed builder is changed in place by adding the signing interceptor, so reusing it
     * elsewhere will sign those requests too.
     */
    fun createTwitterApi(clientBuilder: w.a_2): TwitterApi {
        val consumerKey = ParseTwitterUtils.getTwitter().consumerKey
        val consumerSecret = ParseTwitterUtils.getTwitter().consumerSecret
        val consumer = OkHttpOAuthConsumer(consumerKey, consumerSecret)
        // Every request from the built client is OAuth-signed with the app's consumer key and
        // secret, so the interceptor must be added before the builder is built below.
        clientBuilder.a(SigningInterceptor(consumer))

        // Base URL, signed client, RxJava 2 call adapter and converter must all be set before the
        // final build, or showUser cannot return an observable of TwitterUser.
        return m.a_2()
                .a(TwitterApi.apiBaseUrl)
                .a(clientBuilder.b())
                .a(g.a())
                .a(a_2.a())
                .a()
                .a(TwitterApi::class.java)
    }

}
