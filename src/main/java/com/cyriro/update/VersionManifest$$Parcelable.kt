/*
 * Lets a VersionManifest travel in an Android Parcel, using Parceler's IdentityCollection to give
 * each object an id. write emits either the id of an object already written, or a new id followed
 * by the versions count (-1 for null) and each Version. read consumes the same sequence in the
 * same order and reuses objects it has already registered.
 */
package com.cyriro.update

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

@Suppress("PropertyName")
open class `VersionManifest$$Parcelable`(private val versionManifest: VersionManifest) : Parcelable, ParcelWrapper<VersionManifest> {

    override fun describeContents(): Int =
            0

    override fun getParcel(): VersionManifest =
            versionManifest

    override fun writeToParcel(parcel: Parcel, flags: Int) =
            write(versionManifest, parcel, flags, IdentityCollection())

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<`VersionManifest$$Parcelable`> {

            override fun createFromParcel(parcel: Parcel): `VersionManifest$$Parcelable` =
                    parseFromParcel(parcel)

            override fun newArray(size: Int): Array<`VersionManifest$$Parcelable`?> =
                    arrayOfNulls(size)

            fun parseFromParcel(parcel: Parcel): `VersionManifest$$Parcelable` =
                    `VersionManifest$$Parcelable`(`VersionManifest$$Parcelable`.read(parcel, IdentityCollection()))

        }

        @JvmStatic
        fun read(parcel: Parcel, registry: IdentityCollection): VersionManifest {
            var versionManifest: VersionManifest
            // The first int is the object's id; an id already in the registry means this manifest
            // was read earlier from the same parcel.
            val `__id` = parcel.readInt()
            if (registry.containsKey(`__id`)) {
                // A reserved id has no finished object yet, so a reference back to it cannot be
                // resolved.
                if (registry.isReserved(`__id`)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                versionManifest = registry.get(`__id`) as VersionManifest
            } else {
                val `__assignedId` = registry.reserve()
                versionManifest = VersionManifest()
                // The manifest is registered before its Versions are read, so nested entries that
                // refer back to it can find it.
                registry.put(`__assignedId`, versionManifest)
                val versionsSize = parcel.readInt()
                // A negative count stands for a null list, matching the -1 that write emits.
                versionManifest.versions = if (versionsSize < 0) null else {
                    val versionsList = ArrayList<Version>(versionsSize)
                    for (i in 0 until versionsSize) {
                        versionsList.add(`Version$$Parcelable`.read(parcel, registry))
                    }
                    versionsList
                }
                // Registered under the parcel's id as well, so later references that use that id
                // resolve to this same object.
                registry.put(`__id`, versionManifest)
            }
            return versionManifest
        }

        @JvmStatic
        fun write(versionManifest: VersionManifest, parcel: Parcel, flags: Int, registry: IdentityCollection) {
            val `__parcelableId` = registry.getKey(versionManifest)
            // The manifest was already written to this parcel, so only its id is emitted.
            if (`__parcelableId` != -1) {
                parcel.writeInt(`__parcelableId`)
            } else {
                // registry.put returns a new id, which read will not find in its registry, so the
                // full contents follow it.
                parcel.writeInt(registry.put(versionManifest))
                if (versionManifest.versions == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(versionManifest.versions!!.size)
                    for (versionsItem in versionManifest.versions!!) {
                        `Version$$Parcelable`.write(versionsItem, parcel, flags, registry)
                    }
                }
            }
        }
    }

}
