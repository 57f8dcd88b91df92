/*
 * Gson fills name and screen_name from Twitter's user JSON; the private setters leave both
 * read-only to callers.
 */
package com.cyriro.twitter

import com.google.gson.annotations.SerializedName

class TwitterUser {

    @SerializedName("name")
    var name: String? = null
        private set

    @SerializedName("screen_name")
    var screenName: String? = null
        private set
}
