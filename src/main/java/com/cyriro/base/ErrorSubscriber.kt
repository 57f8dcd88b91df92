package com.cyriro.base

import timber.log.Timber

/**
 * Subscriber that logs its errors
 */
open class ErrorSubscriber : com.commit451.reptar.Composable() {

    /**
     * Errors are passed to Timber.e and not rethrown.
     */
    override fun onError(e: Throwable) {
        Timber.e(e)
    }

}
