package com.cyriro.sort

import com.cyriro.model2.Exam

class NewestFirstComparator : Comparator<Exam> {

    override fun compare(o1: Exam?, o2: Exam?): Int {
        return compareNewestFirst(o1, o2)
    }

    private fun compareNewestFirst(b1: Exam?, b2: Exam?): Int {
        // Newest dates should appear first
        if (b1 != null && b2 != null) {
            when {
                // An exam with no date sorts ahead of any dated exam; two undated exams are equal.
                b1.examDate == null -> return if (b2.examDate == null) 0 else -1
                b2.examDate == null -> return 1
                else -> return b2.examDate!!.compareTo(b1.examDate!!)
            }
        } else {
            // A null exam sorts after every exam; two null exams are equal.
            return compareValues(b1 == null, b2 == null)
        }
    }

}
