/*
 * Screen for changing the signed-in user's email. The toolbar's save action runs saveEmail, which
 * validates the two input fields and connectivity and, when every check passes, calls changeEmail
 * for the current user. Success returns RESULT_OK to the caller and finishes; failure logs the
 * error and leaves the screen open.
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
import com.parse.ParseUser
import com.cyriro.R
import com.cyriro.extensions.autoDisposeWithActivity
import com.cyriro.extensions.changeEmail
import com.cyriro.util.NetworkUtils
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class ChangeEmailActivity : BaseActivity() {
    @BindView(R.id.textNewEmail)
    lateinit var textNewEmail: TextInputLayout

    @BindView(R.id.textConfirmNewEmail)
    lateinit var textConfirmNewEmail: TextInputLayout

    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar

    override fun inflateContent(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_change_email, container, false)
    }

    override fun setupContent(view: View, savedInstanceState: Bundle?) {
        toolbar.apply {
            setTitle(R.string.change_email)
            setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
            setNavigationOnClickListener {
                onBackPressed()
            }
            inflateMenu(R.menu.save)
            // Save consumes the click by returning true; other items return false so they are not
            // treated as handled.
            setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.action_save -> {
                        saveEmail()
                        true
                    }
                    else -> {
                        false
                    }
                }
            }
        }
    }

    /**
     * Checks accumulate into valid rather than returning early, so a mismatch and a missing
     * connection each show a snackbar before the request is skipped. Only the new-email field gets
     * the required check; an empty confirmation fails only through the mismatch test.
     */
    fun saveEmail() {
        val requiredString = getString(R.string.required_field)
        var valid = textNewEmail.checkValid(requiredString)
        val newEmail = textNewEmail.text()
        val confirmEmail = textConfirmNewEmail.text()

        // Plain string comparison, so any difference, even in letter case, counts as a mismatch.
        if (newEmail != confirmEmail) {
            snackbar("Email addresses do not match")
            valid = false
        }

        if (!NetworkUtils.isConnected(this)) {
            snackbar(getString(R.string.no_internet_error), Snackbar.LENGTH_LONG)
            valid = false
        }

        if (valid) {
            val emailToChangeTo = textNewEmail.text()
            // autoDisposeWithActivity ties the subscription to this activity's lifecycle; the cast
            // requires currentUser to be a ParseUser.
            changeEmail(currentUser as ParseUser, emailToChangeTo)
                    .autoDisposeWithActivity(this)
                    .subscribe(Action {
                        snackbar("Email updated")
                        setResult(Activity.RESULT_OK)
                        finish()
                    }, Consumer<Throwable> { throwable ->
                        timber.log.Timber.e(throwable)
                        snackbar("Unable to change email")
                    })
        }
    }

    companion object IntentFactory {
        /**
         * The intent carries no extras; the RESULT_OK set on success reaches only callers that
         * start it for a result.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, ChangeEmailActivity::class.java)
        }
    }
}
