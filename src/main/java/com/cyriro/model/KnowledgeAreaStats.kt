/*
 * Tallies one knowledge area's metrics: each addMetric call raises total, plus correctCount or
 * reviewedCount when the metric's matching flag is set; only addMetric can change them.
 */
package com.cyriro.model

import com.cyriro.model2.QuestionMetrics

/**
 * Used for displaying knowledge area stats
 */
class KnowledgeAreaStats(val knowledgeArea: String) {

    var total: Int = 0
        private set
    var correctCount: Int = 0
        private set
    var reviewedCount: Int = 0
        private set

    fun addMetric(metric: QuestionMetrics) {
        ++total
        if (metric.hasAnsweredCorrectly) {
            ++correctCount
        }
        if (metric.hasViewed) {
            ++reviewedCount
        }
    }
}
