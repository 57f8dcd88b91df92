/*
 * Prepares and launches an exam. setupContent opens a loading dialog, then runs an optional
 * version check (only when online), loads question set metadata, resolves the exam and display
 * configs, may show an upgrade prompt, and asks the backend to create the exam. A successful
 * result starts ExamActivity and closes this screen. Any failure shows a toast and closes it. The
 * activity also closes whenever the loading dialog is dismissed, so each step that replaces that
 * dialog has to detach its listener first.
 */
package com.cyriro.activity

import timber.log.Timber as Logger
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import butterknife.OnClick
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.commit451.addendum.parceler.getParcelerParcelableExtra
import com.commit451.addendum.parceler.putParcelerParcelableExtra
import com.cyriro.App
import com.cyriro.R
import com.cyriro.base.BaseDataHolder
import com.cyriro.config.ExamConfig
import com.cyriro.config.ExamDisplayConfig
import com.cyriro.model2.QuestionSetMetadata
import com.cyriro.model2.UserAppMetadata
import com.cyriro.dialog.LoadingDialog
import com.cyriro.extensions.autoDisposeWithActivity
import com.cyriro.model.ExamQuestions
import com.cyriro.ui.ExamDateDialogs
import com.cyriro.util.CrashlyticsLogger
import com.cyriro.util.NetworkUtils
import com.cyriro.util.ParseManager
import com.cyriro.util.PremiumAccessHelper

class LoadExamActivity : BaseActivity() {

    /**
     * This is the dialog currently on screen, or null. Its dismiss listener finishes the activity.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Read from the intent in setupContent, then logged and passed on to ExamActivity.
     */
    private var retaking = false

    /**
     * Tapping the root view closes the screen, which cancels the load.
     */
    @OnClick
    fun onRootClicked() {
        finish()
    }

    override fun inflateContent(inflater: LayoutInflater, group: ViewGroup?, savedState: Bundle?): View {
        return inflater.inflate(R.layout.activity_load_exam, group, false)
    }

    override fun setupContent(view: View, savedState: Bundle?) {
        Logger.d("Loading exam")
        retaking = intent.getBooleanExtra("retaking", false)

        val userAppMetadata = userAppMetadata

        // Clears the flag and pins the metadata locally, so the first launch message is marked as
        // seen once this screen opens.
        if (userAppMetadata.shouldShowFirstLaunchMessage) {
            userAppMetadata.shouldShowFirstLaunchMessage = false
            ParseManager.pinObject("UserAppMetadata", userAppMetadata)
        }

        showLoadingDialog()

        // With no network the version check is skipped and metadata loading starts directly.
        if (NetworkUtils.isNetworkAvailable(this)) {
            checkAppVersion()
        } else {
            loadMetadata()
        }
    }

    override fun finish() {
        loadingDialog?.dismiss()
        super.finish()
        overridePendingTransition(R.anim.do_nothing, R.anim.fade_out)
    }

    /**
     * A failed version check still falls through to loadMetadata, so the result never stops the
     * exam from loading.
     */
    fun checkAppVersion() {
        App.instance
            .cyriRo
            .checkVersion()
            .autoDisposeWithActivity(this)
            .subscribe(object : BaseDataHolder<Boolean>() {
                override fun onSuccess(result: Boolean) {
                    onVersionChecked(result)
                }

                override fun onError(t: Throwable) {
                    Logger.e(t)
                    Logger.log(1337, t, "Unable to check version")
                    loadMetadata()
                }

                // The version check result is currently ignored; loading always continues
                fun onVersionChecked(unsupportedVersion: Boolean) {
                    loadMetadata()
                }
            })
    }

    /**
     * A metadata failure ends the screen through showExamError. A success continues in
     * onMetadataLoaded.
     */
    fun loadMetadata() {
        App.instance
            .cyriRo
            .getQuestionSetMetadata()
            .autoDisposeWithActivity(this)
            .subscribe(object : BaseDataHolder<QuestionSetMetadata>() {
                override fun onError(t: Throwable) {
                    showExamError(t)
                }

                override fun onSuccess(metadata: QuestionSetMetadata) {
                    onMetadataLoaded(metadata)
                }
            })
    }

    private fun checkUpgradeAndStart(metadata: QuestionSetMetadata,
                                     userAppMetadata: UserAppMetadata,
                                     config: ExamConfig,
                                     displayConfig: ExamDisplayConfig) {
        // Only users without premium reach this check. If they have used every free question, an
        // upgrade prompt is shown before the exam is fetched.
        if (userAppMetadata.experiencedAllFreeQuestions) {
            val numberOfQuestions = metadata.numberOfQuestions
            val message = App.instance.getString(R.string.time_to_upgrade_message)
            val messageFormatted = String.format(message, numberOfQuestions)

            // The listener is removed before dismissing, otherwise closing the loading dialog
            // would finish the activity while the prompt is still showing.
            loadingDialog?.setOnDismissListener(null)
            loadingDialog?.dismiss()
            loadingDialog = null

            // This flag stops the dismiss listener from reopening the loading dialog and fetching
            // the exam once the user has chosen to upgrade.
            var upgradeChosen = false
            MaterialDialog.Builder(this)
                    .title(getString(R.string.time_to_upgrade))
                    .content(messageFormatted)
                    .positiveText(R.string.upgrade_account)
                    .negativeText(R.string.not_now)
                    .onPositive(object : MaterialDialog.SingleButtonCallback {
                        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                            startActivity(UpgradeActivity.newIntent(this@LoadExamActivity))
                            finish()
                            upgradeChosen = true
                        }
                    }).dismissListener(object : DialogInterface.OnDismissListener {
                        override fun onDismiss(di: DialogInterface?) {
                            // If the prompt is dismissed by "not now" or by cancelling, the
                            // loading dialog comes back and the exam is still fetched.
                            if (!upgradeChosen) {
                                showLoadingDialog()
                                fetchExam(config, displayConfig)
                            }
                        }
                    })
                    .show()
        } else {
            fetchExam(config, displayConfig)
        }
    }

    /**
     * The premium flag goes to createExam. On success, showTimer from the display config is copied
     * onto the exam before it is launched.
     */
    private fun fetchExam(config: ExamConfig, displayConfig: ExamDisplayConfig) {
        App.instance
            .cyriRo
            .createExam(config, PremiumAccessHelper.hasPremiumAccess())
            .autoDisposeWithActivity(this)
            .subscribe({
                it.exam.showTimer = displayConfig.showTimer
                startExam(it, displayConfig)
            }, { throwable: Throwable ->
                showExamError(throwable)
            })
    }

    /**
     * Used for both metadata and exam creation failures. It logs, shows a toast and closes the
     * screen.
     */
    private fun showExamError(throwable: Throwable) {
        Logger.e(throwable)
        Logger.log(1337, throwable, "Unable to create exam")
        Toast.makeText(this, "Unable to create exam", Toast.LENGTH_SHORT).show()
        finish()
    }

    fun onMetadataLoaded(metadata: QuestionSetMetadata) {
        // Configs passed in the intent take priority. Without them, the exam config is built from
        // the loaded metadata and the display config from fixed arguments.
        val config = intent.getParcelerParcelableExtra<Any>("exam_config") as ExamConfig?
                ?: ExamConfig.Companion.fromMetadata(metadata)
        val displayConfig = intent.getParcelerParcelableExtra<Any>("display_config") as ExamDisplayConfig?
                ?: ExamDisplayConfig.Companion.create(0, true)

        CrashlyticsLogger.logRetakingExam(retaking)

        // Premium users skip the free question check and fetch directly.
        if (PremiumAccessHelper.hasPremiumAccess()) {
            fetchExam(config, displayConfig)
        } else {
            val userAppMetadata = userAppMetadata
            checkUpgradeAndStart(metadata, userAppMetadata, config, displayConfig)
        }
    }

    /**
     * Finishing right after launching removes this screen from the back stack.
     */
    private fun startExam(examWithQuestions: ExamQuestions, config: ExamDisplayConfig) {
        startActivity(ExamActivity
                .newIntent(this,
                        examWithQuestions.exam,
                        examWithQuestions.questions,
                        config,
                        retaking))
        finish()
    }

    /**
     * Any earlier dialog is dismissed first. Because the new dialog finishes the activity on
     * dismissal, a back press or an external dismiss cancels the load.
     */
    fun showLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = ExamDateDialogs.showLoadingDialog(this, getString(R.string.loading_exam), false)
        loadingDialog?.setOnDismissListener { finish() }
    }

    companion object Launcher {
        fun createIntent(context: Context): Intent {
            return Intent(context, LoadExamActivity::class.java)
        }

        /**
         * Same as createIntent. With no config extras, the configs come from metadata.
         */
        fun newIntent(context: Context): Intent = createIntent(context)

        /**
         * This sets no retaking extra, so setupContent reads retaking as false.
         */
        fun createIntentWithExam(context: Context, examConfig: ExamConfig, displayConfig: ExamDisplayConfig): Intent {
            val intent = Intent(context, LoadExamActivity::class.java)
            intent.putParcelerParcelableExtra("exam_config", examConfig)
            intent.putParcelerParcelableExtra("display_config", displayConfig)
            return intent
        }

        fun createRetakeIntent(context: Context, examConfig: ExamConfig, displayConfig: ExamDisplayConfig, retaking: Boolean?): Intent {
            val intent = Intent(context, LoadExamActivity::class.java)
            intent.putParcelerParcelableExtra("exam_config", examConfig)
            intent.putParcelerParcelableExtra("display_config", displayConfig)
            // A null retaking value still puts the extra under this key. setupContent reads it with
            // getBooleanExtra, which returns false when the extra is not stored as a boolean.
            intent.putExtra("retaking", retaking)
            return intent
        }
    }

}
