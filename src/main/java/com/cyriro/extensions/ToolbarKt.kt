package com.cyriro.extensions

import android.support.v4.view.ViewCompat
import android.support.v7.widget.Toolbar
import com.cyriro.R
import com.cyriro.util.PremiumAccessHelper

/**
 * The toolbar is only raised for premium users. Everyone else gets elevation 0.
 */
fun Toolbar.applyToolbarElevation() {
    if (PremiumAccessHelper.hasPremiumAccess()) {
        val elevation = resources.getDimensionPixelSize(R.dimen.elevation_toolbar).toFloat()
        ViewCompat.setElevation(this, elevation)
    } else {
        ViewCompat.setElevation(this, 0f)
    }
}
