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
                // An exam with no date sorts ahead of any dated exam, checked before b2, so two
                // undated exams give -1 both ways.
                b1.examDate == null -> return -1
                b2.examDate == null -> return 1
                else -> return b2.examDate!!.compareTo(b1.examDate!!)
            }
        } else {
            // A null exam compares equal to anything, including a dated exam.
            return 0
        }
    }

}
