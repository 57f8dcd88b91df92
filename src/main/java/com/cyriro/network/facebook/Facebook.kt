/*
 * Graph API calls for the signed-in user's profile and picture. Each call is authorized by the
 * access_token query parameter, and the base URL is read from a string resource.
 */
package com.cyriro.network.facebook

import com.cyriro.App
import com.cyriro.R
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface Facebook {

    companion object {
        val baseUrl: String get() = App.instance.getString(R.string.facebook_graph_base_url)
    }

    @GET("me")
    fun getProfile(@Query("access_token") accessToken: String): Single<FacebookProfile>

    /**
     * With redirect=false the picture endpoint returns JSON holding the image URL, not the image
     * itself.
     */
    @GET("me/picture?width=2000&height=2000&redirect=false")
    fun getProfilePicture(@Query("access_token") accessToken: String): Single<FacebookPictureResponse>
}
