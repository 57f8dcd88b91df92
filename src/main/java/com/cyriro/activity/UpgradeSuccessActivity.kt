/*
 * Confirms a completed upgrade and routes the user onward, depending on whether the current user
 * is anonymous. Anonymous users see both buttons, and the create-account button opens sign-up
 * before this screen finishes. For signed-in users the dashboard button is hidden and the
 * create-account button is relabelled, so tapping it only finishes.
 */
package com.cyriro.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import butterknife.BindView
import butterknife.OnClick

import com.cyriro.R
import com.cyriro.extensions.isAnonymousUser

class UpgradeSuccessActivity : BaseActivity() {

    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar
    @BindView(R.id.button_create_account)
    lateinit var buttonCreateAccount: Button
    @BindView(R.id.button_go_to_dashboard)
    lateinit var buttonGoToDashboard: View

    override fun inflateContent(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_upgrade_success, container, false)
    }

    override fun setupContent(view: View, savedInstanceState: Bundle?) {
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        // One button is enough for signed-in users, because onCreateAccountClicked skips sign-up
        // for them and just closes the screen.
        if (!currentUser.isAnonymousUser()) {
            buttonGoToDashboard.visibility = View.GONE
            buttonCreateAccount.setText(R.string.go_to_dashboard)
        }
    }

    @OnClick
    fun onGoToDashboardClicked() {
        finish()
    }

    @OnClick
    fun onCreateAccountClicked() {
        // Repeats the anonymity check from setupContent, so the relabelled button never opens
        // sign-up.
        if (currentUser.isAnonymousUser()) {
            startActivity(SignUpActivity.createIntent(this, true, true))
        }
        finish()
    }

    companion object IntentFactory {
        fun newIntent(context: Context): Intent {
            return Intent(context, UpgradeSuccessActivity::class.java)
        }
    }
}
