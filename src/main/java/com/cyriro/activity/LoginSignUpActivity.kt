/*
 * Lets a user sign up, log in or continue without an account, and fetches the exam version
 * manifest in the background unless the screen was opened after launch. Button taps record the
 * choice in selectedAction and call resolveNextStep, which shows the version picker, navigates, or
 * shows a loading dialog. The manifest fetch and the version restore both call resolveNextStep
 * again once an action is pending, so whichever finishes last drives navigation.
 * needsVersionChoice and readyToProceed are the shared gates, and loadingDialog and versionDialog
 * are dismissed and replaced rather than stacked.
 */
package com.cyriro.activity

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import timber.log.Timber
import butterknife.BindView
import butterknife.OnClick
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import com.cyriro.App
import com.cyriro.R
import com.cyriro.adapter.VersionAdapter
import com.cyriro.extensions.autoDisposeWithActivity
import com.cyriro.sort.VersionComparator
import com.cyriro.ui.ExamDateDialogs
import com.cyriro.update.Version
import com.cyriro.update.VersionFilter
import com.cyriro.update.VersionManifest
import com.cyriro.util.ParseManager
import java.util.Collections

class LoginSignUpActivity : BaseActivity() {

  @BindView(R.id.buttonContinueWithoutLoggingIn) lateinit var buttonContinueWithoutLoggingIn: View
  @BindView(R.id.toolbar) lateinit var toolbar: Toolbar

  /**
   * Read from the AFTER_LAUNCH extra; when true the skip button is hidden, the toolbar closes the
   * screen and no manifest is fetched.
   */
  private var afterLaunch: Boolean = false
  /**
   * The button the user pressed; while it is ACTION_NOTHING_TO_DO, async callbacks only update
   * flags and never navigate.
   */
  var selectedAction: Int = ACTION_NOTHING_TO_DO
  var loadingDialog: Dialog? = null
  var versionDialog: MaterialDialog? = null
  var manifest: VersionManifest? = null
  /**
   * Set when the merged manifest has two or more versions; cleared as soon as the picker opens so
   * later resolveNextStep calls don't reopen it.
   */
  var needsVersionChoice: Boolean = false
  /**
   * True once version handling has finished or failed, or at once when afterLaunch;
   * resolveNextStep navigates only when this is set.
   */
  var readyToProceed: Boolean = false

  // Runs before a user exists, so it must not bail out through validation.
  override fun requiresValidation() = false

  override fun inflateContent(inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.activity_login_sign_up, container, false)
  }

  override fun setupContent(view: View, savedInstanceState: Bundle?) {

    afterLaunch = intent.getBooleanExtra(AFTER_LAUNCH, false)

    if (afterLaunch) {
      buttonContinueWithoutLoggingIn.visibility = View.GONE
      toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp)
      toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    // Load the version manifest unless opened after launch
    if (afterLaunch) {
      // No manifest work is started in this mode, so actions proceed straight away.
      readyToProceed = true
    } else {
      loadManifest()
    }

    resetVersionState()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Login and sign up are both started with RC_LOGIN, so a successful result from either goes to
    // the dashboard.
    when (requestCode) {
      RC_LOGIN -> {
        if (resultCode == Activity.RESULT_OK) {
          launchDashboard()
        }
      }
    }
  }

  @OnClick fun onSignUpClicked() {
    selectedAction = ACTION_SIGN_UP
    App.instance.analytics.trackAccountSignUp(afterLaunch)
    resolveNextStep()
  }

  /**
   * Login skips the version gate entirely and leaves selectedAction unchanged.
   */
  @OnClick fun onLoginClick() {
    launchLogin()
  }

  @OnClick fun onContinueWithoutLoggingIn() {
    selectedAction = ACTION_DASHBOARD
    App.instance.analytics.trackContinueWithoutSignUp()
    // Version checking is marked done and saved before deciding where to go.
    userAppMetadata.examVersionsChecked = true
    ParseManager.saveObject(userAppMetadata)
    resolveNextStep()
  }

  /**
   * Dismisses both dialogs so none outlives this activity's window.
   */
  override fun onDestroy() {
    loadingDialog?.dismiss()
    loadingDialog = null
    resetLoadingState()
    resetVersionState()
    super.onDestroy()
  }

  private fun launchLogin() {
    startActivityForResult(LoginActivity.createIntent(this, afterLaunch), RC_LOGIN)
    App.instance.analytics.trackAccountLogin(afterLaunch)
  }

  private fun launchDashboard() {
    val dashboardIntent = DashboardActivity.createIntent(this)
    // NEW_TASK with CLEAR_TASK removes this and every earlier activity from the task, so back from
    // the dashboard does not return here.
    dashboardIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    startActivity(dashboardIntent)

    finish()
  }

  private fun loadManifest() {
    Timber.d("loading manifest")
    // The subscription is bound to this activity through autoDisposeWithActivity.
    App.instance.versionChecker.fetchManifest()
        .autoDisposeWithActivity(this)
        .subscribe({
          manifest = it
          loadingDialog?.dismiss()

          // Duplicates are merged first, then the count decides: none means proceed, one is
          // installed without asking, two or more need the picker.
          val versions: List<Version> = VersionFilter.mergeDuplicateVersions(it.versions?.toMutableList())

          when {
            versions.isEmpty() -> {
              readyToProceed = true
            }
            // readyToProceed stays false until the restore finishes, so a pending action shows the
            // loading dialog meanwhile.
            versions.size == 1 -> installVersion(false, versions.first())
            else -> needsVersionChoice = true
          }

          // Example: the user tapped Sign up before the manifest arrived, so a loading dialog is
          // up; with three versions this call now opens the picker instead.
          if (selectedAction != ACTION_NOTHING_TO_DO) {
            resolveNextStep()
          }
        }, {
          Timber.e(it)
          loadingDialog?.dismiss()
          // A failed fetch is not fatal: the user proceeds without choosing a version.
          readyToProceed = true

          if (selectedAction != ACTION_NOTHING_TO_DO) {
            resolveNextStep()
          }
        })
  }

  private fun showVersionSelector() {
    needsVersionChoice = false
    // manifest is set here because needsVersionChoice is only raised after the manifest is stored.
    val versions = VersionFilter.mergeDuplicateVersions(manifest!!.versions?.toMutableList())
    Collections.sort(versions, VersionComparator())
    // Lists the versions in the reverse of VersionComparator's order.
    Collections.reverse(versions)

    // installVersion already dismisses and clears versionDialog through resetVersionState.
    val adapter = VersionAdapter {
      installVersion(true, it)
      versionDialog?.dismiss()
    }
    adapter.setVersions(versions)

    // Not cancelable, so the only way out is to pick a version.
    versionDialog = MaterialDialog.Builder(this)
        .title("Which version of the exam do you plan to take?")
        .content("Your exam version can be changed at a later date in the app settings.")
        .cancelable(false)
        .theme(Theme.LIGHT)
        .adapter(adapter, LinearLayoutManager(this))
        .show()
  }

  private fun installVersion(showInstalling: Boolean, version: Version) {
    if (showInstalling) {
      showInstallingDialog()
    }

    resetVersionState()

    // Mark the chosen version as already checked
    App.instance.cyriRo.userAppMetadata!!.examVersionsChecked = true
    // version.version must be non-null; a null throws here before any restore starts.
    App.instance.prefs.setAskedAboutMajorVersion(version.version!!, true)

    App.instance.versionChecker.restoreVersion(version.version!!)
        .autoDisposeWithActivity(this)
        .subscribe({
          resetLoadingState()
          loadingDialog?.dismiss()
          // Success and failure end the same way: the gate opens and any pending action proceeds.
          readyToProceed = true

          if (selectedAction != ACTION_NOTHING_TO_DO) {
            resolveNextStep()
          }
        }, {
          Timber.e(it)
          resetLoadingState()
          loadingDialog?.dismiss()
          readyToProceed = true

          if (selectedAction != ACTION_NOTHING_TO_DO) {
            resolveNextStep()
          }
        })
  }

  /**
   * Called from taps and from every async callback; priority is the picker, then navigation, then
   * a loading dialog while work is still running.
   */
  private fun resolveNextStep() {
    when {
      needsVersionChoice -> showVersionSelector()
      readyToProceed -> {
        loadingDialog?.dismiss()
        if (selectedAction == ACTION_DASHBOARD) {
          launchDashboard()
        } else {
          // The sign-up result comes back under RC_LOGIN and is handled in onActivityResult.
          startActivityForResult(SignUpActivity.createIntent(this, afterLaunch, false),
              RC_LOGIN)
        }
      }
      else -> showLoadingDialog()
    }
  }

  private fun resetVersionState() {
    versionDialog?.dismiss()
    versionDialog = null
  }

  private fun resetLoadingState() {
    loadingDialog?.dismiss()
    loadingDialog = null
  }

  /**
   * Each show dismisses the current loading dialog first, so only one is tracked at a time.
   */
  fun showLoadingDialog() {
    loadingDialog?.dismiss()
    loadingDialog = ExamDateDialogs.showLoadingDialog(this, "Loading versions", false)
  }

  fun showInstallingDialog() {
    loadingDialog?.dismiss()
    loadingDialog = ExamDateDialogs.showLoadingDialog(this, "Installing version", false)
  }

  companion object {

    private const val AFTER_LAUNCH = "after_launch"

    private const val ACTION_NOTHING_TO_DO = -1
    private const val ACTION_DASHBOARD = 0
    private const val ACTION_SIGN_UP = 1

    private const val RC_LOGIN = 0

    fun newIntent(context: Context, afterLaunch: Boolean): Intent {
      val intent = Intent(context, LoginSignUpActivity::class.java)
      intent.putExtra(AFTER_LAUNCH, afterLaunch)
      return intent
    }
  }
}
