/*
 * Wraps Parse account checks and changes. Password and email updates are deferred Completables
 * that make blocking Parse calls when subscribed.
 */
package com.cyriro.extensions

import com.parse.ParseAnonymousUtils
import com.parse.ParseUser
import io.reactivex.Completable

fun ParseUser.isAnonymousUser(): Boolean {
    return ParseAnonymousUtils.isLinked(this)
}

/**
 * Plain-function form for Java callers, exposed as isAnonymous.
 */
@JvmName("isAnonymous")
fun isAnonymousUser(user: ParseUser): Boolean = user.isAnonymousUser()

fun changePassword(user: ParseUser, currentPassword: String, newPassword: String): Completable {
    return Completable.defer {
        // Logging in with the current password checks it first. A failure throws, the Completable
        // errors, and the new password is not saved.
        ParseUser.logIn(user.username, currentPassword)
        user.setPassword(newPassword)
        user.save()
        Completable.complete()
    }
}

fun changeEmail(user: ParseUser, newEmail: String): Completable {
    return Completable.defer {
        user.email = newEmail
        // The username is kept equal to the new email.
        user.username = newEmail
        user.save()
        Completable.complete()
    }
}
