package com.cyriro.ui

import com.getkeepsafe.taptargetview.TapTargetView

class TapTargetListener : TapTargetView.Listener() {
    /**
     * Both callbacks dismiss the target view with dismiss(false) after the default handling.
     */
    override fun onTargetClick(view: TapTargetView?) {
        super.onTargetClick(view)
        view?.dismiss(false)
    }

    override fun onOuterCircleClick(view: TapTargetView?) {
        super.onOuterCircleClick(view)
        view?.dismiss(false)
    }
}
