package com.cyriro.util

import java.util.Random

object RandomUtil {

    private val random: Random by lazy { Random() }

    fun nextRandomInRange(min: Int, max: Int): Int {
        // Yields values from min to min+max inclusive, not from min to max. For example, (2, 5)
        // gives 2..7.
        return random.nextInt(max.plus(1)).plus(min)
    }
}
