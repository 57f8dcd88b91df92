/*
 * Fetches any absolute URL as a raw response body in a Single.
 */
package com.cyriro.network

import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Url

interface DownloaderService {
    @GET
    fun download(@Url url: String): Single<ResponseBody>
}
