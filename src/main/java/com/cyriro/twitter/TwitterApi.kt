package com.cyriro.twitter

import com.cyriro.App
import com.cyriro.R
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface TwitterApi {

    companion object TwitterUrls {
        val screenNamePlaceholder = "\$SCREEN_NAME"
        /**
         * The setting holds "$SCREEN_NAME" as literal text (the backslash above keeps it so here), so
         * callers must replace that placeholder with a real screen name before using this URL.
         */
        val profileImageUrl: String get() = App.instance.getString(R.string.twitter_profile_image_url)
        val apiBaseUrl: String get() = App.instance.getString(R.string.twitter_api_base_url)
    }

    /**
     * Relative path, resolved against apiBaseUrl by the Retrofit builder in TwitterClientFactory;
     * the screen name is sent as a query parameter.
     */
    @GET("users/show.json")
    fun showUser(@Query("screen_name") screenName: String): Single<TwitterUser>
}
