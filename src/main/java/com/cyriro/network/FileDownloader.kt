/*
 * Downloads a URL into a byte array through a Retrofit service. Retrofit requires a base URL, and
 * the full address passed through @Url replaces it for each request.
 */
package com.cyriro.network

import io.reactivex.Single
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.concurrent.Callable

class FileDownloader(clientBuilder: OkHttpClient.Builder) {

    private val service: DownloaderService = Retrofit.Builder()
            .baseUrl("https://www.example.com")
            .client(clientBuilder.build())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(DownloaderService::class.java)

    fun download(url: String): Single<ByteArray> {
        // Deferring the call builds a new request for each subscription.
        return Single.defer(Callable {
            service.download(url).flatMap { body ->
                val bytes = body.bytes()
                // Closes the body once all of its bytes have been read.
                body.close()
                Single.just(bytes)
            }
        })
    }
}
