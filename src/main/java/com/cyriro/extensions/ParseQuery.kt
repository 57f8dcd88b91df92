/*
 * Turns a Parse query's first-result lookup into an Optional, so no match gives an empty value
 * instead of an exception.
 */
package com.cyriro.extensions

import com.commit451.reptar.Optional
import com.parse.ParseException
import com.parse.ParseObject
import com.parse.ParseQuery
import io.reactivex.Single

fun <T : ParseObject> ParseQuery<T>.getFirstOptional(): Optional<T> {
    return try {
        Optional(first)
    } catch (e: ParseException) {
        // Only OBJECT_NOT_FOUND maps to empty, and any other ParseException is rethrown.
        when (e.code) {
            ParseException.OBJECT_NOT_FOUND -> Optional.empty()
            else -> throw e
        }
    }
}

fun <T : ParseObject> ParseQuery<T>.getFirstOptionalSingle(): Single<Optional<T>> {
    // defer runs the blocking query on each subscription, not when the Single is built.
    return Single.defer { Single.just(getFirstOptional()) }
}
