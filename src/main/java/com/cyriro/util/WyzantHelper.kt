/*
 * Wraps three Parse Cloud functions for tutor availability, tutor listing and contact requests,
 * and exposes each as an RxJava Single. Work starts only on subscription through Single.defer and
 * blocks that thread until the cloud call completes. The instance keeps an availability status and
 * a tutor list between calls, so repeated subscriptions reuse them. clearTutors makes the next
 * fetch call the cloud again.
 */
package com.cyriro.util

import timber.log.Timber
import com.parse.ParseCloud
import com.cyriro.model.WyzantTutor
import io.reactivex.Single

class WyzantHelper(val appId: String, val appName: String) {

    private var status = WyzantStatus.UNKNOWN
    private val tutors = mutableListOf<WyzantTutor>()
    /**
     * Built once from appId and sent as the id parameter of both the availability call and the
     * tutor-list call.
     */
    private val parameters: Map<String, String> by lazy {
        val map = HashMap<String, String>()
        map["id"] = appId
        map
    }

    fun checkTutorsAvailable(): Single<WyzantStatus> {
        return Single.defer {
            // Only AVAILABLE or UNAVAILABLE is cached; an error or empty response returns UNKNOWN
            // without storing it, so the next subscription retries.
            if (status != WyzantStatus.UNKNOWN) {
                Single.just(status)
            } else {
                val result = ParseCloud.callFunctionInBackground<Boolean>("areTutorsAvailable", parameters)
                result.waitForCompletion()
                if (null != result.result) {
                    status = when (result.result) {
                        true -> WyzantStatus.AVAILABLE
                        else -> WyzantStatus.UNAVAILABLE
                    }
                    Single.just(status)
                } else if (null != result.error) {
                    Timber.e(result.error)
                    Single.just(WyzantStatus.UNKNOWN)
                } else {
                    Timber.w("Invalid response (areTutorsAvailable)")
                    Single.just(WyzantStatus.UNKNOWN)
                }
            }
        }
    }

    fun fetchTutors(): Single<List<WyzantTutor>> {
        return Single.defer {
            // A non-empty list is reused, and the same mutable list is emitted, so a later
            // clearTutors call also empties what subscribers received.
            if (tutors.isNotEmpty()) {
                Single.just(tutors)
            } else {
                val result = ParseCloud.callFunctionInBackground<ArrayList<Map<String, *>>>("fetchTutors", parameters)
                result.waitForCompletion()
                if (null != result.result) {
                    clearTutors()
                    // Tutors whose subjects are null or empty are dropped; if none remain, the
                    // cache stays empty and the next call fetches again.
                    tutors.addAll(WyzantTutor.fromMapList(result.result).filter {
                        (it.subjects?.isNotEmpty() ?: false)
                    })
                    Single.just(tutors)
                } else if (null != result.error) {
                    Timber.e(result.error)
                    Single.just(ArrayList<WyzantTutor>())
                } else {
                    Timber.w("Invalid response (fetchTutors)")
                    Single.just(ArrayList<WyzantTutor>())
                }
            }
        }
    }

    fun contactTutor(tutor: WyzantTutor, firstName: String, lastName: String, emailAddress: String, phone: String, zipCode: String): Single<Pair<Boolean, Exception?>> {
        // Nothing is cached here: each subscription sends a new contact request, and a blank tutor
        // name is sent as "tutor". Success is reported whenever the result carries no error.
        return Single.defer {
            val result = ParseCloud.callFunctionInBackground<String>("contactTutor", mapOf(
                    "tutorId" to "${tutor.id}",
                    "firstName" to firstName,
                    "lastName" to lastName,
                    "emailAddress" to emailAddress,
                    "phone" to phone,
                    "zipCode" to zipCode,
                    "appName" to appName,
                    "tutorName" to (if (tutor.name.isNullOrBlank()) "tutor" else tutor.name)))
            result.waitForCompletion()
            if (null != result.error) {
                Timber.e(result.error)
                Single.just(Pair(false, result.error))
            } else {
                Single.just(Pair(true, null))
            }
        }
    }

    fun clearTutors() {
        this.tutors.clear()
    }

    enum class WyzantStatus {
        UNKNOWN,
        AVAILABLE,
        UNAVAILABLE
    }

    companion object

}
