package com.cyriro.cleanup

import com.parse.ParseObject

/**
 * Clears pinned in-progress exams
 */
class ExamPinsClearer {

    /**
     * Removes in progress exams from the local datastore
     */
    fun unpinExamRecords() {
        // Background unpin; the caller is not told when it finishes.
        ParseObject.unpinAllInBackground("InProgressExam")
    }

}
