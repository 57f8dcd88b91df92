/*
 * Holds the Version list read from the JSON "versions" key.
 */
package com.cyriro.update

import com.google.gson.annotations.SerializedName
import org.parceler.Parcel

@Parcel
class VersionManifest {

    @SerializedName("versions")
    var versions: List<Version>? = null

}
