/*
 * Builds a badged icon by loading a LayerDrawable resource. The given icon goes into its ic_icon
 * layer and a new BadgeDotDrawable into its ic_badge layer.
 */
package com.lanvivex.badge

import android.content.Context
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.support.v7.content.res.AppCompatResources
import android.graphics.drawable.LayerDrawable

object BadgeDrawableFactory {

    fun create(context: Context, @DrawableRes iconId: Int): BadgeLayers {
        val layerDrawable = ContextCompat.getDrawable(context, R.drawable.badge_drawable_leave_me_alone) as LayerDrawable
        val badgeDotDrawable = BadgeDotDrawable()
        val navIcon = AppCompatResources.getDrawable(context, iconId)
        // mutate keeps the layer swaps from changing other drawables loaded from the same
        // resource.
        layerDrawable.mutate()
        layerDrawable.setDrawableByLayerId(R.id.ic_icon, navIcon)
        layerDrawable.setDrawableByLayerId(R.id.ic_badge, badgeDotDrawable)
        return BadgeLayers(layerDrawable, badgeDotDrawable)
    }
}
