/*
 * Starts an activity with the app's fade-in and fade-out animations, passed to startActivity as
 * its options bundle.
 */
package com.cyriro.extensions

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import com.cyriro.R

fun startWithFadeTransition(activity: Activity, intent: Intent) {
    intent.let { activity.startActivity(it, ActivityOptions.makeCustomAnimation(activity, R.anim.fade_in, R.anim.fade_out).toBundle()) }
}
