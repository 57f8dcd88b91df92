/*
 * Lets the signed-in user change their password from a toolbar save action. A save click validates
 * the three fields, checks that the two new entries match and that a network is available, and
 * only then calls changePassword with the current user. A loading dialog covers the request;
 * success sets RESULT_OK and finishes, while failure leaves the form open with an error snackbar.
 */
package com.cyriro.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.design.widget.TextInputLayout
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.BindView
import com.commit451.addendum.design.checkValid
import com.commit451.addendum.design.text
import com.commit451.teleprinter.Teleprinter
import com.parse.ParseUser
import com.cyriro.R
import com.cyriro.extensions.autoDisposeWithActivity
import com.cyriro.extensions.changePassword
import com.cyriro.ui.ExamDateDialogs
import com.cyriro.util.NetworkUtils

class ChangePasswordActivity : BaseActivity() {
    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, ChangePasswordActivity::class.java)
        }
    }

    /**
     * Created in setupContent and used to hide the soft keyboard before validating, so it must not
     * be read before setupContent runs.
     */
    lateinit var teleprinter: Teleprinter

    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar

    @BindView(R.id.textCurrentPassword)
    lateinit var textCurrentPassword: TextInputLayout

    @BindView(R.id.textNewPassword)
    lateinit var textNewPassword: TextInputLayout

    @BindView(R.id.textConfirmNewPassword)
    lateinit var textConfirmNewPassword: TextInputLayout

    override fun inflateContent(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_change_password, container, false)
    }

    override fun setupContent(view: View, savedInstanceState: Bundle?) {
        teleprinter = Teleprinter(this)
        toolbar.setTitle(R.string.change_password)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        toolbar.inflateMenu(R.menu.save)
        toolbar.setOnMenuItemClickListener {
            var handled = true
            when (it.itemId) {
                R.id.action_save -> {
                    teleprinter.hideKeyboard()
                    val requiredString = getString(R.string.required_field)
                    // The && chain short-circuits: if the current password field fails checkValid,
                    // the two new-password fields are not checked on this click. isValid is a var
                    // because the match and network checks below can still turn it false.
                    var isValid = textCurrentPassword.checkValid(requiredString) &&
                            textNewPassword.checkValid(requiredString) &&
                            textConfirmNewPassword.checkValid(requiredString)
                    val newPassword = textNewPassword.text()
                    val confirmPassword = textConfirmNewPassword.text()
                    // Runs whatever the field checks returned, so two empty new-password fields
                    // compare equal and pass this test.
                    if (newPassword != confirmPassword) {
                        isValid = false
                        snackbar("Passwords do not match")
                    }
                    // Checked even when earlier checks already failed, so one click can raise
                    // several snackbars.
                    if (!NetworkUtils.isNetworkAvailable(this)) {
                        isValid = false
                        snackbar(getString(R.string.no_internet_error), Snackbar.LENGTH_LONG)
                    }
                    if (isValid) {
                        val loadingDialog = ExamDateDialogs.showLoadingDialog(this)
                        val user = currentUser as ParseUser
                        changePassword(user, textCurrentPassword.text(), newPassword)
                                .autoDisposeWithActivity(this)
                                .subscribe({
                                    // The dialog is dismissed first, then RESULT_OK tells the
                                    // caller the change went through before finish closes the
                                    // screen.
                                    loadingDialog.dismiss()
                                    snackbar(getString(R.string.password_updated))
                                    setResult(Activity.RESULT_OK)
                                    finish()
                                }, {
                                    // The activity stays open on failure so the user can correct
                                    // the current password and retry.
                                    timber.log.Timber.e(it)
                                    loadingDialog.dismiss()
                                    snackbar(getString(R.string.change_password_error))
                                })
                    }
                }
                else -> handled = false
            }
            // Returns false for any item other than action_save, so the toolbar treats it as not
            // handled here.
            return@setOnMenuItemClickListener handled
        }
    }
}
