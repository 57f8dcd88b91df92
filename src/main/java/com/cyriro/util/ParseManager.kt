package com.cyriro.util

import com.parse.ParseException
import com.parse.ParseInstallation
import com.parse.ParseObject
import com.parse.ParseUser
import timber.log.Timber

/**
 * Local pins and server saves that run in the background; a failure is only logged.
 */
object ParseManager {

    /**
     * The installation field that holds the user. Link and unlink must use the same key.
     */
    private const val KEY_INSTALLATION_USER = "user"

    /**
     * Pins the object in the local datastore under pinName, so queries from that pin find it.
     */
    fun pinObject(pinName: String, parseObject: ParseObject) {
        // Returns at once. The callback only logs, so callers never learn whether the pin worked.
        parseObject.pinInBackground(pinName) { e -> log(e, "Unable to pin to $pinName") }
    }

    fun pinAll(pinName: String, parseObjects: List<ParseObject>) {
        ParseObject.pinAllInBackground(pinName, parseObjects) { e -> log(e, "Unable to pin all to $pinName") }
    }

    /**
     * Saves the object to the server. A pinned object stays pinned with the saved values.
     */
    fun saveObject(parseObject: ParseObject) {
        // Fire and forget: a failed save is logged and not retried here.
        parseObject.saveInBackground { e -> log(e, "Unable to save ${parseObject.className}") }
    }

    /**
     * Ties this device's installation to the user, so pushes can be sent to the user.
     */
    fun linkInstallation(user: ParseUser) {
        val installation = ParseInstallation.getCurrentInstallation()
        installation.put(KEY_INSTALLATION_USER, user)
        installation.saveInBackground { e -> log(e, "Unable to link the installation") }
    }

    fun unlinkInstallation() {
        val installation = ParseInstallation.getCurrentInstallation()
        installation.remove(KEY_INSTALLATION_USER)
        installation.saveInBackground { e -> log(e, "Unable to unlink the installation") }
    }

    /**
     * A null exception means success, so only failures are logged.
     */
    private fun log(e: ParseException?, message: String) {
        if (e != null) {
            Timber.e(e, message)
        }
    }
}
