package com.cyriro.update

import com.google.gson.annotations.SerializedName
import org.parceler.Parcel

/**
 * One content version listed in the manifest. Any field may be absent from the JSON and stay null.
 */
@Parcel
class Version {

    /**
     * SerializedName fixes the JSON key even if the Kotlin property is renamed.
     */
    @SerializedName("version")
    var version: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("updateMessage")
    var updateMessage: String? = null

}
