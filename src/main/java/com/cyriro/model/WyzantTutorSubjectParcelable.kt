/*
 * Moves a WyzantTutorSubject through an Android Parcel. write puts an int id and, the first time
 * an object is met, its name and description; read takes the same layout back. The
 * IdentityCollection maps objects to ids during one top-level call, so a subject reached twice is
 * written once and read back as one instance: writing it twice gives id, name, description, id,
 * and the second read returns the first object.
 */
package com.cyriro.model

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `WyzantTutorSubject$$Parcelable`(private val subject: WyzantTutorSubject) : Parcelable, ParcelWrapper<WyzantTutorSubject> {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A fresh collection per call, so ids restart for every parcel.
        write(subject, dest, flags, IdentityCollection())
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getParcel(): WyzantTutorSubject {
        return subject
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<`WyzantTutorSubject$$Parcelable`> = object : Parcelable.Creator<`WyzantTutorSubject$$Parcelable`> {
            override fun createFromParcel(source: Parcel): `WyzantTutorSubject$$Parcelable` {
                return `WyzantTutorSubject$$Parcelable`(read(source, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`WyzantTutorSubject$$Parcelable`?> {
                return arrayOfNulls<`WyzantTutorSubject$$Parcelable`>(size)
            }
        }

        @JvmStatic
        fun write(subject: WyzantTutorSubject, dest: Parcel, flags: Int, identity: IdentityCollection) {
            // A subject already written is referenced by its id alone.
            val existingId = identity.getKey(subject)
            // getKey gives -1 for an object not yet written into this collection.
            if (existingId != -1) {
                dest.writeInt(existingId)
            } else {
                dest.writeInt(identity.put(subject))
                dest.writeString(subject.name)
                dest.writeString(subject.description)
            }
        }

        @JvmStatic
        fun read(source: Parcel, identity: IdentityCollection): WyzantTutorSubject {
            val id = source.readInt()
            if (identity.containsKey(id)) {
                // A still-reserved id belongs to a subject whose fields are being read, so the
                // parcel refers to itself and cannot be built.
                if (identity.isReserved(id)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return identity.get<WyzantTutorSubject>(id)
            }
            // The constructor needs both fields, so the id is reserved while they are read.
            val reservedId = identity.reserve()
            val name = source.readString()
            val description = source.readString()
            val subject = WyzantTutorSubject(name, description)
            identity.put(reservedId, subject)
            // Registered under both ids so later references to the parcel's id find this instance.
            identity.put(id, subject)
            return subject
        }
    }
}
