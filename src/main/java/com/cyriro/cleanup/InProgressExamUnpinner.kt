package com.cyriro.cleanup

import com.parse.ParseObject

/**
 * Deletes in-progress exams in the local datastore
 */
class InProgressExamUnpinner {

    fun unpinInProgressExam() {
        // Unpins every "InProgressExam" object in the local datastore in the background; this call
        // does not wait for it to finish.
        ParseObject.unpinAllInBackground("InProgressExam")
    }

}
