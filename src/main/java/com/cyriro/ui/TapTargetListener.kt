package com.cyriro.ui

import com.getkeepsafe.taptargetview.TapTargetView

class TapTargetListener : TapTargetView.Listener() {
    /**
     * Both callbacks dismiss the target view with b(false) after the default handling.
     */
    override fun a(view: TapTargetView?) {
        super.a(view)
        view?.b(false)
    }

    override fun d(view: TapTargetView?) {
        super.d(view)
        view?.b(false)
    }
}
