/*
 * Signs a user in through Parse with email and password, Facebook or Twitter, then syncs an
 * existing user or signs up a new one before finishing with RESULT_OK. Every path shares one
 * loading dialog held in loadingDialog: each step shows it, and each failure hides it and reports
 * through a snackbar. When syncing an existing user fails, the user is signed out again. The
 * extras written by createIntent pick the toolbar icon, decide whether email login first asks for
 * confirmation, and decide whether the dashboard opens after success.
 */
package com.cyriro.activity

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.design.widget.TextInputLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.BindView
import butterknife.OnClick
import butterknife.OnEditorAction
import com.commit451.addendum.design.text
import com.commit451.teleprinter.Teleprinter
import com.parse.LogInCallback
import com.parse.ParseException
import com.parse.ParseFacebookUtils
import com.parse.ParseTwitterUtils
import com.parse.ParseUser
import com.cyriro.App
import com.cyriro.R
import com.cyriro.dialog.LoadingDialog
import com.cyriro.exception.NoConnectionException
import com.cyriro.extensions.autoDisposeWithActivity
import com.cyriro.base.BasePresenter
import com.cyriro.ui.ExamDateDialogs
import com.cyriro.ui.TextInputValidator
import com.cyriro.util.LinkOpener
import com.cyriro.util.NetworkUtils
import com.cyriro.util.UserAuthHelper
import timber.log.Timber
import kotlin.LazyThreadSafetyMode

class LoginActivity : BaseActivity() {

    // Runs before a user exists, so it must not bail out through validation.
    override fun requiresValidation() = false

    override fun inflateContent(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_login, container, false)
    }

    companion object {

        /**
         * Both extras are always written, and the lazy closeButton and launchDashboard properties
         * cast them with !!. Those properties therefore depend on the activity being started
         * through this factory. launchDashboard defaults to false.
         */
        fun createIntent(context: Context, closeButton: Boolean,
                         launchDashboard: Boolean = false): Intent {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra("close_button", closeButton)
            intent.putExtra("launch_dashboard", launchDashboard)
            return intent
        }
    }

    /**
     * A single shared listener, kept single by its private constructor, that only cancels the
     * dialog. It is used as the negative button of the warning dialog in attemptLogin.
     */
    private class CancelListener private constructor() : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.cancel()
        }

        companion object {
            val instance =
                    CancelListener()
        }
    }

    lateinit var teleprinter: Teleprinter

    /**
     * Non-null exactly while a login dialog is on screen. showLoadingDialog and hideLoadingDialog
     * keep this rule, so repeated show calls never stack dialogs.
     */
    private var loadingDialog: LoadingDialog? = null

    @BindView(R.id.textInputLayoutEmail)
    lateinit var textInputLayoutEmail: TextInputLayout

    @BindView(R.id.textInputLayoutPassword)
    lateinit var textInputLayoutPassword: TextInputLayout

    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar

    /**
     * The first access throws if the intent has no extras or the key is missing, because null
     * cannot be cast to Boolean. NONE skips the lazy lock.
     */
    private val closeButton: Boolean by lazy(LazyThreadSafetyMode.NONE) { intent.extras!!["close_button"] as Boolean }

    private val launchDashboard: Boolean by lazy(LazyThreadSafetyMode.NONE) { intent.extras!!["launch_dashboard"] as Boolean }

    @OnClick
    fun onFacebookClicked() {
        showLoadingDialog()
        // The result reaches this callback only because onActivityResult forwards activity results
        // to ParseFacebookUtils.
        ParseFacebookUtils.logInWithReadPermissionsInBackground(this, UserAuthHelper.getFacebookPermissions(), object : LogInCallback {
            override fun done(user: ParseUser?, e: ParseException?) {
                // A null user is a cancelled or failed login: the loading dialog shown above is
                // hidden, and a failure is reported.
                if (user == null) {
                    Timber.d("Uh oh. The user cancelled the Facebook login.")
                    if (e != null) showLoginError(e) else hideLoadingDialog()
                } else if (user.isNew) {
                    Timber.d("User signed up and logged in through Facebook!")
                    syncNewUser(user)
                } else {
                    Timber.d("User logged in through Facebook!")
                    syncUserOnSignIn(user)
                }
            }
        })
    }

    @OnClick
    fun onTwitterClicked() {
        showLoadingDialog()
        // Uses the same three-way split as the Facebook flow: cancel or error, new user, returning
        // user.
        ParseTwitterUtils.logIn(this) { user, e ->
            if (user == null) {
                Timber.d("User canceled their login")
                if (e != null) showLoginError(e) else hideLoadingDialog()
            } else if (user.isNew) {
                Timber.d("User signed up and logged in through twitter")
                syncNewUser(user)
            } else {
                Timber.d("user signed in through twitter")
                syncUserOnSignIn(user)
            }
        }
    }

    @OnClick
    fun onForgotPasswordClicked() {
        // The current email text, which may be empty, is passed on to prefill the reset screen.
        val emailAddressCurrentlyEntered = textInputLayoutEmail.text()
        startActivity(ResetPasswordActivity.intentFactory.createIntent(this, emailAddressCurrentlyEntered))
    }

    @OnClick
    fun onTermsOfServiceClicked() {
        LinkOpener(this).openTerms()
    }

    @OnClick
    fun onPrivacyPolicyClicked() {
        LinkOpener(this).openPrivacyPolicy()
    }

    @OnEditorAction
    fun onPasswordEntered(): Boolean {
        // Returning true marks the editor action as handled.
        attemptLogin()
        return true
    }

    @OnClick
    fun onLoginClicked() {
        attemptLogin()
    }

    override fun setupContent(view: View, savedInstanceState: Bundle?) {
        // Unlike the lazy property, this read falls back to false, so a missing extra here only
        // produces the back arrow.
        val closeButton = intent.getBooleanExtra("close_button", false)
        teleprinter = Teleprinter(this)
        if (closeButton) {
            toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp)
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        }
        // Both icons act as a back press.
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun attemptLogin() {
        // The keyboard is hidden before validation runs, whether or not the input passes.
        teleprinter.hideKeyboard()

        val errorText = getString(R.string.required_field)
        // Login continues only when the validator returns true for both fields. errorText is the
        // message it is given for required fields.
        val isValid = TextInputValidator.validateRequiredFields(errorText,
                textInputLayoutEmail,
                textInputLayoutPassword)

        if (isValid) {
            // When the screen was opened with a close button, the user must confirm first. The
            // positive button's text warns that logging in replaces the exam history.
            if (closeButton) {
                AlertDialog.Builder(this)
                        .setTitle(getString(R.string.warning))
                        .setMessage(getString(R.string.login_warning))
                        .setPositiveButton(getString(R.string.login_and_replace_exam_history)
                        ) { dialog, id -> logInWithEmail() }
                        .setNegativeButton(getString(R.string.cancel),
                                CancelListener.instance)
                        .show()
            } else {
                logInWithEmail()
            }
        }
    }

    private fun logInWithEmail() {
        // The dialog is shown before the connectivity check, so the offline branch depends on
        // showLoginError to hide it again.
        showLoadingDialog()
        val email = textInputLayoutEmail.editText?.text.toString()
        val password = textInputLayoutPassword.editText?.text.toString()
        if (NetworkUtils.isOnline(this)) {
            ParseUser.logInInBackground(email, password, object : LogInCallback {
                override fun done(user: ParseUser?, exception: ParseException?) {
                    if (user != null) {
                        syncUserOnSignIn(user)
                    } else {
                        // Assumes Parse always supplies an exception when it returns no user.
                        showLoginError(exception!!)
                    }
                }
            })
        } else {
            showLoginError(NoConnectionException())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarding this result is what completes the Facebook login started in
        // onFacebookClicked.
        ParseFacebookUtils.onActivityResult(requestCode, resultCode, data)
    }

    override fun finish() {
        // Dismissing here means every exit, including finishWithResult, removes the loading dialog
        // before the activity goes away.
        hideLoadingDialog()
        super.finish()
    }

    private fun showLoginError(e: Exception) {
        hideLoadingDialog()

        // generic error message
        var errorMessage = getString(R.string.login_error)

        // Only EMAIL_NOT_FOUND gets its own message. Every other Parse code, and any other
        // exception type, keeps the generic login_error text.
        if (e is ParseException) {
            when (e.code) {
            // email not found
                ParseException.EMAIL_NOT_FOUND -> errorMessage = getString(R.string.no_user_with_email)
            }
        } else if (e is NoConnectionException) {
            errorMessage = getString(R.string.network_connection_required)
        }

        Snackbar.make(root, errorMessage, Snackbar.LENGTH_SHORT).show()
    }

    private fun syncUserOnSignIn(user: ParseUser) {
        // This call does nothing when the login step already showed the dialog. The subscription
        // is disposed together with the activity.
        showLoadingDialog()
        UserAuthHelper.loginWithUser(user, App.instance.versionChecker)
                .autoDisposeWithActivity(this)
                .subscribe(object : BasePresenter() {
                    override fun onError(t: Throwable) {
                        Timber.e(t)
                        Timber.log(1337, RuntimeException("User failed to sync during sign in"))
                        // The sign-in counts as failed. signOut ends with the same login_failed
                        // snackbar whether or not the logout succeeds.
                        signOut()
                    }

                    override fun onComplete() {
                        finishWithResult()
                    }
                })
    }

    private fun signOut() {
        UserAuthHelper.logout()
                .autoDisposeWithActivity(this)
                .subscribe(object : BasePresenter() {

                    override fun onError(t: Throwable) {
                        Timber.e(t)
                        Timber.log(1337, RuntimeException("User failed to sign out after failed sync"))
                        hideLoadingDialog()
                        Snackbar.make(root, R.string.login_failed, Snackbar.LENGTH_SHORT).show()
                    }

                    override fun onComplete() {
                        hideLoadingDialog()
                        Snackbar.make(root, R.string.login_failed, Snackbar.LENGTH_SHORT).show()
                    }
                })
    }

    private fun syncNewUser(user: ParseUser) {
        showLoadingDialog()
        // If the sign-up sync fails, only a snackbar is shown; unlike syncUserOnSignIn, no
        // sign-out follows.
        UserAuthHelper.signUpUser(user)
                .autoDisposeWithActivity(this)
                .subscribe(object : BasePresenter() {
                    override fun onError(t: Throwable) {
                        Timber.e(t)
                        hideLoadingDialog()
                        Snackbar.make(root, R.string.signup_error_general, Snackbar.LENGTH_SHORT).show()
                    }

                    override fun onComplete() {
                        finishWithResult()
                    }
                })
    }

    private fun finishWithResult() {
        // The result is set before finish so the caller receives RESULT_OK. This context can still
        // start the dashboard after finish has been called.
        setResult(Activity.RESULT_OK)
        finish()
        if (launchDashboard) {
            startActivity(DashboardActivity.createIntent(this@LoginActivity))
        }
    }

    private fun showLoadingDialog() {
        // The null check is the guard that keeps a second dialog from opening over the first.
        if (loadingDialog == null) {
            loadingDialog = ExamDateDialogs.showLoadingDialog(this, getString(R.string.logging_in))
        }
    }

    private fun hideLoadingDialog() {
        // Clearing the field lets the next showLoadingDialog create a fresh dialog. The call does
        // nothing when no dialog is shown.
        loadingDialog?.dismiss()
        loadingDialog = null
    }
}
