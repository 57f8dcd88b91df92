/*
 * Collects a name, email and zip code and sends a contact request to the tutor passed in the
 * launching intent. setupContent prefills the fields from the current user and focuses the first
 * empty one. The button and the zip field's keyboard action both lead to submitRequest, which
 * validates the form and then uses isSending to block a duplicate send. On success the activity
 * returns RESULT_OK and finishes. On failure it stays open and shows the error.
 */
package com.cyriro.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import butterknife.OnEditorAction
import com.commit451.addendum.parceler.getParcelerParcelableExtra
import com.commit451.addendum.parceler.putParcelerParcelableExtra
import com.cyriro.App
import com.cyriro.R
import com.cyriro.dialog.LoadingDialog
import com.cyriro.extensions.autoDisposeWithActivity
import com.cyriro.model.WyzantTutor
import com.cyriro.ui.ExamDateDialogs

class WyzantContactTutorActivity : BaseActivity() {

    companion object {

        /**
         * The tutor is stored under "contact_tutor", the same key setupContent reads back, so
         * both must change together.
         */
        fun newIntent(context: Context, tutor: WyzantTutor): Intent {
            val intent = Intent(context, WyzantContactTutorActivity::class.java)
            intent.putParcelerParcelableExtra("contact_tutor", tutor)
            return intent
        }
    }

    lateinit var tutor: WyzantTutor
    @BindView(R.id.contact_button) lateinit var button: Button
    @BindView(R.id.email_address_edit_text) lateinit var emailAddressEditText: EditText
    @BindView(R.id.first_name_edit_text) lateinit var firstNameEditText: EditText
    @BindView(R.id.last_name_edit_text) lateinit var lastNameEditText: EditText
    @BindView(R.id.toolbar) lateinit var toolbar: Toolbar
    @BindView(R.id.zip_code_edit_text) lateinit var zipCodeEditText: EditText

    /**
     * True from the start of a contact request until its result arrives, so a second tap or
     * keyboard action can't send a duplicate.
     */
    private var isSending = false
    private var loadingDialog: LoadingDialog? = null

    override fun inflateContent(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_wyzant_contact_tutor, container, false)
    }

    override fun setupContent(view: View, savedInstanceState: Bundle?) {
        // The !! throws if the extra is missing, so this activity must be started through
        // newIntent.
        tutor = intent.getParcelerParcelableExtra<WyzantTutor>("contact_tutor")!!
        toolbar.setTitle(R.string.get_in_touch)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        isSending = false

        prefillFields()
    }

    @OnClick fun onButtonClicked() {
        submitRequest()
    }

    /**
     * Returning true marks the editor action as handled, so the keyboard's default behaviour for
     * it does not also run.
     */
    @OnEditorAction fun onZipCodeEntered(): Boolean {
        submitRequest()
        return true
    }

    private fun prefillFields() {
        val user = App.instance.cyriRo.user

        firstNameEditText.setText(user?.firstName ?: "", TextView.BufferType.EDITABLE)
        lastNameEditText.setText(user?.lastName ?: "", TextView.BufferType.EDITABLE)
        emailAddressEditText.setText(user?.email ?: "", TextView.BufferType.EDITABLE)

        // Focus goes to the first empty field in form order, or to the zip code, which is never
        // prefilled. A user with a first and last name but no email lands on the email field. With
        // no user, every field is empty and first name gets focus. isEmpty counts whitespace as
        // filled.
        if (!firstNameEditText.text.toString().isEmpty()) {
            if (!lastNameEditText.text.toString().isEmpty()) {
                if (!emailAddressEditText.text.toString().isEmpty()) {
                    zipCodeEditText.requestFocus()
                } else {
                    emailAddressEditText.requestFocus()
                }
            } else {
                lastNameEditText.requestFocus()
            }
        } else {
            firstNameEditText.requestFocus()
        }
    }

    private fun validateForm(): Boolean {
        // The checks run in form order and only the first failure is reported, so a blank first
        // name hides an email problem. The zip code is checked by length alone: "1234" fails and
        // "12345" passes.
        val snackbarError = when {
            firstNameEditText.text.toString().isBlank() -> "First name field required. Please update it and try again."
            lastNameEditText.text.toString().isBlank() -> "Last name field required. Please update it and try again."
            !emailAddressEditText.text.toString().isValidEmail() -> "A valid email address is required. Please update it and try again."
            zipCodeEditText.text.toString().length < 5 -> "A valid zip code is required. Please update it and try again."
            else -> null
        }

        if (snackbarError != null) {
            Snackbar.make(root, snackbarError, Snackbar.LENGTH_LONG).show()
            return false
        }
        return true
    }

    private fun CharSequence.isValidEmail(): Boolean {
        // matches() requires the whole text to fit the pattern; containing an address somewhere in
        // the text is not enough.
        return !TextUtils.isEmpty(this) && Patterns.EMAIL_ADDRESS.matcher(this).matches()
    }

    private fun showLoadingDialog() {
        // Closing any earlier dialog first keeps only one on screen.
        dismissLoadingDialog()
        loadingDialog = ExamDateDialogs.showLoadingDialog(this, "Contacting your tutor", false)
    }

    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
    }

    private fun submitRequest() {
        if (validateForm() && !isSending) {
            isSending = true
            showLoadingDialog()
            // The phone number is a fixed placeholder
            App.instance.wyzantHelper.contactTutor(
                    tutor,
                    firstNameEditText.text.toString(),
                    lastNameEditText.text.toString(),
                    emailAddressEditText.text.toString(),
                    "0000000000",
                    zipCodeEditText.text.toString())
                    .autoDisposeWithActivity(this)
                    .subscribe { (success, exception), _ ->
                        isSending = false
                        // isSending is cleared before anything else, so after a failure the user
                        // can submit again with the same fields.
                        dismissLoadingDialog()

                        // RESULT_OK is what the detail screen checks before showing its
                        // confirmation.
                        if (success) {
                            setResult(Activity.RESULT_OK)
                            finish()
                        } else {
                            // The exception's message is shown when there is one; otherwise a
                            // generic retry message is shown.
                            val error = exception?.message ?: "Uh oh! Looks like there was an issue sending your request. Please try again later."
                            Snackbar.make(root, error, Snackbar.LENGTH_LONG).show()
                        }
                    }
        }
    }
}
