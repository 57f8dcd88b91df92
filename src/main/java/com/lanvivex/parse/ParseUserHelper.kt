package com.lanvivex.parse

import com.parse.ParseUser

/**
 * Reads the "authData" field as a map of untyped values. Callers cast each provider's entry
 * themselves.
 */
object ParseUserHelper {

    /**
     * The user's linked accounts, keyed by provider name ("twitter", "facebook", "anonymous"),
     * each with that provider's auth fields. A user with no linked account gives an empty map.
     */
    fun getAuthData(user: ParseUser): Map<String, Any?> = user.getMap<Any?>("authData") ?: emptyMap()
}
