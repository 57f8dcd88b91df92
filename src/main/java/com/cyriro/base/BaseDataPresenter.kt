package com.cyriro.base

import com.commit451.reptar.ComposableObserver

abstract class BaseDataPresenter<T> : ComposableObserver<T>() {
    init {
        // Runs on every construction, so each data presenter gets its own DisposableComposable instance.
        add(com.commit451.reptar.DisposableComposable())
    }
}
