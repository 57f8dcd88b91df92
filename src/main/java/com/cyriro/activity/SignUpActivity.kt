/*
 * Signs a user up or in, either with email and password typed into two fields or through Facebook
 * or Twitter via Parse. Users Parse reports as new go through onSignUpSuccess and
 * UserAuthHelper.signUpUser, while returning users go through onLoginSuccess and
 * UserAuthHelper.loginWithUser. Either path ends by setting RESULT_OK and finishing. The loading
 * dialog is shared state: submitForm shows it, and every error path and finish dismiss it. The
 * intent flags are read in setupContent and steer analytics and the toolbar icon, and the login
 * screen is opened with request code 1 so that its OK result can be passed on.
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
import butterknife.OnClick
import butterknife.OnEditorAction
import com.commit451.teleprinter.Teleprinter
import com.parse.ParseException
import com.parse.ParseFacebookUtils
import com.parse.ParseTwitterUtils
import com.parse.ParseUser
import com.cyriro.App
import com.cyriro.R
import com.cyriro.base.BasePresenter
import com.cyriro.dialog.LoadingDialog
import com.cyriro.exception.NoConnectionException
import com.cyriro.extensions.autoDisposeWithActivity
import com.cyriro.ui.ExamDateDialogs
import com.cyriro.ui.TextInputValidator
import com.cyriro.util.LinkOpener
import com.cyriro.util.NetworkUtils
import com.cyriro.util.UserAuthHelper
import timber.log.Timber

/**
 * Displays sign up views
 */
class SignUpActivity : BaseActivity() {

    companion object {
        /**
         * The extra keys must match the ones read in setupContent; both flags default to false when
         * absent.
         */
        fun createIntent(context: Context, afterLaunch: Boolean, closeButton: Boolean): Intent {
            return Intent(context, SignUpActivity::class.java)
                    .putExtra("after_launch", afterLaunch)
                    .putExtra("close_button", closeButton)
        }
    }

    @BindView(R.id.textInputLayoutEmail)
    lateinit var textInputLayoutEmail: TextInputLayout

    @BindView(R.id.textInputLayoutPassword)
    lateinit var textInputLayoutPassword: TextInputLayout

    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar

    lateinit var teleprinter: Teleprinter

    var loadingDialog: LoadingDialog? = null

    /**
     * Only passed to the analytics calls and to LoginActivity's intent; it does not change the
     * flow here.
     */
    private var afterLaunch: Boolean = false
    /**
     * Only chooses the navigation icon, close or back arrow; both icons run onBackPressed.
     */
    private var closeButton: Boolean = false

    @OnClick
    fun onFacebookClicked() {
        App.instance.analytics
                .trackSignUpFacebook(afterLaunch)
        // A null user only logs, whatever parseException holds, so the screen stays as it is;
        // isNew picks the sign-up path over the login path.
        ParseFacebookUtils.logInWithReadPermissionsInBackground(this, null) { parseUser, parseException ->
            if (parseUser == null) {
                Timber.d("Uh oh. The user cancelled the Facebook login.")
            } else if (parseUser.isNew) {
                Timber.d("User signed up and logged in through Facebook!")
                onSignUpSuccess(parseUser)
            } else {
                Timber.d("User logged in through Facebook!")
                onLoginSuccess(parseUser)
            }
        }
    }

    @OnClick
    fun onTwitterClicked() {
        App.instance.analytics
                .trackSignUpTwitter(afterLaunch)
        ParseTwitterUtils.logIn(this) { parseUser: ParseUser?, parseException ->
            if (parseUser == null) {
                Timber.d("User canceled their login")
            } else if (parseUser.isNew) {
                Timber.d("User signed up and logged in through twitter")
                onSignUpSuccess(parseUser)
            } else {
                Timber.d("user signed in through twitter")
                onLoginSuccess(parseUser)
            }
        }
    }

    @OnEditorAction
    fun onPasswordEntered(): Boolean {
        submitForm()
        // Returning true marks the editor action as handled, so the keyboard's default action does
        // not also run.
        return true
    }

    @OnClick
    fun onLoginClicked() {
        submitForm()
    }

    @OnClick
    fun onAlreadyHaveAccount() {
        openLogin()
    }

    @OnClick
    fun onTermsOfServiceClicked() {
        LinkOpener(this)
                .openTerms()
    }

    @OnClick
    fun onPrivacyPolicyClicked() {
        LinkOpener(this)
                .openPrivacyPolicy()
    }

    // Runs before a user exists, so it must not bail out through validation.
    override fun requiresValidation() = false

    override fun inflateContent(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_sign_up, parent, false)
    }

    override fun setupContent(view: View, savedInstanceState: Bundle?) {
        // Read here rather than in onCreate, so the analytics calls and openLogin see these values
        // only after setup has run.
        afterLaunch = intent.getBooleanExtra("after_launch", false)
        closeButton = intent.getBooleanExtra("close_button", false)
        teleprinter = Teleprinter(this)
        if (closeButton) {
            toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp)
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        }
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    private fun submitForm() {
        // Hides the keyboard first so the Snackbar from a failed submit is not covered.
        teleprinter.hideKeyboard()
        val isValid = TextInputValidator.validateRequiredFields(
                getString(R.string.required_field), textInputLayoutEmail, textInputLayoutPassword)
        if (isValid) {
            val email = textInputLayoutEmail.editText!!.text.toString()
            val password = textInputLayoutPassword.editText!!.text.toString()
            val user = App.instance.cyriRo.user!!
            user.username = email
            user.setPassword(password)
            user.email = email
            // Shown before the connectivity check, so the offline branch also depends on showError
            // to dismiss it.
            loadingDialog = ExamDateDialogs.showLoadingDialog(this, getString(R.string.signing_up))
            App.instance.analytics
                    .trackSignUpEmail(afterLaunch)
            if (NetworkUtils.isNetworkAvailable(this)) {
                user.signUpInBackground { e: ParseException? ->
                    if (e == null) {
                        Timber.d("User signed up with email")
                        onSignUpSuccess(user)
                    } else {
                        showError(e)
                    }
                }
            } else {
                showError(NoConnectionException())
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result to Parse so the Facebook login started in onFacebookClicked can
        // deliver its callback.
        ParseFacebookUtils.onActivityResult(requestCode, resultCode, data)
        // 1 is the request code used when opening the login screen; backing out of it leaves the
        // user here.
        if (1 == requestCode && resultCode == Activity.RESULT_OK) {
            // Passes the login screen's success on to whoever started this activity.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }


    override fun finish() {
        // Dismissed here because both success paths leave through finish while the dialog may
        // still be showing.
        loadingDialog?.dismiss()
        super.finish()
    }

    private fun onSignUpSuccess(user: ParseUser) {
        Timber.d("signUpSuccess")
        // Finishes with RESULT_OK only when the helper completes; the subscription is tied to this
        // activity's lifecycle.
        UserAuthHelper.signUpUser(user)
                .autoDisposeWithActivity(this)
                .subscribe(object : BasePresenter() {
                    override fun onComplete() {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }

                    override fun onError(throwable: Throwable) {
                        Timber.e(throwable)
                        loadingDialog?.dismiss()
                        showError(throwable)
                    }
                })
    }

    /**
     * Maps the error to a message: EMAIL_TAKEN or USERNAME_TAKEN gives the in-use text,
     * NoConnectionException gives the network text, and any other ParseException code, other
     * throwable or null gives the general error.
     */
    private fun showError(throwable: Throwable?) {
        Timber.e(throwable)
        loadingDialog?.dismiss()
        var text = getString(R.string.signup_error_general)
        if (throwable is ParseException) {
            when (throwable.code) {
                ParseException.EMAIL_TAKEN, ParseException.USERNAME_TAKEN -> text = getString(R.string.signup_error_email_in_use)
            }
        } else if (throwable is NoConnectionException) {
            text = getString(R.string.network_connection_required)
        }
        Snackbar.make(root, text, Snackbar.LENGTH_SHORT).show()
    }

    private fun onLoginSuccess(user: ParseUser) {
        Timber.d("login success. Doing utility login")
        // Also hands over the app's version checker, and unlike sign-up, a failure here shows a
        // fixed login_failed message instead of going through showError.
        UserAuthHelper.loginWithUser(user, App.instance.versionChecker)
                .autoDisposeWithActivity(this)
                .subscribe(object : BasePresenter() {
                    override fun onComplete() {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }

                    override fun onError(throwable: Throwable) {
                        Timber.e(throwable)
                        loadingDialog?.dismiss()
                        Snackbar.make(root, R.string.login_failed, Snackbar.LENGTH_SHORT).show()
                    }
                })
    }

    private fun openLogin() {
        // Request code 1 is what onActivityResult checks for.
        startActivityForResult(LoginActivity
                .createIntent(this, afterLaunch), 1)
        App.instance.analytics
                .trackSignUpLogin(afterLaunch)
    }
}
