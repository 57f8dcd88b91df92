/*
 * Unpins in-progress exams and their questions from the local datastore, then, if question-set
 * metadata exists, starts a version check whose errors are only logged. All of it runs when the
 * Completable is subscribed, and blockingGet blocks the subscribing thread.
 */
package com.cyriro.cleanup

import com.commit451.reptar.Optional
import com.parse.ParseObject
import com.cyriro.App
import com.cyriro.model2.QuestionSetMetadata
import io.reactivex.Completable

/**
 * Clears in-progress exams
 */
class InProgressExamClearer {

    fun clearInProgressExams(): Completable {
        return Completable.defer {
            ParseObject.unpinAllInBackground("InProgressExam")
            ParseObject.unpinAllInBackground("InProgressExamQuestion")
            val questionSetMetadataResult: Optional<QuestionSetMetadata> = App.instance.cyriRo.getQuestionsMetadataResult().blockingGet()
            val questionSetMetadata = questionSetMetadataResult.get()
            if (questionSetMetadata != null) {
                App.instance.cyriRo.checkVersion().subscribe({ }, { timber.log.Timber.e(it) })
            }
            Completable.complete()
        }
    }

}
