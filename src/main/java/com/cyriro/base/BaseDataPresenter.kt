package com.cyriro.base

import com.commit451.reptar.g

abstract class BaseDataPresenter<T> : g<T>() {
    init {
        // Runs on every construction, so each data presenter gets its own b instance.
        a(com.commit451.reptar.b())
    }
}
