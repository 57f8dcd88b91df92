package com.cyriro.extensions

import com.cyriro.util.MainThreadUtil
import org.greenrobot.eventbus.EventBus

/**
 * Same as the *post()* method for EventBus, but ensures events are only posted from the main thread.
 */
fun postOnMainThread(eventBus: EventBus, event: Any) {
    // The post runs on the main thread whatever thread the caller is on, so subscribers that touch
    // views get events there.
    MainThreadUtil.runOnMainThread(Runnable { eventBus.post(event) })
}

/**
 * Same as the *postSticky()* method for EventBus, but ensures events are only posted from the main thread.
 */
fun EventBus.postStickyOnMainThread(event: Any) {
    // Sticky events stay in the bus, so later registrants get the most recent one. This also runs
    // on the main thread.
    MainThreadUtil.runOnMainThread(Runnable { postSticky(event) })
}
