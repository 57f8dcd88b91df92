/*
 * Moves a Version through an Android Parcel with the same id-then-fields scheme: write puts an int
 * id and, when the object is new to the registry, its four strings; read either returns the
 * instance already registered under that id or builds one. Because Version has a no-argument
 * constructor, read registers the empty instance under a reserved id before filling it, unlike a
 * constructor-built type.
 */
package com.cyriro.update

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

@Suppress("PropertyName")
open class `Version$$Parcelable`(private val version: Version) : Parcelable, ParcelWrapper<Version> {

    override fun describeContents(): Int =
            0

    override fun getParcel(): Version =
            version

    /**
     * A new registry for each top-level write, so ids start fresh in each parcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) =
            write(version, parcel, flags, IdentityCollection())

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<`Version$$Parcelable`> {

            override fun createFromParcel(parcel: Parcel): `Version$$Parcelable` =
                    `Version$$Parcelable`(`Version$$Parcelable`.read(parcel, IdentityCollection()))

            override fun newArray(size: Int): Array<`Version$$Parcelable`?> =
                    arrayOfNulls(size)

        }

        @JvmStatic
        fun read(parcel: Parcel, registry: IdentityCollection): Version {
            val version: Version
            val `__id` = parcel.readInt()
            // An id already in the registry refers back to a version read earlier in this parcel.
            if (registry.containsKey(`__id`)) {
                if (registry.isReserved(`__id`)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                version = registry.get(`__id`) as Version
            } else {
                val `__assignedId` = registry.reserve()
                version = Version()
                registry.put(`__assignedId`, version)
                // Same order as write: version, name, description, updateMessage.
                version.version = parcel.readString()
                version.name = parcel.readString()
                version.description = parcel.readString()
                version.updateMessage = parcel.readString()
                // Also stored under the id from the parcel, which is the one any later reference
                // uses.
                registry.put(`__id`, version)
            }
            return version
        }

        @JvmStatic
        fun write(version: Version, parcel: Parcel, flags: Int, registry: IdentityCollection) {
            // -1 means this version has not been written into this registry yet.
            val `__parcelableId` = registry.getKey(version)
            if (`__parcelableId` != -1) {
                parcel.writeInt(`__parcelableId`)
            } else {
                // put assigns the id written ahead of the strings; a null string is written as
                // null and read back as null.
                parcel.writeInt(registry.put(version))
                parcel.writeString(version.version)
                parcel.writeString(version.name)
                parcel.writeString(version.description)
                parcel.writeString(version.updateMessage)
            }
        }
    }

}
