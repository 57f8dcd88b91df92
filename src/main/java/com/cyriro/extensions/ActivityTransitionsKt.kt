package com.cyriro.extensions

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import com.cyriro.R

/**
 * Opens the activity with the app's fade-in and fade-out animations in place of the default
 * transition.
 */
fun Activity.startWithFadeTransition(intent: Intent) {
    intent.let { startActivity(it, ActivityOptions.makeCustomAnimation(this, R.anim.fade_in, R.anim.fade_out).toBundle()) }
}
