/*
 * Converts an ExamConfig to and from an Android Parcel: the CREATOR and writeToParcel hand each
 * instance to the static read and write methods with a new IdentityCollection. write emits an int
 * handle and then each field in a fixed order, and read consumes them in that same order, so the
 * two methods must change together. The IdentityCollection lets an instance already seen in the
 * same pass be written as its handle alone and be returned from the cache when read.
 */
package com.cyriro.config

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

/**
 * Wraps one ExamConfig; getParcel returns it and writeToParcel serialises it.
 */
class `ExamConfig$$Parcelable`(private val parcel: ExamConfig) : ParcelWrapper<ExamConfig>, Parcelable {
  companion object {
    /**
     * Android finds this static field by name to rebuild the wrapper; each createFromParcel starts
     * a new IdentityCollection, so handles never carry over between separate reads.
     */
    @JvmField val CREATOR : Parcelable.Creator<`ExamConfig$$Parcelable`> = object : Parcelable.Creator<`ExamConfig$$Parcelable`> {
      override final fun createFromParcel(parcel : Parcel): `ExamConfig$$Parcelable` {
        return `ExamConfig$$Parcelable`(`ExamConfig$$Parcelable`.read(parcel, IdentityCollection()))
      }
      override final fun newArray(size : Int): Array<`ExamConfig$$Parcelable`?> {
        return arrayOfNulls<`ExamConfig$$Parcelable`>(size)
      }
    }
    @SuppressWarnings("unchecked")
    @JvmStatic
    fun read(parcel : Parcel, identityCollection : IdentityCollection): ExamConfig {
      // The first int is the handle written by write and is the key into the identity collection.
      var handle = parcel.readInt()
      val instance: ExamConfig
      if (identityCollection.containsKey(handle)) {
        // A reserved handle belongs to an instance whose fields are still being read, so meeting
        // it again means a reference cycle, and reading stops with an exception.
        if (identityCollection.isReserved(handle)) {
          throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
        } else {
          // The handle was already fully read, so the same object is returned rather than a second
          // instance.
          return identityCollection.get(handle) as ExamConfig
        }
      } else {
        // Reserving a slot and storing the new instance before its fields are read marks it as in
        // progress, which is what the reserved check above detects.
        val itemHandle = identityCollection.reserve()
        instance = ExamConfig()
        identityCollection.put(itemHandle, instance)
        var _questionCount : Int
        _questionCount = parcel.readInt()
        instance.questionCount = _questionCount
        var _includedKnowledgeAreas : MutableList<String>? = null
        // Lists are stored as a size followed by that many strings, with -1 standing for null; two
        // areas give 2 and then both strings, while an empty list gives 0 and the range 0..-1 runs
        // no iterations.
        val _includedKnowledgeAreas_size : Int = parcel.readInt()
        if (_includedKnowledgeAreas_size < 0) {
          _includedKnowledgeAreas = null
        } else {
          _includedKnowledgeAreas = java.util.ArrayList<String>(_includedKnowledgeAreas_size)
          for (_i in 0.._includedKnowledgeAreas_size - 1) {
            var _element : String
            _element = parcel.readString()
            _includedKnowledgeAreas.add(_element)
            continue
          }
        }
        instance.includedKnowledgeAreas = _includedKnowledgeAreas
        var _flaggedQuestionsOnly : Boolean
        // Booleans travel as ints; only 1 reads as true, and any other value reads as false.
        _flaggedQuestionsOnly = parcel.readInt() == 1
        instance.flaggedQuestionsOnly = _flaggedQuestionsOnly
        var _questionSerials : MutableList<String>? = null
        val _questionSerials_size : Int = parcel.readInt()
        if (_questionSerials_size < 0) {
          _questionSerials = null
        } else {
          _questionSerials = java.util.ArrayList<String>(_questionSerials_size)
          for (_i in 0.._questionSerials_size - 1) {
            var _element : String
            _element = parcel.readString()
            _questionSerials.add(_element)
            continue
          }
        }
        instance.questionSerials = _questionSerials
        var _trackQuestionsAnswered : Boolean
        _trackQuestionsAnswered = parcel.readInt() == 1
        instance.trackQuestionsAnswered = _trackQuestionsAnswered
        var _examMode : Int
        _examMode = parcel.readInt()
        instance.examMode = _examMode
        // Registers the finished instance under the stream's handle so later references to it
        // resolve to this object.
        identityCollection.put(handle, instance)
        return instance
      }
    }
    @SuppressWarnings("unchecked")
    @JvmStatic
    fun write(instance : ExamConfig, parcel : Parcel, flags : Int, identityCollection : IdentityCollection) {
      // getKey gives -1 for an instance not yet written in this pass; any other key means only the
      // handle is written.
      var handle = identityCollection.getKey(instance)
      if (handle != -1) {
        parcel.writeInt(handle)
      } else {
        handle = identityCollection.put(instance)
        parcel.writeInt(handle)
        // This order must match read exactly: count, areas, flagged flag, serials, tracking flag,
        // then mode.
        parcel.writeInt(instance.questionCount)
        if (instance.includedKnowledgeAreas == null) {
          parcel.writeInt(-1)
        } else {
          parcel.writeInt((instance.includedKnowledgeAreas as MutableList<String>).size)
          for (_element in instance.includedKnowledgeAreas as MutableList<String>) {
            parcel.writeString(_element)
          }
        }
        // true is written as 1 and false as 0, matching the == 1 check in read.
        parcel.writeInt((if ((instance.flaggedQuestionsOnly))1 else 0))
        if (instance.questionSerials == null) {
          parcel.writeInt(-1)
        } else {
          parcel.writeInt((instance.questionSerials as List<String>).size)
          for (_element in instance.questionSerials as List<String>) {
            parcel.writeString(_element)
          }
        }
        parcel.writeInt((if ((instance.trackQuestionsAnswered))1 else 0))
        parcel.writeInt(instance.examMode)
      }
    }
  }
  override fun getParcel(): ExamConfig {
    return parcel
  }
  override final fun writeToParcel(arg0 : Parcel?, arg1 : Int) {
    // A new IdentityCollection per call means shared instances are detected only within this one
    // write.
    `ExamConfig$$Parcelable`.write(this.parcel, arg0!!, arg1, IdentityCollection())
  }
  /**
   * 0 signals that the parcel holds no file descriptors.
   */
  override final fun describeContents(): Int {
    return 0
  }
}
