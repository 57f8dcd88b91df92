/*
 * Turns score ratios into percent text and picks a color resource by score band.
 */
package com.cyriro.util

import com.cyriro.R

object ScoreFormatter {

    fun ratio(total: Int, numerator: Int): Float {
        return if (total > 0) {
            numerator.toFloat() / total
        } else {
            0f
        }
    }

    /**
     * Bands start at 0.75, 0.5, 0.25 and 0, so 0.6 is good; only negative scores get results_none.
     */
    fun colorForScore(score: Float): Int {
        return if (score >= 0.75f) {
            R.color.results_superb
        } else if (score >= 0.5f) {
            R.color.results_good
        } else if (score >= 0.25f) {
            R.color.results_decent
        } else if (score >= 0f) {
            R.color.results_needs_work
        } else {
            R.color.results_none
        }
    }

    /**
     * Truncates rather than rounds, so 0.999 shows "99%"; negative scores show "--".
     */
    fun formatPercent(score: Float): String {
        return if (score >= 0) {
            String.format("%d%%", (100 * score).toInt())
        } else {
            "--"
        }
    }

}
