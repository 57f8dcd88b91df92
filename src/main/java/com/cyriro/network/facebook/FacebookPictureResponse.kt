/*
 * Gson model of the picture response; pictureUrl is null when data or its url is missing.
 */
package com.cyriro.network.facebook

import com.google.gson.annotations.SerializedName

class FacebookPictureResponse {
    @SerializedName("data")
    private var data: PictureData? = null

    val pictureUrl: String? get() = data?.url

    private class PictureData {
        @SerializedName("url")
        var url: String? = null
            private set
    }
}
