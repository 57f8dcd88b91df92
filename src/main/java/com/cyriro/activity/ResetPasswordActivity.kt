/*
 * Lets a user ask Parse to send a password-reset email, optionally starting with an address passed
 * in by the caller. The intent factory stores that address under the "email" extra, and
 * setupContent copies it into the email field once the views are bound. The reset button and the
 * keyboard action both go through requestReset. It checks that the field is filled, sends the
 * request in the background, and shows a progress view while the request is pending. When the
 * callback arrives, success shows a toast and closes the screen, and failure shows a snackbar
 * whose text depends on the Parse error code.
 */
package com.cyriro.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.design.widget.TextInputLayout
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import butterknife.BindView
import butterknife.OnClick
import butterknife.OnEditorAction
import com.commit451.teleprinter.Teleprinter
import com.parse.ParseException
import com.parse.ParseUser
import com.cyriro.R
import com.cyriro.ui.TextInputValidator
import kotlin.LazyThreadSafetyMode

class ResetPasswordActivity : BaseActivity() {

    companion object {
        val intentFactory = ResetPasswordIntentFactory()
    }

    /**
     * The constructor is internal, so callers use the shared intentFactory instance. Even a null
     * email is written under "email", which gives the intent an extras bundle for the lazy read
     * below to find.
     */
    class ResetPasswordIntentFactory internal constructor() {
        fun createIntent(context: Context, email: String?): Intent {
            val intent = Intent(context, ResetPasswordActivity::class.java)
            intent.putExtra("email", email)
            return intent
        }
    }

    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar

    @BindView(R.id.textInputLayoutEmail)
    lateinit var textInputLayoutEmail: TextInputLayout

    @BindView(R.id.progress)
    lateinit var progress: View

    lateinit var teleprinter: Teleprinter

    /**
     * This read is lazy because the intent's extras can only be read once the activity exists. The
     * !! assumes the activity was started through the factory, which always attaches extras.
     */
    val email: String? by lazy(LazyThreadSafetyMode.NONE) {
        intent.extras!!.get("email") as String?
    }

    // Runs before a user exists, so it must not bail out through validation.
    override fun requiresValidation() = false

    override fun inflateContent(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_reset_password, parent, false)
    }

    override fun setupContent(view: View, savedInstanceState: Bundle?) {
        teleprinter = Teleprinter(this)

        toolbar.setTitle(R.string.reset_password)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        // The field is prefilled only when the caller supplied an address; otherwise it is left as
        // the layout defines it.
        if (email != null) {
            val editText = textInputLayoutEmail.editText
            editText?.setText(email)
        }
    }

    @OnClick
    fun onResetClicked() {
        requestReset()
    }

    @OnEditorAction
    fun onResetEntered(): Boolean {
        // Both the click and the editor action go through requestReset. Returning true marks the
        // editor action as handled.
        requestReset()
        return true
    }

    private fun requestReset() {
        // hides the soft keyboard
        teleprinter.hideKeyboard()

        val required = getString(R.string.required_field)
        // Nothing is sent unless the validator accepts the field; the required-field message is
        // passed so it can be shown on the layout.
        if (TextInputValidator.validateRequiredFields(required, textInputLayoutEmail)) {
            val editText = textInputLayoutEmail.editText
            ParseUser
                    .requestPasswordResetInBackground(editText!!.text.toString()) { e ->
                        com.commit451.viewtiful.Viewtiful.toggleVisibility(progress)
                        if (e == null) {
                            showResetSuccess()
                        } else {
                            showResetError(e.code)
                        }
                    }
            // This runs right after the request is queued, so the progress view is toggled on
            // while the reset is pending.
            com.commit451.viewtiful.Viewtiful.toggleVisibility(progress)
        }
    }

    // region Private Methods

    private fun showResetError(errorCode: Int) {
        val error: String
        when (errorCode) {
            // When no account has that address, the message is formatted with the address re-read
            // from the field; every other error code gets the generic failure text.
            ParseException.EMAIL_NOT_FOUND -> {
                val editText = textInputLayoutEmail.editText
                val email = editText!!.text.toString()
                error = String.format(getString(R.string.reset_failed_no_user), email)
            }
            else -> error = getString(R.string.reset_failed)
        }

        Snackbar.make(root, error, Snackbar.LENGTH_SHORT).show()
    }

    private fun showResetSuccess() {
        val editText = textInputLayoutEmail.editText
        // The success message names the address that was submitted, and finish then closes the
        // screen.
        val message = String.format(getString(R.string.reset_success), editText!!.text.toString())
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        finish()
    }

    // endregion Private Methods
}
