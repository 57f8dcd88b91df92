/*
 * Applies a content version chosen from a version manifest, showing a loading dialog and then
 * restarting at the dashboard. setupContent reads the manifest and the current version from the
 * intent and passes them to resolveAndUpdate. Without a network connection that method stops at
 * once. Otherwise it merges the current version with the manifest's versions and downloads the
 * merged version string. On completion the dashboard starts in a cleared task, and on error a
 * toast is shown. Every path ends in finish, which this class overrides to play a fade-out
 * transition.
 */
package com.cyriro.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import butterknife.OnClick

import com.commit451.addendum.parceler.getParcelerParcelableExtra
import com.commit451.addendum.parceler.putParcelerParcelableExtra
import com.cyriro.App
import com.cyriro.R
import com.cyriro.base.BasePresenter
import com.cyriro.dialog.LoadingDialog
import com.cyriro.extensions.autoDisposeWithActivity
import com.cyriro.ui.ExamDateDialogs
import com.cyriro.update.Version
import com.cyriro.update.VersionFilter
import com.cyriro.update.VersionManifest
import com.cyriro.util.NetworkUtils
import timber.log.Timber

class RemoteContentUpdateActivity : BaseActivity() {

    companion object {
        fun createIntent(context: Context, versionManifest: VersionManifest, version: Version) : Intent {
            val intent = Intent(context, RemoteContentUpdateActivity::class.java)
            // The manifest and version are wrapped into the intent under these keys, and
            // setupContent reads them back with the same keys.
            intent.putParcelerParcelableExtra("version_manifest", versionManifest)
            intent.putParcelerParcelableExtra("version", version)
            return intent
        }
    }

    /**
     * Kept so it can be dismissed on completion or error; it stays null until the first download
     * starts.
     */
    private var loadingDialog: LoadingDialog? = null

    @OnClick
    fun onRootClicked() {
        // Closing here also goes through the overridden finish, so the fade-out plays.
        finish()
    }

    override fun inflateContent(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_remote_content_update, container, false)
    }

    override fun setupContent(view: View, savedInstanceState: Bundle?) {
        Timber.d("Loading remote content")

        // Both extras are required: !! throws when either is missing, and each cast throws if the
        // stored object has another type.
        val manifest = intent.getParcelerParcelableExtra<Any>("version_manifest")!! as VersionManifest
        val current = intent.getParcelerParcelableExtra<Any>("version")!! as Version
        resolveAndUpdate(manifest, current)
    }

    private fun startVersionDownload(version: String) {
        Timber.d("Loading version %s", version)
        showLoadingDialog()
        App.instance.versionChecker.applyVersionAndRecord(version)
                .autoDisposeWithActivity(this)
                .subscribe(object : BasePresenter() {
                    override fun onError(t: Throwable) {
                        handleLoadError(t)
                    }

                    override fun onComplete() {
                        dismissLoadingDialog()
                        // Start the dashboard in a fresh task
                        val intent = DashboardActivity.createIntent(this@RemoteContentUpdateActivity)
                        // CLEAR_TASK together with NEW_TASK clears the existing task, so the
                        // dashboard becomes its only activity and Back does not return to the
                        // earlier screens.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(intent)
                        finish()
                    }
                })
    }

    private fun resolveAndUpdate(manifest: VersionManifest, current: Version) {
        if (!NetworkUtils.isConnected(this)) {
            Toast.makeText(this, "You must be connected to the internet to update versions", Toast.LENGTH_SHORT).show()
            finish()
        } else {
            // The merged result's version string is what gets applied, and the !! throws if it is
            // null.
            val merged = VersionFilter.mergeVersionInfo(current, manifest.versions)
            startVersionDownload(merged.version!!)
        }
    }

    override fun finish() {
        super.finish()
        // Because it runs after super.finish, the transition applies to every close: after
        // success, error, no network or a root tap.
        overridePendingTransition(R.anim.do_nothing, R.anim.fade_out)
    }

    private fun showLoadingDialog() {
        loadingDialog = ExamDateDialogs.showLoadingDialog(this, getString(R.string.updating), false)
    }

    private fun dismissLoadingDialog() {
        // The safe call makes this a no-op if the dialog was never shown.
        loadingDialog?.dismiss()
    }

    private fun handleLoadError(throwable: Throwable) {
        Timber.e(throwable)
        dismissLoadingDialog()
        Toast.makeText(this, "Unable to update content", Toast.LENGTH_SHORT).show()
        // An error still closes this screen, so the user returns to whatever activity lies beneath
        // it.
        finish()
    }
}
