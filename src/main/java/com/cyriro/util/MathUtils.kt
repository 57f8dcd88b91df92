package com.cyriro.util

object MathUtils {

    /**
     * Calculates the weighted average of the new score, scaled by [weight], and the previous score
     */
    fun weightedAverage(weight: Double, newScore: Double, previousScore: Double): Double {
        // Example: weight 2, new score 90, previous score 60 gives (180 + 60) / 3 = 80. The
        // previous score always has weight 1, and a weight of -1 divides by zero.
        return (newScore * weight + previousScore) / (1 + weight)
    }
}
