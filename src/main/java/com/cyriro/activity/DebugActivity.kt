/*
 * Provides a developer screen that loads a snapshot of the local question set, metrics, exams,
 * answer records and user metadata, prints their counts, and offers buttons that change content
 * versions, sync, create random exams and question-of-the-day entries, look up social profiles and
 * wipe data. Almost every action follows one pattern: show the shared progress dialog, run the
 * work in a deferred Rx Completable or Single whose body makes blocking calls on
 * App.instance.cyriRo or versionChecker, bind it to the activity with autoDisposeWithActivity,
 * then dismiss the dialog and report by toast, snackbar or logcat. The nullable fields are written
 * by the startup load in setupContent, and showDebugInfo prints them. progressDialog is lateinit
 * and is set by showProgressDialog, so dismissProgressDialog may only run after a show. The two
 * delete actions restart the process with ProcessPhoenix once removal succeeds.
 */
package com.cyriro.activity

import android.app.DatePickerDialog
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import butterknife.BindView
import butterknife.OnClick

import com.afollestad.materialdialogs.MaterialDialog
import com.jakewharton.processphoenix.ProcessPhoenix
import com.cyriro.App
import com.cyriro.R
import com.cyriro.base.BaseDataHolder
import com.cyriro.base.BasePresenter
import com.cyriro.config.ExamConfig
import com.cyriro.config.ExamDisplayConfig
import com.cyriro.extensions.autoDisposeWithActivity
import com.cyriro.extensions.getDisplayName
import com.cyriro.jobs.SyncAfterExamJob
import com.cyriro.model.ExamQuestions
import com.cyriro.model.QuestionMetricPair
import com.cyriro.network.facebook.FacebookClientFactory
import com.cyriro.network.facebook.FacebookProfile
import com.cyriro.model2.AnswerRecord
import com.cyriro.model2.Exam
import com.cyriro.model2.ExamHistory
import com.cyriro.model2.Question
import com.cyriro.model2.QuestionMetrics
import com.cyriro.network.model2.QuestionsMetadata
import com.cyriro.model2.UserAppMetadata
import com.cyriro.twitter.TwitterClientFactory
import com.cyriro.twitter.TwitterUser
import com.cyriro.update.Version
import com.cyriro.update.VersionManifest
import com.cyriro.util.OkHttpClientFactory
import com.cyriro.util.PremiumAccessHelper
import com.cyriro.util.ReminderHelper
import com.cyriro.versioning.UpdateChannel
import com.lanvivex.parse.ParseUserHelper

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

import java.util.ArrayList
import java.util.Calendar
import java.util.Random

class DebugActivity : BaseActivity() {

    /**
     * Written by the first load in setupContent. They stay null until that load completes, and
     * string templates print any still-null value as the text "null".
     */
    var metrics: List<QuestionMetrics>? = null
    var questions: List<Question>? = null
    var remoteMetrics: List<QuestionMetrics>? = null
    var metadata: QuestionsMetadata? = null
    var userMetadata: UserAppMetadata? = null
    var exams: List<Exam>? = null
    var examHistory: ExamHistory? = null
    var examAnswerRecords: List<AnswerRecord>? = null
    var qotdAnswerRecords: List<AnswerRecord>? = null
    /**
     * Reassigned on every showProgressDialog call. Reading it before the first show throws
     * UninitializedPropertyAccessException, so each dismiss must be paired with an earlier show.
     */
    lateinit var progressDialog: MaterialDialog

    /**
     * Injected by ButterKnife from the inflated activity_debug layout, so these must not be read
     * before binding has happened.
     */
    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar
    @BindView(R.id.text_stuff)
    lateinit var textStuff: TextView

    /**
     * attachToRoot is false, so the view is returned without being added to container here.
     */
    override fun inflateContent(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_debug, container, false)
    }

    /**
     * Starts two independent loads. Either may finish first, and neither depends on the other.
     */
    override fun setupContent(view: View, savedInstanceState: Bundle?) {
        toolbar.title = "Here Be Dragons"
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        // The deferred body runs when subscribed and makes each lookup in sequence with
        // blockingGet. Any throw, except one from the remote metrics fetch, skips the remaining
        // lookups and goes to onError, so showDebugInfo is then never called.
        Completable
                .defer {
                    metrics = App.instance.cyriRo.getMetrics().blockingGet()
                    questions = App.instance.cyriRo.getQuestions().blockingGet()
                    // Remote metrics are optional. A failure is only logged and remoteMetrics
                    // stays null, so the screen still fills in when that fetch fails.
                    try {
                        remoteMetrics = App.instance.cyriRo.getRemoteMetrics().blockingGet()
                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                    metadata = App.instance.cyriRo.getQuestionSetMetadata().blockingGet()
                    exams = App.instance.cyriRo.getExams().blockingGet()
                    val examHistoryResult = App.instance.cyriRo.getExamHistory().blockingGet()
                    examHistory = examHistoryResult.get()
                    val answerRecords = App.instance.cyriRo.getAnswerRecords().blockingGet()
                    // Records are split on whether they reference an exam. Those with one are exam
                    // answers and the rest are question-of-the-day answers, so the two filtered
                    // lists together hold every record exactly once.
                    examAnswerRecords = answerRecords.filter { it.exam != null }

                    qotdAnswerRecords = answerRecords.filter { it.exam == null }

                    // Throws NullPointerException when no user is set, for example after
                    // onClearUser, and that fails the whole load.
                    val user = App.instance.cyriRo.user!!
                    userMetadata = App.instance.cyriRo.fetchUserAppMetadata(user).blockingGet()
                    // Completion is signalled only after every blocking call above has returned.
                    Completable.complete()
                }
                .autoDisposeWithActivity(this)
                .subscribe(object : BasePresenter() {
                    override fun onComplete() {
                        showDebugInfo()
                    }

                    override fun onError(t: Throwable) {
                        showError(t)
                    }
                })

        // Counts remote question metadata rows and only logs the number. A failure is reported
        // through showError but does not affect the info text.
        Single
                .defer {
                    // find runs inside the defer lambda, so the query starts at subscription time
                    // rather than when the chain is built.
                    Single.just(QuestionsMetadata.query.find())
                }
                .autoDisposeWithActivity(this)
                .subscribe(object : BaseDataHolder<List<QuestionsMetadata>>() {
                    override fun onSuccess(questionsMetadatas: List<QuestionsMetadata>) {
                        Timber.d("Number of question metadatas in remote: " + questionsMetadatas.size)
                    }

                    override fun onError(throwable: Throwable) {
                        showError(throwable)
                    }
                })
    }

    /**
     * Builds one multi-line string from the loaded fields. A null field or count prints as "null".
     * The exam history line is left out entirely when examHistory is null, and the last line has
     * no trailing newline.
     */
    fun showDebugInfo() {
        var stuff = ""
        stuff += "User ID: ${currentUser.objectId}\n"
        stuff += "Local Questions Version: ${metadata?.version}\n"
        stuff += "Number of questions: ${metadata?.numberOfQuestions}\n"
        stuff += "Number of knowledge areas: ${metadata?.knowledgeAreas?.size}\n"
        stuff += "Metrics: ${metrics?.size}\n"
        stuff += "Remote Metrics: ${remoteMetrics?.size}\n"
        stuff += "Exams: ${exams?.size}\n"
        if (examHistory != null) {
            stuff += "Number of exams taken according to Exam History: ${examHistory?.examsTaken}\n"
        }
        stuff += "Exam answer records: ${examAnswerRecords?.size}\n"
        stuff += "QOTD answer records: ${qotdAnswerRecords?.size}\n"
        stuff += "User App Metadata content version: ${userMetadata?.currentContentVersion}"
        textStuff.text = stuff
    }

    /**
     * progress(true, -1) gives an indeterminate spinner. Because the dialog is cancelable, the
     * user can close it with back, but nothing here links that to disposing the running work.
     */
    fun showProgressDialog() {
        progressDialog = MaterialDialog.Builder(this)
                .title("Doing stuff")
                .content("Please wait...")
                .progress(true, -1)
                .cancelable(true)
                .show()
    }

    fun dismissProgressDialog() {
        progressDialog.dismiss()
    }

    /**
     * Logs the full throwable with its stack, but the toast shows only the message; a null message
     * appears as "null".
     */
    fun showError(e: Throwable) {
        Timber.e(e)
        Toast.makeText(this, "Error, check logcat. ${e.message}", Toast.LENGTH_LONG).show()
    }

    /**
     * The picked row index selects the action, so the order of options must match the when
     * branches: 0 is importExport, 1 is applyVersionAndRecord, and 2 is restoreVersion.
     * version.version!! throws before any toast if the version string is null.
     */
    fun showVersionOptions(version: Version) {
        val options = listOf("Treat As Minor Update", "Treat As Major Update", "Switch To Version")
        MaterialDialog.Builder(this)
                .title("Choose")
                .items(options)
                .itemsCallback { _, _, which, _ ->
                    when (which) {
                        0 -> minorUpdate(version.version!!)
                        1 -> majorUpdate(version.version!!)
                        2 -> switchToVersion(version.version!!)
                    }
                }
                .show()
    }

    /**
     * Restores the given version through versionChecker.restoreVersion. The spinner is shown
     * before subscribing and dismissed on both success and error.
     */
    private fun switchToVersion(version: String) {
        Toast.makeText(this, "Switching to version $version", Toast.LENGTH_SHORT).show()
        showProgressDialog()
        App.instance
                .versionChecker
                .restoreVersion(version)
                .autoDisposeWithActivity(this)
                .subscribe(object : BasePresenter() {
                    override fun onComplete() {
                        dismissProgressDialog()
                        Toast.makeText(this@DebugActivity, "Switched to version $version", Toast.LENGTH_SHORT).show()
                    }

                    override fun onError(throwable: Throwable) {
                        dismissProgressDialog()
                        showError(throwable)
                    }
                })
    }

    /**
     * Runs versionChecker.importExport for the given version. It uses the same show, subscribe and
     * dismiss sequence as switchToVersion.
     */
    private fun minorUpdate(version: String) {
        Toast.makeText(this, "Minor upgrade to version $version", Toast.LENGTH_SHORT).show()
        showProgressDialog()
        App.instance
                .versionChecker
                .importExport(version)
                .autoDisposeWithActivity(this)
                .subscribe(object : BasePresenter() {
                    override fun onComplete() {
                        dismissProgressDialog()
                        Toast.makeText(this@DebugActivity, "Minor update to version $version", Toast.LENGTH_SHORT).show()
                    }

                    override fun onError(throwable: Throwable) {
                        dismissProgressDialog()
                        showError(throwable)
                    }
                })
    }

    /**
     * Runs versionChecker.applyVersionAndRecord for the given version. It uses the same show,
     * subscribe and dismiss sequence as the other two version actions.
     */
    private fun majorUpdate(version: String) {
        Toast.makeText(this, "Major update to version $version", Toast.LENGTH_SHORT).show()
        showProgressDialog()
        App.instance
                .versionChecker
                .applyVersionAndRecord(version)
                .autoDisposeWithActivity(this)
                .subscribe(object : BasePresenter() {
                    override fun onComplete() {
                        dismissProgressDialog()
                        Toast.makeText(this@DebugActivity, "Major update to version $version", Toast.LENGTH_SHORT).show()
                    }

                    override fun onError(throwable: Throwable) {
                        dismissProgressDialog()
                        showError(throwable)
                    }
                })
    }

    // Answers every question of the exam at random and saves the result
    fun saveExam(examWithQuestions: ExamQuestions) {
        // Blocks on every lookup and on the store, so callers must run it inside deferred work, as
        // onTakeExam does.
        val exam = examWithQuestions.exam
        val answerQuestionRelations = examWithQuestions.questions
        val random = Random()
        val myAnswerSerials = ArrayList<String>()
        for (relation in answerQuestionRelations) {
            // Each question is fetched one at a time, so the number of blocking lookups equals the
            // number of relations.
            val question = dataStore.getQuestion(relation.questionId).blockingGet()
            // The relation is changed in place and always gets exactly one answer: on true it is
            // the correct answer, on false the first distractor. A question with no distractors
            // throws IndexOutOfBoundsException whenever false comes up.
            relation.answers = listOf(if (random.nextBoolean()) question.answer else question.distractors[0])
            myAnswerSerials.add(relation.questionId)
        }
        // Stores the exam together with the relations changed above. Premium access is read at
        // save time, not when the exam was created.
        App.instance.cyriRo.storeExam(exam, answerQuestionRelations, PremiumAccessHelper.hasPremiumAccess()).blockingGet()
    }

    @OnClick
    fun onDoSomething() {
        // Writes a fixed content version into the user app metadata and saves it. Both steps are
        // inside defer, so they run at subscription and any exception reaches showError.
        Completable.defer {
            userAppMetadata.currentContentVersion = "100.0.0"
            userAppMetadata.save()
            Completable.complete()
        }
                .autoDisposeWithActivity(this@DebugActivity)
                .subscribe({ snackbar("Remote content version set to 100.0.0") }) { showError(it) }
    }

    @OnClick
    fun onForceDiscount() {
        // Only sets the flag on the in-memory metadata object; nothing here saves it.
        userAppMetadata.discountUpgradeEligible = true
        snackbar("Discount 'unlocked'")
    }

    @OnClick
    fun onTakeExam() {
        // Creates an exam from the current question set metadata, answers it at random through
        // saveExam, then reports the result.
        showProgressDialog()
        Completable
                .defer {
                    val metadata = App.instance.cyriRo.getQuestionSetMetadata().blockingGet()
                    val config = ExamConfig.fromMetadata(metadata)
                    // Set after fromMetadata, so the requested count is 100 regardless of what the
                    // metadata-based config chose.
                    config.questionCount = 100
                    val exam = App.instance.cyriRo.createExam(config, PremiumAccessHelper.hasPremiumAccess()).blockingGet()
                    saveExam(exam)
                    Completable.complete()
                }
                .autoDisposeWithActivity(this)
                .subscribe(object : BasePresenter() {
                    // Runs only after the exam is stored. It schedules the post-exam sync job and
                    // posts an UpdateChannel event on the default EventBus so subscribers can
                    // react.
                    override fun onComplete() {
                        dismissProgressDialog()
                        SyncAfterExamJob.schedule()
                        Snackbar.make(root, "Exam taken!", Snackbar.LENGTH_LONG).show()
                        SyncAfterExamJob.schedule()
                        EventBus.getDefault().post(UpdateChannel())
                    }

                    override fun onError(throwable: Throwable) {
                        dismissProgressDialog()
                        showError(throwable)
                    }
                })
    }

    @OnClick
    fun onExamOnlyPictures() {
        // Builds an exam only from questions that have an image and opens it in ExamActivity
        // instead of answering it automatically.
        Single
                .defer {
                    val questions = App.instance.cyriRo.getQuestions()
                            .blockingGet()
                    val attached = questions.filter { it.questionImage != null }
                    // With no image questions, the thrown exception goes to showError rather than
                    // creating an exam with no questions.
                    if (attached.isEmpty()) {
                        throw Exception("No questions with images found")
                    }
                    // The config is built from the serials of the image questions only.
                    // questionCount is then set to 100 as in onTakeExam.
                    val config = ExamConfig.fromSerials(1, attached.map { it.serial })
                    config.questionCount = 100
                    val exam = App.instance.cyriRo.createExam(config, PremiumAccessHelper.hasPremiumAccess()).blockingGet()
                    Single.just(exam)
                }
                .autoDisposeWithActivity(this)
                .subscribe({
                    val intent = ExamActivity.newIntent(this, it.exam, it.questions, ExamDisplayConfig.create(0, true), false)
                    startActivity(intent)
                }) { throwable ->
                    showError(throwable)
                }
    }

    @OnClick
    fun onLogMetrics() {
        // Fetches all local metrics and logs one line per metric with its serial and experience
        // count; the toast only points to logcat.
        showProgressDialog()
        App.instance.cyriRo
                .getMetrics()
                .autoDisposeWithActivity(this)
                .subscribe(object : BaseDataHolder<List<QuestionMetrics>>() {
                    override fun onError(t: Throwable) {
                        dismissProgressDialog()
                        showError(t)
                    }

                    override fun onSuccess(metricses: List<QuestionMetrics>) {
                        dismissProgressDialog()
                        Timber.d("Got the metrics metrics: " + metricses.size)
                        Toast.makeText(this@DebugActivity, "Check logcat for metrics", Toast.LENGTH_SHORT).show()
                        for (metric in metricses) {
                            // %d needs experienceCount to be an integer type, or the format call
                            // throws when the line is logged.
                            Timber.d("Metric %s, experience: %d", metric.questionSerial, metric.experienceCount)
                        }
                    }
                })
    }

    @OnClick
    fun onPrintUserId() {
        // user!! throws once onClearUser has run. The snackbar is indefinite, so it stays until
        // dismissed or replaced.
        val user = App.instance.cyriRo.user
        val id = user!!.objectId
        val displayName = user.getDisplayName()
        Snackbar.make(root, "User id: $id, username: $displayName", Snackbar.LENGTH_INDEFINITE).show()
    }

    @OnClick
    fun onGetTwitterName() {
        val user = App.instance.cyriRo.user
        // Reads the "twitter" entry of the Parse auth data. The cast checks only that the value is
        // a Map, because generic arguments are erased, and a missing entry yields null and leads
        // to the else branch.
        val twitterAuthDataMap = ParseUserHelper.getAuthData(user!!)["twitter"] as Map<String, String>?
        if (twitterAuthDataMap != null) {
            // A missing screen_name makes screenName!! below throw NullPointerException before any
            // request is made.
            val screenName = twitterAuthDataMap["screen_name"]
            // A new HTTP client builder and API client are created on every click.
            val twitterApi = TwitterClientFactory.createTwitterApi(OkHttpClientFactory.newHttpClientBuilder())
            twitterApi
                    .showUser(screenName!!)
                    .autoDisposeWithActivity(this)
                    .subscribe(object : BaseDataHolder<TwitterUser>() {
                        override fun onError(e: Throwable) {
                            showError(e)
                        }

                        override fun onSuccess(value: TwitterUser) {
                            Toast.makeText(this@DebugActivity, "Twitter name: " + value.name, Toast.LENGTH_SHORT).show()
                        }
                    })
        } else {
            Toast.makeText(this, "Not a Twitter user", Toast.LENGTH_SHORT).show()
        }
    }

    @OnClick
    fun onGetFacebookName() {
        val user = App.instance.cyriRo.user
        // Same flow as onGetTwitterName, but keyed on "facebook". The stored access_token is used
        // to fetch the profile, and a missing token throws at accessToken!!.
        val facebookAuthDataMap = ParseUserHelper.getAuthData(user!!)["facebook"] as Map<String, String>?
        if (facebookAuthDataMap != null) {
            val accessToken = facebookAuthDataMap["access_token"]
            val service = FacebookClientFactory.createService(OkHttpClientFactory.newHttpClientBuilder())
            service
                    .getProfile(accessToken!!)
                    .autoDisposeWithActivity(this)
                    .subscribe(object : BaseDataHolder<FacebookProfile>() {
                        override fun onError(e: Throwable) {
                            showError(e)
                        }

                        override fun onSuccess(value: FacebookProfile) {
                            Toast.makeText(this@DebugActivity, "Facebook name: " + value.name, Toast.LENGTH_SHORT).show()
                        }
                    })
        } else {
            Toast.makeText(this, "Not a Facebook user", Toast.LENGTH_SHORT).show()
        }
    }

    @OnClick
    fun onCheckForUpdateInBackground() {
        Snackbar.make(root, "Checking for content in background. Watch LogCat for more", Snackbar.LENGTH_SHORT).show()
    }

    @OnClick
    fun onSync() {
        showProgressDialog()
        // Wall-clock start time. The measured span runs from the click until the result reaches
        // the main thread, so it includes scheduling as well as the sync itself.
        val time = System.currentTimeMillis()
        App.instance.cyriRo
                .sync()
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeWithActivity(this)
                .subscribe(object : BaseDataHolder<Boolean>() {
                    override fun onError(e: Throwable) {
                        dismissProgressDialog()
                        showError(e)
                    }

                    override fun onSuccess(success: Boolean) {
                        dismissProgressDialog()
                        val message = "Sync took " + (System.currentTimeMillis() - time) + "ms"
                        Timber.d(message)
                        Toast.makeText(this@DebugActivity, message, Toast.LENGTH_SHORT).show()
                    }
                })
    }

    @OnClick
    fun onShowAllVersions() {
        // Fetches the version manifest and lists its versions. Picking one opens
        // showVersionOptions for it.
        showProgressDialog()
        App.instance
                .versionChecker
                .fetchManifest()
                .autoDisposeWithActivity(this)
                .subscribe(object : BaseDataHolder<VersionManifest>() {
                    override fun onSuccess(value: VersionManifest) {
                        dismissProgressDialog()
                        val versions = value.versions
                        // When the manifest has no versions list, the spinner is dismissed and
                        // nothing else is shown.
                        if (versions != null) {
                            MaterialDialog.Builder(this@DebugActivity)
                                    .title("Versions")
                                    .items(value.versions!!)
                                    .itemsCallback { _, _, position, _ ->
                                        val version = versions[position]
                                        showVersionOptions(version)
                                    }
                                    .show()
                        }
                    }

                    override fun onError(e: Throwable) {
                        dismissProgressDialog()
                        showError(e)
                    }
                })
    }

    // Saves a random answer to a question of the day on the picked date
    @OnClick
    fun onAddQotd() {
        // The picker opens on today's date. Month is zero-based in both the picker and Calendar,
        // so it passes straight through.
        val calendar = Calendar.getInstance()
        val datePickerDialog = DatePickerDialog(this, DatePickerDialog.OnDateSetListener { _, year, month, day ->
            val now = Calendar.getInstance()
            // set(year, month, day) changes only the date fields and keeps the current time of day
            // from getInstance.
            now.set(year, month, day)
            showProgressDialog()
            Completable
                    .defer {
                        val metrics = App.instance.cyriRo.getMetrics().blockingGet()
                        var metric: QuestionMetrics? = null
                        // The loop keeps the last metric without a question-of-the-day date, not
                        // the first. If every metric already has a date, the exception below goes
                        // to onError.
                        for (loopMetric in metrics) {
                            if (loopMetric.qotdDate == null) {
                                metric = loopMetric
                            }
                        }
                        if (metric == null) {
                            throw IllegalStateException("Couldn't find a metric")
                        }
                        val question = App.instance.cyriRo.getQuestion(metric.questionSerial).blockingGet()
                        val qotd = QuestionMetricPair(question, metric)
                        val correct = Random().nextBoolean()
                        // Same random choice as saveExam: the correct answer or the first
                        // distractor. An empty distractors list throws when correct is false.
                        val qotdAnswer = if (correct) question.answer else question.distractors[0]
                        // Passes the picked date and the current epoch milliseconds along with the
                        // pair, the answer list and the correctness flag.
                        val error = App.instance.cyriRo
                                .saveQuestionOfTheDay(qotd, listOf(qotdAnswer), correct, now.time, System.currentTimeMillis())
                                .blockingGet()
                        // saveQuestionOfTheDay reports failure as a returned value rather than an error
                        // signal, so it is rethrown here to reach onError. The cast assumes the
                        // returned value is an Exception.
                        if (error != null) {
                            throw error as Exception
                        }
                        Completable.complete()
                    }
                    .autoDisposeWithActivity(this@DebugActivity)
                    .subscribe(object : BasePresenter() {
                        override fun onComplete() {
                            dismissProgressDialog()
                            // Reminder eligibility is rechecked only after a successful save.
                            ReminderHelper.cancelQotdIfIneligible(userAppMetadata, brandConfig)
                            Snackbar.make(root, "Saved QOTD", Snackbar.LENGTH_SHORT).show()
                        }

                        override fun onError(throwable: Throwable) {
                            dismissProgressDialog()
                            showError(throwable)
                        }
                    })
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        datePickerDialog.show()
    }

    @OnClick
    fun onDelete() {
        // Nothing runs until the user confirms; cancel closes the dialog with no action.
        AlertDialog.Builder(this)
                .setMessage("This will delete all the records for this user for this app. Are you sure?")
                .setPositiveButton(getString(android.R.string.ok)) { _, _ ->
                    showProgressDialog()
                    // Deletes the user's records first. Only if that succeeds does flatMap start
                    // deleting all content, so the Boolean delivered to onSuccess comes from
                    // deleteAllContentForUpgrade.
                    val single = App.instance.cyriRo.deleteUserRecords(App.instance.cyriRo.user!!)
                            .flatMap { App.instance.cyriRo.deleteAllContentForUpgrade() }
                    single.autoDisposeWithActivity(this@DebugActivity)
                            .subscribe(object : BaseDataHolder<Boolean>() {
                                override fun onError(e: Throwable) {
                                    dismissProgressDialog()
                                    showError(e)
                                }

                                override fun onSuccess(success: Boolean) {
                                    dismissProgressDialog()
                                    Toast.makeText(this@DebugActivity, "Data deleted for this app", Toast.LENGTH_SHORT).show()
                                    // Restarts the process so the app starts again without the
                                    // in-memory state from before the deletion.
                                    ProcessPhoenix.triggerRebirth(this@DebugActivity)
                                }
                            })
                }
                .setNegativeButton(getString(android.R.string.cancel), null)
                .show()
    }

    @OnClick
    fun onClearMemoryCache() {
        // Only the in-memory cache is cleared; this screen's fields and text are left unchanged.
        App.instance.cyriRo.clearMemoryCache()
        Snackbar.make(root, "Cache cleared", Snackbar.LENGTH_SHORT).show()
    }

    @OnClick
    fun onClearUser() {
        // After this, every action that uses user!! throws NullPointerException. That includes a
        // new setupContent load, onPrintUserId, both social lookups and both delete actions.
        App.instance.cyriRo.user = null
        App.instance.cyriRo.userAppMetadata = null
        Snackbar.make(root, "Set user to null. Hopefully, things will fail gracefully", Snackbar.LENGTH_LONG).show()
    }

    @OnClick
    fun onDeleteUser() {
        // Uses the same confirm, delete and restart flow as onDelete, but removes the user through
        // deleteUser, and no content wipe follows.
        AlertDialog.Builder(this)
                .setMessage("This will delete the user. Are you sure?")
                .setPositiveButton(getString(android.R.string.ok)) { _, _ ->
                    showProgressDialog()
                    val single = App.instance.cyriRo.deleteUser(App.instance.cyriRo.user!!)
                    single.autoDisposeWithActivity(this@DebugActivity)
                            .subscribe(object : BaseDataHolder<Boolean>() {
                                override fun onError(e: Throwable) {
                                    dismissProgressDialog()
                                    showError(e)
                                }

                                override fun onSuccess(success: Boolean) {
                                    dismissProgressDialog()
                                    Toast.makeText(this@DebugActivity, "User deleted", Toast.LENGTH_SHORT).show()
                                    ProcessPhoenix.triggerRebirth(this@DebugActivity)
                                }
                            })
                }
                .setNegativeButton(getString(android.R.string.cancel), null)
                .show()
    }

    companion object
}
