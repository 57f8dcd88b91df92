package com.cyriro.extensions

import com.cyriro.activity.BaseActivity
import com.cyriro.fragment.BaseFragment
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.CompletableSubscribeProxy
import io.reactivex.Completable

/**
 * The Completable is disposed when the activity's scope provider ends, so subscribers are not
 * called after that point.
 */
fun Completable.autoDisposeWithActivity(baseActivity: BaseActivity): CompletableSubscribeProxy =
    `as`(AutoDispose.autoDisposable<Any>(baseActivity.scopeProvider))

/**
 * The fragment version uses the fragment's own scopeProvider, so the fragment's scope controls
 * disposal.
 */
fun Completable.autoDisposeWithActivity(baseFragment: BaseFragment): CompletableSubscribeProxy =
    `as`(AutoDispose.autoDisposable<Any>(baseFragment.scopeProvider))
