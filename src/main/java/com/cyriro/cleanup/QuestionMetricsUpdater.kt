package com.cyriro.cleanup

import com.cyriro.model2.DataStore
import com.cyriro.model2.QuestionMetrics
import com.cyriro.util.ParseManager
import io.reactivex.Completable
import java.util.ArrayList
import java.util.Calendar

/**
 * Updates the last seen date of question metrics and pins them again
 */
class QuestionMetricsUpdater {

    fun updateMetrics(cyriRo: DataStore): Completable {
        // Deferred so the blocking read happens on the subscribing thread at subscribe time.
        return Completable.defer {
            val metrics = cyriRo.getMetrics().blockingGet()
            val updatedMetrics = ArrayList<QuestionMetrics>()
            val calendar = Calendar.getInstance()
            for (metric in metrics) {
                // Metrics with a zero or negative experienceCount are neither changed nor
                // re-pinned.
                if (metric.experienceCount > 0) {
                    // Sets the calendar's millis, and the Date read back from calendar.time is
                    // stored as lastSeen.
                    calendar.timeInMillis = metric.experienceCount.toLong()
                    metric.lastSeen = calendar.time
                    updatedMetrics.add(metric)
                }
            }
            // Only the metrics that passed the filter are pinned; an empty list is passed through
            // as is.
            ParseManager.pinAll("QuestionMetrics", updatedMetrics)
            Completable.complete()
        }
    }


}
