/*
 * Reacts to Firebase instance token refreshes by calling IntercomHelper.sendPushToken after the
 * default handling.
 */
package com.cyriro.push

import com.google.firebase.iid.FirebaseInstanceIdService
import com.cyriro.util.IntercomHelper

class CustomFirebaseInstanceIDService : FirebaseInstanceIdService() {

    override fun onTokenRefresh() {
        super.onTokenRefresh()
        IntercomHelper.sendPushToken()
    }
}
