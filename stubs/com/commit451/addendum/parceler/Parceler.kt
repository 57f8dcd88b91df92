// Stand-in for com.commit451 addendum-parceler's extensions: put and get Parceler-wrapped extras.
package com.commit451.addendum.parceler

import android.content.Intent
import android.os.Parcelable
import org.parceler.Parcels

/** Stores [value] under [name], wrapped by Parceler. */
fun Intent.putParcelerParcelableExtra(name: String, value: Any?): Intent {
    return putExtra(name, Parcels.wrap(value))
}

/** The value stored under [name] by [putParcelerParcelableExtra], or null when there is none. */
fun <T> Intent.getParcelerParcelableExtra(name: String): T? {
    val parcelable = getParcelableExtra<Parcelable>(name) ?: return null
    return Parcels.unwrap<T>(parcelable)
}
