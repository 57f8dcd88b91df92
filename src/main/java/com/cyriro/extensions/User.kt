/*
 * Derives display details for an AppUser: the login provider, read from its auth data, and a name
 * that falls back to the username.
 */
package com.cyriro.extensions

import com.cyriro.model2.AppUser
import com.lanvivex.parse.ParseUserHelper

val AppUser.loginProvider: String get() {
    with(ParseUserHelper.getAuthData(this)) {
        // The checks run in order: Twitter, then Facebook, then anonymous. Anything else counts as
        // Email.
        return when {
            this["twitter"] != null -> "Twitter"
            this["facebook"] != null -> "Facebook"
            isAnonymousUser() -> "None"
            else -> "Email"
        }
    }
}

fun AppUser.getDisplayName(): String {
    val name = displayName
    // A null or empty displayName falls back to username.
    return if (name == null || name.isEmpty()) username else name
}
