package com.cyriro.base

import a.a.a_2

/**
 * Subscriber that logs its errors
 */
open class ErrorSubscriber : com.commit451.reptar.a_2() {

    /**
     * Errors are passed to a_2.a and not rethrown.
     */
    override fun a(e: Throwable) {
        a_2.a(e)
    }

}
