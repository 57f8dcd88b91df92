package com.cyriro.util

import org.greenrobot.eventbus.EventBus

object EventBusHelper {

    /**
     * The registration check prevents the EventBus error on a second registration of the same
     * subscriber.
     */
    fun registerSubscriber(`object`: Any) {
        if (!EventBus.getDefault().b(`object`)) {
            EventBus.getDefault().a(`object`)
        }
    }

    /**
     * Unregistering something never registered is a silent no-op.
     */
    fun unregisterSubscriber(`object`: Any) {
        if (EventBus.getDefault().b(`object`)) {
            EventBus.getDefault().c(`object`)
        }
    }

    fun postEvent(event: Any) {
        EventBus.getDefault().d(event)
    }

}
