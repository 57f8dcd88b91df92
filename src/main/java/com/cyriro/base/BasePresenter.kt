package com.cyriro.base

import com.commit451.reptar.ComposableCompletableObserver

abstract class BasePresenter : ComposableCompletableObserver() {
    init {
        // Runs on every construction, so each presenter gets its own DisposableComposable instance.
        add(com.commit451.reptar.DisposableComposable())
    }
}
