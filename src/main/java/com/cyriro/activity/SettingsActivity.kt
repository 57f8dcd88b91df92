/*
 * Builds the settings screen: it shows and edits the reminder, exam-date and question-of-the-day
 * values held in userAppMetadata, lists question-set versions from a fetched manifest, and handles
 * account actions. setupContent wires the toolbar, version list and switch, then fills every row
 * from local data through refreshSummaries before starting two async loads. loadVersions stores
 * questionsMetadata and versionManifest, and the version click handler later reads both with !!.
 * Each edit saves through ParseManager, reschedules through ReminderScheduler where needed, and
 * then calls refreshSummaries to redraw. Picker and profile results return through
 * onActivityResult with request codes 1 and 2, and EventBus events also trigger a redraw between
 * registration in setupContent and unregistration in onDestroy.
 */
package com.cyriro.activity

import timber.log.Timber
import android.app.Activity
import android.app.ActivityOptions
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v4.widget.NestedScrollView
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.afollestad.materialdialogs.MaterialDialog
import com.commit451.untriggered.UntriggeredSwitchCompat
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.mikepenz.aboutlibraries.Libs
import com.mikepenz.aboutlibraries.LibsBuilder
import com.mikepenz.aboutlibraries.util.Colors
import com.cyriro.App
import com.cyriro.R
import com.cyriro.adapter.LightGreyDividerDecoration
import com.cyriro.adapter.VersionAdapter
import com.cyriro.base.BaseDataHolder
import com.cyriro.base.BasePresenter
import com.cyriro.model2.QuestionSetMetadata
import com.cyriro.model2.ReminderFrequencies
import com.cyriro.extensions.autoDisposeWithActivity
import com.cyriro.extensions.getDisplayName
import com.cyriro.extensions.isAnonymousUser
import com.cyriro.ui.ExamDateDialogs
import com.cyriro.ui.TapTargetListener
import com.cyriro.update.Version
import com.cyriro.update.VersionFilter
import com.cyriro.update.VersionManifest
import com.cyriro.util.DateUtils
import com.cyriro.util.EventBusHelper
import com.cyriro.util.LinkOpener
import com.cyriro.util.ParseManager
import com.cyriro.util.ReminderScheduler
import com.cyriro.util.UserAuthHelper
import com.cyriro.versioning.UpdateListener
import com.cyriro.versioning.UpdateResult
import com.cyriro.versioning.UpdateStatus
import com.cyriro.view.ProfileView

import io.reactivex.Single

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import java.text.DateFormat
import java.util.Calendar
import java.util.Date

class SettingsActivity : BaseActivity() {

    @BindView(R.id.profileView) lateinit var profileView: ProfileView
    @BindView(R.id.textLastVersionCheck) lateinit var textLastVersionCheck: TextView
    @BindView(R.id.textVersions) lateinit var textVersions: TextView
    @BindView(R.id.listVersions) lateinit var listVersions: RecyclerView
    @BindView(R.id.progressVersions) lateinit var progressVersions: View
    @BindView(R.id.toolbar) lateinit var toolbar: Toolbar
    @BindView(R.id.buttonLogoutCreateAccount) lateinit var buttonLogoutCreateAccount: Button
    @BindView(R.id.profileNameTextView) lateinit var profileNameTextView: TextView
    @BindView(R.id.scrollView) lateinit var scrollView: NestedScrollView
    @BindView(R.id.textStudyReminderFrequency) lateinit var textStudyReminderFrequency: TextView
    @BindView(R.id.textScheduledExamDate) lateinit var textScheduledExamDate: TextView
    @BindView(R.id.textStudyNotificationTime) lateinit var textStudyNotificationTime: TextView
    /**
     * Shows the question-of-the-day notification time (see refreshSummaries), although the view id
     * names a frequency.
     */
    @BindView(R.id.textQotdNotificationFrequency) lateinit var textQotdNotificationTime: TextView
    /**
     * refreshSummaries sets this with setCheckedUntriggered, so restoring the saved value does not
     * run the change listener set in setupContent and save it again.
     */
    @BindView(R.id.switchQotdReminder) lateinit var switchQotdReminder: UntriggeredSwitchCompat
    @BindView(R.id.buttonQotdNotificationTime) lateinit var buttonQotdNotificationTime: View

    lateinit var adapterVersions: VersionAdapter
    /**
     * Stays null until the flatMap in loadVersions assigns it; loadQuestionsMetadata does not set
     * it. The version list is filled only after that assignment, so clicks on list items can
     * dereference it with !!.
     */
    var questionsMetadata: QuestionSetMetadata? = null
    /**
     * Assigned in loadVersions' onSuccess; both update paths started from a version click read it
     * with !!.
     */
    var versionManifest: VersionManifest? = null

    override fun inflateContent(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_settings, container, false)
    }

    override fun setupContent(view: View, savedInstanceState: Bundle?) {
        toolbar.setTitle(R.string.nav_settings)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        // The single menu item opens the open-source licenses screen, which uses the app's string
        // resource fields and blue theme colors. The handler returns true only for that item, to
        // mark the click as handled.
        toolbar.inflateMenu(R.menu.open_source_licenses)
        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_open_source_licenses -> {
                    LibsBuilder()
                            .withAboutIconShown(true)
                            .withAboutDescription("Study Anywhere, Anytime")
                            .withActivityStyle(Libs.ActivityStyle.LIGHT_DARK_TOOLBAR)
                            .withAboutVersionShown(true)
                            .withActivityColor(Colors(ContextCompat.getColor(this, R.color.background_blue),
                                    ContextCompat.getColor(this, R.color.background_blue_darker)))
                            .withFields(R.string::class.java.fields)
                            .start(this)
                    true
                }
                else -> false
            }
        }

        // Clicking the installed version does nothing. A patch update goes through a confirmation
        // because it overwrites exam history. Any other new version is merged with the manifest's
        // version list and imported straight away.
        adapterVersions = VersionAdapter { version ->
            Timber.d("Clicked version %s", version.version)
            if (isNewVersion(version)) {
                if (VersionFilter.isPatchUpdate(questionsMetadata!!.version, version.version)) {
                    showInstallConfirmation(version)
                } else {
                    // Minor update
                    performMinorUpdate(VersionFilter.mergeVersionInfo(version, versionManifest!!.versions))
                }
            }
        }

        listVersions.layoutManager = LinearLayoutManager(this)
        listVersions.adapter = adapterVersions
        listVersions.addItemDecoration(LightGreyDividerDecoration(this))
        listVersions.isNestedScrollingEnabled = false

        // The label chosen here matches the branch taken in onLogoutCreateAccount: anonymous users
        // sign up, and everyone else logs out.
        if (isAnonymousUser(currentUser)) {
            buttonLogoutCreateAccount.setText(R.string.create_account)
        } else {
            buttonLogoutCreateAccount.setText(R.string.logout)
        }

        // This will load local data
        refreshSummaries()

        // Both calls return at once. loadQuestionsMetadata only fills the last-check label, and
        // loadVersions fetches the metadata again for its own use.
        loadQuestionsMetadata()
        loadVersions()

        // Persists the question-of-the-day flag through ReminderScheduler, then shows or hides the
        // time row to match.
        switchQotdReminder.setOnCheckedChangeListener { _, isChecked ->
            ReminderScheduler.setQotdEnabled(userAppMetadata, isChecked)
            updateQotdVisibility()
        }

        profileView.setUserAndTextVisibility(false, currentUser)

        // The flag is cleared before the tutorial runs, so the tutorial is shown on one visit
        // only.
        if (prefs.showNewResetSetting()) {
            prefs.setShowNewResetSetting(false)
            showResetProgressTutorial()
        }

        // Registered after the views are set up, because the event handlers call refreshSummaries.
        // onDestroy removes the subscriber.
        EventBusHelper.registerSubscriber(this)
    }

    override fun onDestroy() {
        EventBusHelper.unregisterSubscriber(this)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 comes from onReminderFrequencyClicked and 2 from onAccountCardClicked.
        // Results that are not RESULT_OK are ignored.
        when (requestCode) {
            // Reminder frequency picker
            1 -> if (resultCode == Activity.RESULT_OK) {
                // A missing extra yields 0, the value the time picker treats as no frequency
                // chosen.
                val reminderFrequency = data!!.getIntExtra("reminder_frequency", 0)
                saveReminderFrequency(reminderFrequency)
                refreshSummaries()
            }
            // Profile screen
            2 -> if (resultCode == Activity.RESULT_OK) {
                // Update profile name
                refreshProfileName()
                profileView.setUserAndTextVisibility(true, App.instance.cyriRo.user)
            }
        }
    }

    /**
     * Compares by inequality only, so every listed version other than the installed one counts as
     * new.
     */
    private fun isNewVersion(version: Version) = version.version != questionsMetadata!!.version

    /**
     * Redraws every settings row from userAppMetadata. It runs after each edit and on bus events,
     * so a saved value shows up without reopening the screen.
     */
    private fun refreshSummaries() {
        val examDate = userAppMetadata.scheduledExamDate
        if (examDate == null) {
            textScheduledExamDate.text = getString(R.string.tap_to_set)
        } else {
            textScheduledExamDate.text = dateFormatInstance.format(examDate)
        }
        showReminderFrequency(userAppMetadata.studyTimeFrequency)
        // The notification time is stored as seconds; dateAfterSeconds turns it into a Date so it
        // can be formatted as a clock time.
        textStudyNotificationTime.text = timeFormatInstance.format(DateUtils.dateAfterSeconds(userAppMetadata.studyNotificationTime))
        switchQotdReminder.setCheckedUntriggered(userAppMetadata.questionsOfTheDay)
        textQotdNotificationTime.text = timeFormatInstance.format(userAppMetadata.qotdTimeCalendar.time)
        // Must run after the switch state is restored above, because visibility follows isChecked.
        updateQotdVisibility()
        refreshProfileName()
    }

    private fun refreshProfileName() {
        if (isAnonymousUser(currentUser)) {
            profileNameTextView.setText(R.string.account_information)
        } else {
            profileNameTextView.text = currentUser.getDisplayName()
        }
    }

    private fun updateQotdVisibility() {
        buttonQotdNotificationTime.visibility = if (switchQotdReminder.isChecked) View.VISIBLE else View.GONE
    }

    private fun showReminderFrequency(reminderFrequency: Int) {
        textStudyReminderFrequency.text = ReminderFrequencies.getLabel(this, reminderFrequency)
    }

    private fun updateLastVersionCheck(metadata: QuestionSetMetadata) {
        val lastCheckDate = metadata.lastVersionCheckDate
        // With no recorded check, the same last_checked template is filled with the never string
        // instead of a date.
        val lastCheckedText = if (lastCheckDate == null) {
            String.format(getString(R.string.last_checked), getString(R.string.never))
        } else {
            String.format(getString(R.string.last_checked), DateUtils.dateTimeFormat.format(lastCheckDate))
        }
        textLastVersionCheck.text = lastCheckedText
    }

    /**
     * The value is saved before rescheduling, so the scheduler reads the new frequency from the
     * metadata object.
     */
    private fun saveReminderFrequency(reminderFrequency: Int) {
        userAppMetadata.studyTimeFrequency = reminderFrequency
        ParseManager.saveObject(userAppMetadata)
        ReminderScheduler.scheduleStudyReminder(userAppMetadata)
    }

    @OnClick(R.id.accountCard)
    fun onAccountCardClicked() {
        startActivityForResult(ProfileActivity.createIntent(this), 2)
    }

    @OnClick(R.id.containerQotdReminder)
    fun onQotdReminderButtonClicked() {
        switchQotdReminder.toggle()
    }

    @OnClick(R.id.containerReminderFrequency)
    fun onReminderFrequencyClicked() {
        startActivityForResult(ReminderFrequencyActivity.createIntent(this, userAppMetadata.studyTimeFrequency), 1)
    }

    @OnClick(R.id.containerStudyNotificationTime)
    fun onStudyNotificationTimeClicked() {
        // Converts the stored seconds to a Calendar so the picker opens on the saved hour and
        // minute. The final false argument asks for a 12-hour display.
        val date = DateUtils.dateAfterSeconds(userAppMetadata.studyNotificationTime)
        val cal = Calendar.getInstance()
        cal.time = date

        val timePickerDialog = TimePickerDialog(this, { _, hourOfDay, minute ->
            userAppMetadata.studyNotificationTime = DateUtils.hoursMinutesToSeconds(hourOfDay, minute)
            ParseManager.saveObject(userAppMetadata)
            ReminderScheduler.scheduleStudyReminder(userAppMetadata)
            // No frequency chosen yet, so fall back to the first one
            if (userAppMetadata.studyTimeFrequency == 0) {
                // saveReminderFrequency saves and reschedules again, so in this case the study
                // reminder is scheduled twice.
                saveReminderFrequency(1)
            }
            refreshSummaries()
        }, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), false)
        timePickerDialog.show()
    }

    @OnClick(R.id.containerScheduleExamDate)
    fun onScheduleExamDateClicked() {
        // The callback only redraws; saving the chosen date is left to the dialog helper.
        ExamDateDialogs.pickExamDate(this, fragmentManager, userAppMetadata) {
            refreshSummaries()
        }
    }

    @OnClick(R.id.containerQotdNotificationTime)
    fun onQotdNotificationTimeClicked() {
        // The picker's result is ignored; refreshSummaries reads the new time back from
        // userAppMetadata.
        ExamDateDialogs.pickStudyTime(this, userAppMetadata) { _ ->
            refreshSummaries()
        }
    }

    @OnClick(R.id.buttonTermsOfService)
    fun onTermsOfServiceClicked() {
        LinkOpener(this).openTerms()
    }

    @OnClick(R.id.buttonPrivacyPolicy)
    fun onPrivacyPolicyClicked() {
        LinkOpener(this).openPrivacyPolicy()
    }

    @OnClick(R.id.containerResetProgress)
    fun onResetProgressClicked() {
        // Only the positive button calls resetProgress; cancelling leaves the data untouched.
        MaterialDialog.Builder(this)
                .title("Confirm Reset")
                .content("Resetting your progress will clear all past exam results, question metrics and user history. Do you want to continue?")
                .positiveText("Reset My Progress")
                .negativeText(R.string.cancel)
                .onPositive(MaterialDialog.SingleButtonCallback { _, _ ->
                    resetProgress()
                })
                .show()
    }

    @OnClick(R.id.buttonLogoutCreateAccount)
    fun onLogoutCreateAccount() {
        if (isAnonymousUser(currentUser)) {
            startActivity(SignUpActivity.createIntent(this, true, true))
        } else {
            AlertDialog.Builder(this)
                    .setTitle(getString(R.string.logout))
                    .setMessage(getString(R.string.logout_confirmation))
                    .setNegativeButton(getString(android.R.string.cancel), null)
                    .setPositiveButton(getString(android.R.string.yes)) { _, _ ->
                        logOut()
                    }
                    .show()

        }
    }

    /**
     * Fetches the remote manifest, then blocks inside flatMap on the local question-set metadata
     * so the field is assigned before onSuccess reads it. On success the list is filled, or an
     * empty message is shown. The check time is stamped on the in-memory metadata and shown in the
     * label. On error the progress view is replaced by an error message.
     */
    private fun loadVersions() {
        progressVersions.visibility = View.VISIBLE

        val single = App.instance.versionChecker
                .fetchManifest()
                .flatMap { fetchedManifest ->
                    questionsMetadata = App.instance.cyriRo.getQuestionSetMetadata().blockingGet()
                    Single.just(fetchedManifest)
                }

        single.autoDisposeWithActivity(this)
                .subscribe(object : BaseDataHolder<VersionManifest>() {
                    override fun onError(e: Throwable) {
                        Timber.e(e)
                        progressVersions.visibility = View.GONE
                        textVersions.visibility = View.VISIBLE
                        textVersions.setText(R.string.version_load_error)
                    }

                    override fun onSuccess(data: VersionManifest) {
                        versionManifest = data
                        progressVersions.visibility = View.GONE
                        val currentVersion = questionsMetadata!!.version
                        if (data.versions != null && !data.versions!!.isEmpty()) {
                            adapterVersions.updateVersions(currentVersion, data.versions)
                        } else {
                            textVersions.visibility = View.VISIBLE
                            textVersions.setText(R.string.versions_empty)
                        }
                        questionsMetadata!!.lastVersionCheckDate = Date()
                        updateLastVersionCheck(questionsMetadata!!)
                    }
                })
    }

    /**
     * The callback parameter shadows the field of the same name, so this updates only the
     * last-check label.
     */
    private fun loadQuestionsMetadata() {
        App.instance.cyriRo.getQuestionSetMetadata()
                .autoDisposeWithActivity(this)
                .subscribe(object : BaseDataHolder<QuestionSetMetadata>() {
                    override fun onSuccess(questionsMetadata: QuestionSetMetadata) {
                        updateLastVersionCheck(questionsMetadata)
                    }

                    override fun onError(throwable: Throwable) {
                        Timber.e(throwable)
                    }
                })

    }

    /**
     * Confirming opens RemoteContentUpdateActivity with the whole manifest and the chosen version,
     * using a fade transition; cancelling does nothing.
     */
    private fun showInstallConfirmation(version: Version) {
        AlertDialog.Builder(this)
                .setTitle("Confirm Installation")
                .setMessage("Installing a new version overwrites previous exam history. Do you want to continue?")
                .setPositiveButton(getString(R.string.update_positive)) { _, _ ->
                    startActivity(RemoteContentUpdateActivity.createIntent(this, versionManifest!!, version),
                            ActivityOptions.makeCustomAnimation(this, R.anim.fade_in, R.anim.fade_out).toBundle())
                }
                .setNegativeButton(getString(R.string.cancel), null)
                .show()
    }

    private fun performMinorUpdate(version: Version) {
        // Passing false makes the dialog non-cancelable, so it is dismissed only in the
        // callbacks below.
        val progressDialog = ExamDateDialogs.showLoadingDialog(this, getString(R.string.updating), false)
        // The import runs in the background. The loading dialog is closed in both callbacks, and a
        // successful import reloads the version list so the newly installed version becomes the
        // current one.
        val update = App.instance.versionChecker.importExport(version.version!!)
        update.autoDisposeWithActivity(this)
                .subscribe(object : BasePresenter() {
                    override fun onError(e: Throwable) {
                        Timber.e(e)
                        progressDialog.dismiss()
                        Snackbar.make(root, "Unable to perform minor update", Snackbar.LENGTH_SHORT).show()
                    }

                    override fun onComplete() {
                        progressDialog.dismiss()
                        Snackbar.make(root, "Updated version", Snackbar.LENGTH_SHORT).show()
                        loadVersions()
                    }
                })
    }

    /**
     * On success, NEW_TASK plus CLEAR_TASK drops the existing back stack before the login screen
     * starts, and finish closes this screen. On failure the user stays here and sees a snackbar.
     */
    private fun logOut() {
        val progressDialog = ExamDateDialogs.showLoadingDialog(this, getString(R.string.logging_out), false)
        UserAuthHelper.logout()
                .autoDisposeWithActivity(this)
                .subscribe(object : BasePresenter() {
                    override fun onError(e: Throwable) {
                        progressDialog.dismiss()
                        Timber.e(e, "Failed to log out")
                        Snackbar.make(root, "Unable to log out", Snackbar.LENGTH_LONG).show()
                    }

                    override fun onComplete() {
                        progressDialog.dismiss()
                        val intent = LoginSignUpActivity.newIntent(this@SettingsActivity, false)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(intent)
                        finish()
                    }
                })
    }

    /**
     * Called from the reset confirmation dialog. It wipes the data store behind a non-cancelable
     * loading dialog; success shows only a snackbar and redraws nothing.
     */
    @Suppress("MemberVisibilityCanPrivate")
    fun resetProgress() {
        val progressDialog = ExamDateDialogs.showLoadingDialog(this, "Wiping data...", false)
        dataStore.wipeData()
                .autoDisposeWithActivity(this)
                .subscribe(object : BasePresenter() {
                    override fun onError(e: Throwable) {
                        Timber.e(e)
                        progressDialog.dismiss()
                        Snackbar.make(root, "Unable to reset progress", Snackbar.LENGTH_SHORT).show()
                    }

                    override fun onComplete() {
                        progressDialog.dismiss()
                        Snackbar.make(root, "Progress reset", Snackbar.LENGTH_SHORT).show()
                    }
                })
    }

    /**
     * Posts an UpdateResult on the default bus, then waits 500 ms and scrolls to the bottom;
     * Int.MAX_VALUE is clamped to the scroll limit. After another 500 ms it highlights the reset
     * row, so the row should be in view when the tap target is drawn.
     */
    fun showResetProgressTutorial() {
        EventBus.getDefault().post(UpdateResult())
        scrollView.postDelayed({
            scrollView.smoothScrollTo(0, Int.MAX_VALUE)
            scrollView.postDelayed({
                val target = TapTarget.forView(findViewById<View>(R.id.text_reset_progress), "Reset Progress", "You can now reset your progress")
                        .outerCircleColor(R.color.background_blue)
                        .targetRadius(86)
                TapTargetView.showFor(this, target, TapTargetListener())
            }, 500)
        }, 500)
    }

    /**
     * Both subscribed event types only redraw the settings rows from userAppMetadata.
     */
    @Subscribe
    fun onEvent(event: UpdateStatus) {
        refreshSummaries()
    }

    @Subscribe
    fun onEvent(event: UpdateListener) {
        refreshSummaries()
    }

    companion object {

        /**
         * Shared formatters in the default locale: the long date style is for the exam date, and
         * the short time style is for both notification times.
         */
        private val dateFormatInstance: DateFormat = DateFormat.getDateInstance(DateFormat.LONG)
        private val timeFormatInstance: DateFormat = DateFormat.getTimeInstance(DateFormat.SHORT)

        /**
         * Plain intent with no extras; this screen reads its state from userAppMetadata and the
         * loaders rather than from the intent.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, SettingsActivity::class.java)
        }
    }
}
