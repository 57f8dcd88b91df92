package com.cyriro.model

import org.parceler.Parcel
import org.parceler.ParcelConstructor

/**
 * One subject a tutor teaches, as read from the tutor's "subjects" list.
 */
@Parcel
class WyzantTutorSubject @ParcelConstructor constructor(val name: String?, val description: String?)
