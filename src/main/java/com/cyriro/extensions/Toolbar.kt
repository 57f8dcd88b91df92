/*
 * Gives the toolbar its dimension-resource elevation only for users with premium access. All other
 * users get zero elevation, a flat toolbar.
 */
package com.cyriro.extensions

import android.support.v4.view.ViewCompat
import android.support.v7.widget.Toolbar
import com.cyriro.R
import com.cyriro.util.PremiumAccessHelper

fun applyToolbarElevation(toolbar: Toolbar) {
    if (PremiumAccessHelper.hasPremiumAccess()) {
        // getDimensionPixelSize rounds the dimension to whole pixels.
        val elevation = toolbar.resources.getDimensionPixelSize(R.dimen.elevation_toolbar).toFloat()
        ViewCompat.setElevation(toolbar, elevation)
    } else {
        ViewCompat.setElevation(toolbar, 0f)
    }
}
