/*
 * Ties a Single's subscription to an activity's or fragment's lifecycle through AutoDispose, so
 * the subscription is disposed when that scope provider ends.
 */
package com.cyriro.extensions

import com.cyriro.activity.BaseActivity
import com.cyriro.fragment.BaseFragment
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.SingleSubscribeProxy
import io.reactivex.Single

fun <T : Any> Single<T>.autoDisposeWithActivity(baseActivity: BaseActivity): SingleSubscribeProxy<T> {
    return this.`as`(AutoDispose.autoDisposable(baseActivity.scopeProvider))
}

/**
 * The fragment overload uses the fragment's own scopeProvider, so the fragment's scope decides
 * disposal.
 */
fun <T : Any> Single<T>.autoDisposeWithActivity(baseFragment: BaseFragment): SingleSubscribeProxy<T> {
    return this.`as`(AutoDispose.autoDisposable(baseFragment.scopeProvider))
}
