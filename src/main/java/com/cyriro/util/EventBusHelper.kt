package com.cyriro.util

import org.greenrobot.eventbus.EventBus

object EventBusHelper {

    /**
     * The registration check prevents the EventBus error on a second registration of the same
     * subscriber.
     */
    fun registerSubscriber(`object`: Any) {
        if (!EventBus.getDefault().isRegistered(`object`)) {
            EventBus.getDefault().register(`object`)
        }
    }

    /**
     * Unregistering something never registered is a silent no-op.
     */
    fun unregisterSubscriber(`object`: Any) {
        if (EventBus.getDefault().isRegistered(`object`)) {
            EventBus.getDefault().unregister(`object`)
        }
    }

    fun postEvent(event: Any) {
        EventBus.getDefault().post(event)
    }

}
