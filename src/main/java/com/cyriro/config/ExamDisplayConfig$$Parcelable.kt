/*
 * Moves an ExamDisplayConfig through an Android Parcel: writeToParcel and CREATOR delegate to the
 * static write and read methods, each with a new IdentityCollection. The stream holds an int
 * handle, then showTimer as 1 or 0, then startingIndex, and read must consume exactly what write
 * produces, in that order. A handle seen earlier in the same pass stands in for the whole object.
 */
package com.cyriro.config

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `ExamDisplayConfig$$Parcelable`(private val parcel: ExamDisplayConfig) : ParcelWrapper<ExamDisplayConfig>, Parcelable {
  companion object {
    @JvmField val CREATOR : Parcelable.Creator<`ExamDisplayConfig$$Parcelable`> = object : Parcelable.Creator<`ExamDisplayConfig$$Parcelable`> {
      override final fun createFromParcel(parcel : Parcel): `ExamDisplayConfig$$Parcelable` {
        return `ExamDisplayConfig$$Parcelable`(`ExamDisplayConfig$$Parcelable`.read(parcel, IdentityCollection()))
      }
      override final fun newArray(size : Int): Array<`ExamDisplayConfig$$Parcelable`?> {
        return arrayOfNulls<`ExamDisplayConfig$$Parcelable`>(size)
      }
    }
    @SuppressWarnings("unchecked")
    @JvmStatic
    fun read(parcel : Parcel, identityCollection : IdentityCollection): ExamDisplayConfig {
      var handle = parcel.readInt()
      val instance: ExamDisplayConfig
      if (identityCollection.containsKey(handle)) {
        // A reserved handle means this instance is still being built, so a second reference to it
        // is a cycle and reading stops.
        if (identityCollection.isReserved(handle)) {
          throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
        } else {
          return identityCollection.get(handle) as ExamDisplayConfig
        }
      } else {
        // The slot is reserved and filled before the fields are read so that the cycle check above
        // can recognise this instance.
        val itemHandle = identityCollection.reserve()
        instance = ExamDisplayConfig()
        identityCollection.put(itemHandle, instance)
        var _showTimer : Boolean
        // Only 1 reads as true.
        _showTimer = parcel.readInt() == 1
        instance.showTimer = _showTimer
        var _startingIndex : Int
        _startingIndex = parcel.readInt()
        instance.startingIndex = _startingIndex
        // Caches the finished instance under the handle read from the stream.
        identityCollection.put(handle, instance)
        return instance
      }
    }
    @SuppressWarnings("unchecked")
    @JvmStatic
    fun write(instance : ExamDisplayConfig, parcel : Parcel, flags : Int, identityCollection : IdentityCollection) {
      var handle = identityCollection.getKey(instance)
      // -1 means not yet written in this pass; any other key means only the handle is written.
      if (handle != -1) {
        parcel.writeInt(handle)
      } else {
        handle = identityCollection.put(instance)
        parcel.writeInt(handle)
        parcel.writeInt((if ((instance.showTimer))1 else 0))
        parcel.writeInt(instance.startingIndex)
      }
    }
  }
  override fun getParcel(): ExamDisplayConfig {
    return parcel
  }
  override final fun writeToParcel(arg0 : Parcel?, arg1 : Int) {
    `ExamDisplayConfig$$Parcelable`.write(this.parcel, arg0!!, arg1, IdentityCollection())
  }
  override final fun describeContents(): Int {
    return 0
  }
}
