package com.cyriro.model2

import com.commit451.reptar.f
import com.parse.ParseAnonymousUtils
import com.parse.ParseObject
import com.cyriro.extensions.getFirstOptional
import com.cyriro.inprogress.InProgressExam
import com.cyriro.inprogress.InProgressExamQuestion
import com.cyriro.model.ExamQuestions
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Function6
import java.util.concurrent.Callable

class DataStore {

    /**
     * Collapses six Boolean results into one, for use in RxJava zip.
     */
    private object AllTrueCombiner : Function6<Boolean, Boolean, Boolean, Boolean, Boolean, Boolean, Boolean> {
        override fun apply(first: Boolean, second: Boolean, third: Boolean, fourth: Boolean, fifth: Boolean, sixth: Boolean): Boolean {
            return allTrue(first, second, third, fourth, fifth, sixth)
        }

        fun allTrue(first: Boolean, second: Boolean, third: Boolean, fourth: Boolean, fifth: Boolean, sixth: Boolean): Boolean {
            // The first false argument returns false; true is returned only when all six are true.
            return when (false) {
                first -> false
                second -> false
                third -> false
                fourth -> false
                fifth -> false
                sixth -> false
                else -> true
            }
        }
    }

    /**
     * Unpinning runs in the background without waiting, so the Completable can finish before the
     * local pins are gone.
     */
    object ClearInProgressExamsCallable : Callable<Completable> {
        override fun call(): Completable {
            return clearInProgressExams()
        }

        private fun clearInProgressExams(): Completable {
            ParseObject.unpinAllInBackground("InProgressExam")
            ParseObject.unpinAllInBackground("InProgressExamQuestion")
            return Completable.complete()
        }
    }

    private class LogOutAndDeleteUserCallable(private val user: AppUser) : Callable<Single<Boolean>> {

        override fun call(): Single<Boolean> {
            return logOutAndDelete()
        }

        // Switches to a fresh anonymous session before deleting the previous user
        private fun logOutAndDelete(): Single<Boolean> {
            ParseAnonymousUtils.logInInBackground().waitForCompletion()
            user.delete()
            return Single.just(true)
        }
    }

    object LoadCurrentExamCallable : Callable<Single<f<ExamQuestions>>> {
        override fun call(): Single<f<ExamQuestions>> {
            return loadCurrentExam()
        }

        /**
         * Returns an empty f when no in-progress exam is pinned; otherwise pairs it with its
         * questions.
         */
        private fun loadCurrentExam(): Single<f<ExamQuestions>> {
            var result: f<ExamQuestions> = f()
            val currentExam = InProgressExam.createQuery().getFirstOptional()
            if (currentExam.b()) {
                val exam = currentExam.c()
                // find() blocks, so this callable must also run off the main thread.
                val questions = InProgressExamQuestion.createQuery(exam.examId)
                        .find()

                val examQuestions = ExamQuestions(exam, questions)
                result = f(examQuestions)
            }
            return Single.just<f<ExamQuestions>>(result)
        }
    }
}
