package com.cyriro.cleanup

import com.parse.ParseObject

/**
 * Unpins in progress exams and their questions
 */
class InProgressExamAndQuestionUnpinner {

    /**
     * Unpins both classes in the background; the two calls are not ordered or awaited.
     */
    fun unpinInProgressExams() {
        ParseObject.unpinAllInBackground("InProgressExam")
        ParseObject.unpinAllInBackground("InProgressExamQuestion")
    }

}
