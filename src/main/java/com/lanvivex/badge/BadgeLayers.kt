/*
 * Pairs the composite badge drawable with its dot layer, so callers can toggle the dot later.
 */
package com.lanvivex.badge

import android.graphics.drawable.LayerDrawable

class BadgeLayers(val layerDrawable: LayerDrawable, val badgeDrawable: BadgeDotDrawable)
