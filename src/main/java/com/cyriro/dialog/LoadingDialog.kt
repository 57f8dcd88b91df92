/*
 * Shows a modal loading dialog whose logo and message fade in and whose logo then pulses until the
 * dialog is dismissed. Builder collects the message and cancel option, and both are copied into
 * the dialog when it is constructed. onCreate inflates and binds the views, show() hides them and
 * schedules the entrance, and dismiss() stops the animations.
 */
package com.cyriro.dialog

import android.content.Context
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v7.app.AppCompatDialog
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.cyriro.R

class LoadingDialog private constructor(builder: Builder) : AppCompatDialog(builder.context) {

    @BindView(R.id.icon_logo) lateinit var iconLogo: ImageView
    @BindView(R.id.text_loading) lateinit var textLoading: TextView

    /**
     * One flag controls two things: whether a touch outside the dialog cancels it (set in
     * onCreate) and whether the back key closes it (onBackPressed).
     */
    private val cancelableOnTouchOutside: Boolean = builder.cancelable
    private val message: String = builder.message

    class Builder(val context: Context) {
        /**
         * When setMessage is never called, the message is the loading string resource, and
         * cancelable stays true.
         */
        var message: String = context.getString(R.string.loading)
            private set
        var cancelable: Boolean = true
            private set

        fun setMessage(message: String): Builder {
            this.message = message
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        fun create(): LoadingDialog {
            return LoadingDialog(this)
        }
    }

    /**
     * On the first display, Dialog.show() runs onCreate before returning, so the views are bound
     * before show() below sets their alpha.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_loading)
        ButterKnife.bind(this)

        textLoading.text = message
        setCanceledOnTouchOutside(cancelableOnTouchOutside)

        val logo = iconLogo.drawable

        DrawableCompat.setTint(logo, ContextCompat.getColor(context, R.color.primary))
    }

    override fun show() {
        super.show()

        iconLogo.alpha = 0f
        textLoading.alpha = 0f

        // The fade-in starts 200 ms after show(). If the dialog closes within those 200 ms, the
        // posted call finds it closed and starts nothing.
        iconLogo.postDelayed({ animateEntrance() }, 200L)
    }

    /**
     * The logo starts at 70% scale, so the first half of the pulse grows it to full size.
     */
    private fun animateEntrance() {
        if (!isShowing) return
        iconLogo.scaleX = .7f
        iconLogo.scaleY = .7f

        iconLogo.animate().alpha(1f).setDuration(500L).withEndAction {
            // The pivot is centred, so each scale step grows and shrinks the logo around its
            // middle.
            iconLogo.pivotX = (iconLogo.width / 2).toFloat()
            iconLogo.pivotY = (iconLogo.height / 2).toFloat()

            pulse(1200)
        }

        textLoading.animate().alpha(1f).setDuration(500L)
    }

    /**
     * Scales the logo from 0.7 to 1 and back, each half taking duration ms, then calls itself from
     * the end action, so the loop runs until the animation is cancelled.
     */
    private fun pulse(duration: Long) {
        iconLogo.animate().scaleX(1f).scaleY(1f).setDuration(duration).withEndAction {
            iconLogo.animate().scaleX(.7f).scaleY(.7f).setDuration(duration).withEndAction {
                pulse(duration)
            }
        }
    }

    /**
     * A cancelled ViewPropertyAnimator does not run its withEndAction callback, so cancelling here
     * ends the pulse recursion.
     */
    override fun dismiss() {
        iconLogo.animate().cancel()
        textLoading.animate().cancel()

        super.dismiss()
    }

    override fun onBackPressed() {
        if (cancelableOnTouchOutside) {
            super.onBackPressed()
        }
    }
}
