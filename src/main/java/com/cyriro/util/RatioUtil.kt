package com.cyriro.util

object RatioUtil {

    /**
     * The share of correct answers in the total, from 0 to 1. A total of zero or less gives 0, so
     * an empty area sorts with the lowest scores.
     */
    fun ratio(correct: Int, total: Int): Float {
        // Example: 3 of 4 gives 0.75. 0 of 0 gives 0, not NaN.
        return if (total > 0) {
            correct.toFloat() / total
        } else {
            0f
        }
    }
}
