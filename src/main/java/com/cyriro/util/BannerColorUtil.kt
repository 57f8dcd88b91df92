/*
 * Picks the banner colour, using the discount colour when discount is true and the regular banner
 * colour otherwise, resolved through ContextCompat.
 */
package com.cyriro.util

import android.content.Context
import android.support.v4.content.ContextCompat
import com.cyriro.R

object BannerColorUtil {

    fun getBannerColor(context: Context, discount: Boolean): Int {
        return if (discount) {
            ContextCompat.getColor(context, R.color.banner_discount)
        } else {
            ContextCompat.getColor(context, R.color.banner)
        }
    }
}
