/*
 * Orders QuestionMetrics by lastSeen ascending and places entries with no lastSeen ahead of every
 * dated one.
 */
package com.cyriro.sort

import com.cyriro.model2.QuestionMetrics

class OldestFirstComparator : Comparator<QuestionMetrics> {

    override fun compare(o1: QuestionMetrics, o2: QuestionMetrics): Int {
        return compareOldestFirst(o1, o2)
    }

    private fun compareOldestFirst(o1: QuestionMetrics, o2: QuestionMetrics): Int {
        // Oldest dates should appear first
        if (o1.lastSeen == null && o2.lastSeen == null) {
            return 0
        } else if (o1.lastSeen == null && o2.lastSeen != null) {
            // A never-seen entry comes first; two of them compare equal.
            return -1
        } else if (o2.lastSeen == null && o1.lastSeen != null) {
            return 1
        } else {
            return o1.lastSeen!!.compareTo(o2.lastSeen!!)
        }
    }

}
