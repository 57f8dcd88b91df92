/*
 * Parcelable wrapper that writes a WyzantTutor field by field and reads it back in exactly the
 * same order, so any change to one side must be mirrored in the other. An IdentityCollection makes
 * each instance be written once; a repeat writes only its id and reads back as the same object.
 * Nullable numbers are preceded by a marker int, -1 for null or 1 before the value, and the
 * subject list by -1 or its size.
 */
package com.cyriro.model

import android.os.Parcel
import android.os.Parcelable
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException
import org.parceler.IdentityCollection

class `WyzantTutor$$Parcelable`(private val tutor: WyzantTutor) : Parcelable, ParcelWrapper<WyzantTutor> {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A new IdentityCollection per top-level write tracks instances already written in this parcel.
        write(tutor, dest, flags, IdentityCollection())
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getParcel(): WyzantTutor {
        return tutor
    }

    companion object {


        @JvmField
        val CREATOR: Parcelable.Creator<`WyzantTutor$$Parcelable`> = object : Parcelable.Creator<`WyzantTutor$$Parcelable`> {
            override fun createFromParcel(source: Parcel): `WyzantTutor$$Parcelable` {
                return `WyzantTutor$$Parcelable`(read(source, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`WyzantTutor$$Parcelable`?> {
                return arrayOfNulls<`WyzantTutor$$Parcelable`>(size)
            }
        }

        @JvmStatic
        fun write(tutor: WyzantTutor, dest: Parcel, flags: Int, identity: IdentityCollection) {
            // -1 means this tutor has not been written to this parcel yet; otherwise only its
            // earlier id is written.
            val existingId = identity.getKey(tutor)
            if (existingId != -1) {
                dest.writeInt(existingId)
            } else {
                val id = identity.put(tutor)
                dest.writeInt(id)

                dest.writeString(tutor.profileUrl)

                dest.writeString(tutor.city)

                if (tutor.feePerHour == null) {
                    dest.writeInt(-1)
                } else {
                    dest.writeInt(1)
                    dest.writeInt(tutor.feePerHour!!)
                }

                dest.writeString(tutor.imageUrl)

                // An empty list writes 0 and reads back as an empty list, distinct from -1 for
                // null.
                if (tutor.subjects == null) {
                    dest.writeInt(-1)
                } else {
                    dest.writeInt(tutor.subjects!!.size)

                    for (wyzantTutorSubject in tutor.subjects!!) {
                        // Passing the same identity lets subject instances shared across tutors be
                        // written once per parcel.
                        `WyzantTutorSubject$$Parcelable`.write(wyzantTutorSubject, dest, flags, identity)
                    }
                }

                dest.writeString(tutor.name)

                if (tutor.rating == null) {
                    dest.writeInt(-1)
                } else {
                    dest.writeInt(1)
                    dest.writeDouble(tutor.rating!!)
                }

                if (tutor.id == null) {
                    dest.writeInt(-1)
                } else {
                    dest.writeInt(1)
                    dest.writeInt(tutor.id!!)
                }

                dest.writeString(tutor.state)

                dest.writeString(tutor.title)
            }
        }

        @JvmStatic
        fun read(source: Parcel, identity: IdentityCollection): WyzantTutor {
            val tutor: WyzantTutor
            val id = source.readInt()
            // A known id returns the already-built tutor; a reserved id means that tutor is still
            // being read, so the reference loops and reading stops with an exception.
            if (identity.containsKey(id)) {
                if (identity.isReserved(id)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                tutor = identity.get(id) as WyzantTutor
            } else {
                // The new tutor is registered under a reserved slot before its fields are read,
                // and under the id from the parcel once complete.
                val tempId = identity.reserve()
                tutor = WyzantTutor();
                identity.put(tempId, tutor)
                tutor.profileUrl = source.readString()
                tutor.city = source.readString()
                // A negative marker means feePerHour was written as null.
                val feePerHourMarker = source.readInt()
                tutor.feePerHour = if (feePerHourMarker < 0) null else source.readInt()
                tutor.imageUrl = source.readString()
                var subjects: ArrayList<WyzantTutorSubject?>?
                val _subjects = source.readInt()
                if (_subjects < 0) {
                    subjects = null
                } else {
                    subjects = ArrayList(_subjects)
                    // When _subjects is 0 the range 0..-1 is empty and no subject is read.
                    for (_i in 0..(_subjects - 1)) {
                        subjects.add(`WyzantTutorSubject$$Parcelable`.read(source, identity))
                    }
                }
                tutor.subjects = subjects as List<WyzantTutorSubject>?
                tutor.name = source.readString()
                // As with feePerHour, the marker int is read first and the value only when the
                // marker is not negative.
                tutor.rating = if (source.readInt() < 0) null else source.readDouble()
                tutor.id = if (source.readInt() < 0) null else source.readInt()
                tutor.state = source.readString()
                tutor.title = source.readString()
                identity.put(id, tutor)
            }
            return tutor
        }
    }
}
