/*
 * Wraps the default greenrobot EventBus and checks registration first, so a repeat register or a
 * stray unregister is skipped rather than passed to the bus.
 */
package com.cyriro.util

import org.greenrobot.eventbus.EventBus

object EventBusHelper {

    fun registerSubscriber(subscriber: Any) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber)
        }
    }

    fun unregisterSubscriber(subscriber: Any) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber)
        }
    }

    fun postEvent(event: Any) {
        EventBus.getDefault().post(event)
    }

}
