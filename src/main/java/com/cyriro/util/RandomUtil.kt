package com.cyriro.util

import java.util.Random

object RandomUtil {

    private val random: Random by lazy { Random() }

    fun nextRandomInRange(min: Int, max: Int): Int {
        // Yields values from min to max inclusive. For example, (2, 5) gives 2..5.
        return random.nextInt(max.minus(min).plus(1)).plus(min)
    }
}
