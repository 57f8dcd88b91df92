package com.cyriro.base

import com.commit451.reptar.c

abstract class BasePresenter : c() {
    init {
        // Runs on every construction, so each presenter gets its own b instance.
        a(com.commit451.reptar.b())
    }
}
