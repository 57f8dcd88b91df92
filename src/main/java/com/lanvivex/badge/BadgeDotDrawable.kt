/*
 * Draws a filled, antialiased circle used as a badge dot, which stays red until setDotColor
 * changes it. Both setters call invalidateSelf so the host redraws with the new state. Alpha and
 * colour filters are ignored.
 */
package com.lanvivex.badge

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.support.annotation.ColorInt

class BadgeDotDrawable : Drawable() {
    private val paint = Paint()
    private var dotVisible = true

    init {
        paint.color = Color.RED
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
    }

    override fun draw(canvas: Canvas) {
        if (dotVisible) {
            val rect = bounds
            val w = rect.right - rect.left
            val h = rect.bottom - rect.top
            // Worked example for 24x24 bounds: r = 24/4 + 2.5 = 8.5, so the centre is at (24 - 8.5
            // + 6.2, 8.5 - 9.5) = (21.7, -1.0). The dot sits at the top right and extends past the
            // bounds.
            val r = Math.min(w, h) / 4f + 2.5f
            canvas.drawCircle(w - r + 6.2f, r - 9.5f, r, paint)
        }
    }

    override fun setAlpha(alpha: Int) {
        // not supported
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        // not supported
    }

    override fun getOpacity(): Int {
        return PixelFormat.UNKNOWN
    }

    fun setDotVisible(visible: Boolean) {
        this.dotVisible = visible
        invalidateSelf()
    }

    fun setDotColor(@ColorInt color: Int) {
        paint.color = color
        invalidateSelf()
    }
}
