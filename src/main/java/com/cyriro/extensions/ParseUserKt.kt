package com.cyriro.extensions

import com.parse.ParseAnonymousUtils
import com.parse.ParseUser
import io.reactivex.Completable

fun ParseUser.isAnonymousUser(): Boolean {
    return ParseAnonymousUtils.isLinked(this)
}

/**
 * logIn throws if currentPassword is wrong, so the new password is only saved after the old one
 * checks out. It is a blocking call.
 */
fun ParseUser.changePassword(currentPassword: String, newPassword: String): Completable {
    return Completable.defer {
        ParseUser.logIn(username, currentPassword)
        this.password = newPassword
        this.save()
        Completable.complete()
    }
}

fun ParseUser.changeEmail(newEmail: String): Completable {
    return Completable.defer {
        this.email = newEmail
        // The username is kept the same as the email, so email logins keep working after the
        // change.
        this.username = newEmail
        this.save()
        Completable.complete()
    }
}
