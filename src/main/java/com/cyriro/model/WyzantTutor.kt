/*
 * Tutor record built from loosely typed maps, nullable field by field, and made parcelable through
 * the @Parcel annotation with WyzantTutor$$Parcelable. Equality and hashing use id alone, and
 * adjustedRating rounds the rating to half steps.
 */
package com.cyriro.model

import timber.log.Timber
import org.parceler.Parcel

@Parcel
class WyzantTutor {

    var name: String? = null
    var title: String? = null
    var id: Int? = null
    var city: String? = null
    var state: String? = null
    var imageUrl: String? = null
    var rating: Double? = null
    var feePerHour: Int? = null
    var profileUrl: String? = null
    var subjects: List<WyzantTutorSubject>? = null

    /**
     * Rounds to the nearest half with ties going up: 4.2 gives 4.0, 4.3 gives 4.5, 4.8 gives 5.0;
     * a null or negative rating gives 0.0.
     */
    fun adjustedRating(): Double {
        var adjustedRating = 0.0
        if (rating != null && rating!! >= 0) {
            val ratingValue = rating!!
            val toInt = ratingValue.toInt()
            val fractional = ratingValue % 1
            if (fractional < 0.25) {
                adjustedRating = toInt.toDouble()
            } else if (fractional < 0.75) {
                adjustedRating = toInt + 0.5
            } else {
                adjustedRating = Math.ceil(ratingValue)
            }
        }
        return adjustedRating
    }

    /**
     * Joins city and state with a comma when both are non-empty, uses whichever one is present
     * otherwise, and returns an empty string when both are null.
     */
    fun formattedAddress(): String {
        var address = if (city != null) city else ""
        if (state != null) {
            if (address!!.isNotEmpty()) {
                address += ", " + state
            } else {
                address = state
            }
        }
        return address!!
    }

    /**
     * Compares ids only, so two tutors with null ids count as equal; hashCode matches this by
     * returning 0 for a null id.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        val tutor = other as WyzantTutor?

        return if (id != null) id == tutor!!.id else tutor!!.id == null
    }

    override fun hashCode(): Int {
        return if (id != null) id!!.hashCode() else 0
    }

    companion object {

        /**
         * Returns null only when reading the map throws, for example when a subject name or
         * description is not a String; a subjects value that is not a list leaves subjects null
         * instead.
         */
        fun fromMap(map: Map<String, *>): WyzantTutor? {
            val tutor = WyzantTutor()
            try {
                // A missing key leaves a text field null; the numeric parses also fall back to
                // null.
                tutor.id = map["id"].toString().toIntOrNull()
                tutor.name = map["name"]?.toString()
                tutor.title = map["title"]?.toString()
                tutor.city = map["city"]?.toString()
                tutor.state = map["state"]?.toString()
                tutor.rating = map["rating"].toString().toDoubleOrNull()
                tutor.feePerHour = map["feePerHour"].toString().toIntOrNull()
                tutor.imageUrl = map["imageUrl"]?.toString()
                tutor.profileUrl = map["profileUrl"]?.toString()
                val subjects = map["subjects"] as? ArrayList<Map<String, *>>?
                val subjectArray = mutableListOf<WyzantTutorSubject>()
                if (subjects != null) {
                    for (subjectMap in subjects) {
                        val subjectName = subjectMap["name"] as String?
                        val subjectDescription = subjectMap["description"] as String?
                        subjectArray.add(WyzantTutorSubject(subjectName, subjectDescription))
                    }
                    // Set only when subjects was a list, so an empty list there yields an empty
                    // subjects list, not null.
                    tutor.subjects = subjectArray
                }
            } catch (e: Exception) {
                Timber.e(e)
                return null
            }

            return tutor
        }

        /**
         * Loads tutors from a map list
         */
        fun fromMapList(list: ArrayList<Map<String, *>>): List<WyzantTutor> {
            // Skips maps that fromMap rejected and keeps the input order of the rest.
            val tutorList = mutableListOf<WyzantTutor>()
            for (map in list) {
                val tutor = WyzantTutor.fromMap(map)
                if (tutor != null) {
                    tutorList.add(tutor)
                }
            }

            return tutorList
        }
    }
}
