/*
 * Gson model of the profile; only the name field is read.
 */
package com.cyriro.network.facebook

import com.google.gson.annotations.SerializedName

class FacebookProfile {
    @SerializedName("name")
    var name: String? = null
        private set
}
