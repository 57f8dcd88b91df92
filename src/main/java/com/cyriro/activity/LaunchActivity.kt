/*
 * Acts as the splash screen that gets the app ready on launch and then chooses the first screen.
 * When no user metadata is held in memory, it loads the local user or creates one, starts the
 * Intercom session and fetches the user and question-set metadata. A missing question set counts
 * as a first install: it schedules jobs and populates the questions. Otherwise it runs a migration
 * sync or an ordinary sync. Successful paths end in prefetchAndRoute, which warms caches and sends
 * the user to onboarding, a deep link, a shortcut action or the dashboard. Failures show a toast,
 * and most of them also finish the activity.
 */
package com.cyriro.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import butterknife.BindView
import com.commit451.gimbal.Gimbal
import com.cyriro.App
import com.cyriro.R
import com.cyriro.cleanup.QuestionMetricsUpdater
import com.cyriro.deeplink.LinkRouter
import com.cyriro.exception.NoConnectionForFirstLaunchException
import com.cyriro.extensions.autoDisposeWithActivity
import com.cyriro.jobs.DailySyncJob
import com.cyriro.jobs.PromptPassFailJob
import com.cyriro.jobs.RestoreIAPJob
import com.cyriro.model2.QuestionSetMetadata
import com.cyriro.util.IntercomHelper
import com.cyriro.util.NetworkUtils
import com.cyriro.util.ReminderScheduler
import io.intercom.android.sdk.experimental.Intercom
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import timber.log.Timber
import java.util.concurrent.TimeUnit

class LaunchActivity : BaseActivity() {

    @BindView(R.id.progress)
    lateinit var progress: View

    /**
     * Created and locked in setupContent. It is lateinit, so reading it before setupContent runs
     * throws UninitializedPropertyAccessException.
     */
    lateinit var gimbal: Gimbal

    companion object {
        /**
         * The intent carries no data or action, so once onboarding has been seen, prefetchAndRoute
         * falls through to openDashboard.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, LaunchActivity::class.java)
        }
    }

    override val isToolbarEnabled: Boolean
        get() = false

    // Runs before a user exists, so it must not bail out through validation.
    override fun requiresValidation() = false

    override fun inflateContent(inflater: LayoutInflater, container: ViewGroup?,
                            savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_launch, container, false)
    }

    override fun setupContent(view: View, savedInstanceState: Bundle?) {
        // The status and navigation bars are tinted only when the brand config has no custom bar
        // colors and the device runs API 21 or later, where Window.statusBarColor exists.
        if (!App.instance.brandConfigHelper.hasCustomSystemBarColors() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val statusColor = ContextCompat.getColor(this, R.color.primary)

            window.statusBarColor = statusColor
            window.navigationBarColor = statusColor
        }
        gimbal = Gimbal(this)
        gimbal.lock()

        Timber.d("Showing splash")

        // A null userAppMetadata means this process has not loaded the user yet, so the full load
        // runs. When it is set, the activity routes at once.
        if (App.instance.cyriRo.userAppMetadata == null) {
            // Checking isScheduled first keeps a relaunch from adding the daily sync a second
            // time.
            if (!DailySyncJob.scheduler.isScheduled()) {
                DailySyncJob.scheduler.schedule()
            }
            loadUser()
        } else {
            prefetchAndRoute()
        }
    }

    private fun initializeQuestions() {
        progress.animate().alpha(1f)
        Timber.d("No questions on devices. Initializing questions")
        val cyriRo = App.instance.cyriRo
        // When population completes, routing continues. On failure the activity shows a toast and
        // closes, so the user never reaches a screen that has no questions.
        cyriRo.populateQuestions(applicationContext).autoDisposeWithActivity(this)
                .subscribe(Action {
                    prefetchAndRoute()
                }, Consumer { throwable ->
                    Timber.e(throwable)
                    toast("Unable to load questions")
                    finish()
                })
    }

    private fun loadUser() {
        Timber.d("Loading user")
        // defer delays the blocking calls below until subscription. Any exception they throw
        // becomes an onError for the Consumer further down.
        Single.defer {
            Timber.d("getting user")
            // A null get() means no user is stored locally. Creating one needs the network, so
            // without a connection a typed exception is thrown and the error handler shows the
            // connect message.
            val user = App.instance.cyriRo.getLocalUser().blockingGet().get() ?: run {
                if (!NetworkUtils.isConnected(this@LaunchActivity)) {
                    throw NoConnectionForFirstLaunchException()
                }
                // A null result from createUser throws a NullPointerException here, which reaches
                // the generic reinstall message.
                App.instance.cyriRo.createUser().blockingGet()!!
            }
            // A non-null value from initIntercom is read as an expired session. The flag is stored
            // on App for code elsewhere to check.
            val initiallySessionExpired = IntercomHelper.initIntercom(App.instance, user).blockingGet() != null
            App.instance.sessionExpired = initiallySessionExpired

            Timber.d("getting user metadata")
            // The metadata must be fetched before the success handler, which reads
            // userAppMetadata with !! when scheduling the reminder.
            App.instance.cyriRo.fetchUserAppMetadata(user).blockingGet()
            Timber.d("getting questions metadata")
            // Its get() value is null when no question set is stored, which onQuestionsChecked
            // treats as a first install.
            App.instance.cyriRo.getQuestionsMetadataResult()
        }.autoDisposeWithActivity(this)
                .subscribe(Consumer {
                    Timber.d("Got or created user on launch")
                    ReminderScheduler.scheduleInactivityReminder(this@LaunchActivity,
                            App.instance.cyriRo.userAppMetadata!!)
                    // Passes null through when no question set is stored, which sends
                    // onQuestionsChecked down the first-install branch.
                    onQuestionsChecked(it.get())
                }, Consumer {
                    Timber.e(it)
                    // Only the missing-connection case gets its own wording. Any other failure,
                    // such as a failed metadata fetch, gets the reinstall message.
                    val message = if (it is NoConnectionForFirstLaunchException) {
                        "Please connect to launch the app for the first time."
                    } else {
                        "Unable to start app. Please reinstall"
                    }
                    Toast.makeText(this@LaunchActivity, message, Toast.LENGTH_LONG).show()
                    finish()
                })
    }

    private fun onQuestionsChecked(questions: QuestionSetMetadata?) {
        // On a first install the pass/fail prompt is scheduled getPromptDelayDays() days out
        // (for example, 7 gives 604,800,000 ms) and in-app purchases are restored, then questions
        // are populated.
        if (questions == null) {
            val promptDelayDays = brandConfig.getPromptDelayDays()
            PromptPassFailJob.scheduler.scheduleIn(TimeUnit.DAYS.toMillis(promptDelayDays.toLong()))
            // Both jobs are scheduled only on the first-install branch, before initializeQuestions
            // starts.
            RestoreIAPJob.scheduler.scheduleRestore()
            initializeQuestions()
        } else {
            Timber.d("Questions found. Version: %s, Count: %d", questions.version, questions.numberOfQuestions)
            // The migration flag is cleared only after updateMetrics succeeds. While it stays
            // true, every launch goes through syncWithServer first.
            if (prefs.needsFourDotFourMigration()) {
                syncWithServer()
            } else {
                syncIfConnected()
            }
        }
    }

    /**
     * On failure it shows a toast but neither routes nor finishes, so the splash stays on screen.
     * The flag stays true, and the migration is tried again on the next launch.
     */
    fun syncWithServer() {
        QuestionMetricsUpdater().updateMetrics(dataStore).autoDisposeWithActivity(this)
                .subscribe(Action {
                    prefs.setNeedsFourDotFourMigration(false)
                    Timber.d("Synced with server")
                    syncIfConnected()
                }, Consumer {
                    Timber.e(it)
                    toast("Please connect to the internet so the app can perform an important migration", Toast.LENGTH_LONG)
                })
    }

    // Syncs with the server when connected, re-initializing the questions if questions or metrics are missing
    private fun syncIfConnected() {
        // The sync is skipped when there is no connection and also when onboarding has not been
        // seen. Both cases go straight to routing.
        if (!NetworkUtils.isConnected(this) || !App.instance.prefs.hasSeenOnboarding()) {
            Timber.d("Not syncing since not connected")
            prefetchAndRoute()
        } else {
            Timber.d("Attempting to sync")
            progress.animate().alpha(1f)
            // The sync is best effort. Any exception from sync, the reads or the repopulation
            // reaches the error handler, which still routes.
            Completable.defer {
                dataStore.sync().blockingGet()

                val questions = dataStore.getQuestions().blockingGet()
                val metrics = dataStore.getMetrics().blockingGet()
                // If either list is empty, the questions are repopulated. For example, 200
                // questions with 0 metrics still triggers population.
                if (questions.isEmpty() || metrics.isEmpty()) {
                    Timber.d("Questions or metrics are empty. Re-initializing questions")
                    dataStore.populateQuestions(this).blockingAwait()
                }

                // Every step has already run by blocking, so an already-completed Completable is
                // all that is left to return.
                return@defer Completable.complete()
            }.autoDisposeWithActivity(this).subscribe(Action {
                Timber.d("Synced with server")
                prefetchAndRoute()
            }, Consumer {
                Timber.e(it, "Cannot sync with server")
                prefetchAndRoute()
            })
        }
    }

    private fun prefetchAndRoute() {
        // The tutor status and tutor list are fetched whether or not onboarding has been seen.
        // Both are fire-and-forget calls that only log the given message.
        App.instance.subscribeSingle(App.instance.wyzantHelper.checkTutorsAvailable(),
                "Pre-cached wyzant status")
        App.instance.subscribeSingle(App.instance.wyzantHelper.fetchTutors(),
                "Pre-cached wyzant tutors")

        // The seen-onboarding flag is set before OnboardingActivity starts, so the next launch
        // takes the routing branch and not onboarding again.
        if (App.instance.prefs.hasSeenOnboarding()) {
            Timber.d("Pre-fetching things so they are in the memory cache")

            // These loads are not awaited. Routing below goes ahead while they fill the memory
            // cache.
            App.instance.subscribeSingle(
                    App.instance.cyriRo.getAnswerRecords(), "Pre-fetched answer records")
            App.instance.subscribeSingle(
                    App.instance.cyriRo.getExams(), "Pre-fetched exams")
            App.instance.subscribeSingle(
                    App.instance.cyriRo.getExamHistory(), "Pre-fetched exam history")
            App.instance.subscribeSingle(
                    App.instance.cyriRo.getQuestions(), "Pre-fetched questions")
            App.instance.subscribeSingle(
                    App.instance.cyriRo.getMetrics(), "Pre-fetched metrics")
            App.instance.subscribeSingle(
                    App.instance.cyriRo.getQuestionSetMetadata(), "Pre-fetched questions metadata")

            val data = intent.data
            val action = intent.action

            // A data URI takes precedence over an action. With neither one, the dashboard opens.
            if (data != null) {
                handleDeepLink(data)
            } else if (action != null) {
                handleAction(action)
            } else {
                openDashboard()
            }

            // A push message is passed to Intercom only when its session is booted. After
            // loadUser, that depends on initIntercom.
            if (Intercom.isBooted()) {
                Intercom.client().handlePushMessage()
            }
        } else {
            App.instance.prefs.setSeenOnboarding(true)
            startActivity(OnboardingActivity.newIntent(this))
            finish()
        }
    }

    fun handleDeepLink(uri: Uri) {
        // Every screen target except the dashboard starts its activity with a fade and finishes
        // this one. Unrecognized links fall back to the dashboard.
        val linkRouter = LinkRouter(object : LinkRouter.LinkCallbacks {
            override fun onDashboard() {
                openDashboard()
            }

            override fun onQotd() {
                startActivity(
                        PracticeActivity.createIntent(this@LaunchActivity, true))
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                finish()
            }

            override fun onUpgrade() {
                startActivity(UpgradeActivity.newIntent(this@LaunchActivity))
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                finish()
            }

            override fun onExamHistory() {
                startActivity(ExamHistoryActivity.createIntent(this@LaunchActivity))
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                finish()
            }

            override fun onQotdHistory() {
                startActivity(QuestionOfTheDayHistoryActivity.createIntent(this@LaunchActivity))
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                finish()
            }

            override fun onExamReadiness() {
                startActivity(ExamReadinessActivity.newIntent(this@LaunchActivity))
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                finish()
            }

            override fun onSettings() {
                startActivity(SettingsActivity.createIntent(this@LaunchActivity))
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                finish()
            }

            override fun onAccount() {
                startActivity(ProfileActivity.createIntent(this@LaunchActivity))
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                finish()
            }

            override fun onTutors() {
                startActivity(WyzantTutorActivity.newIntent(this@LaunchActivity))
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                finish()
            }

            override fun onHelpfulInfo() {
                startActivity(TipsActivity.createIntent(this@LaunchActivity))
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                finish()
            }

            override fun onOtherLink(link: String) {
                openDashboard()
            }
        })
        linkRouter.route(uri.toString().substringAfter("://"))
    }

    fun handleAction(action: String) {
        var routeHandled = false
        // The quick-10 and exam-history shortcuts start DashboardActivity first so that it sits
        // beneath the target, and Back returns to it. The question-of-the-day shortcut starts
        // PracticeActivity alone.
        if (action == getString(R.string.action_quick_10)) {
            startActivity(DashboardActivity.createIntent(this))
            startActivity(LoadExamActivity.createIntent(this))

            routeHandled = true
        } else if (action == getString(R.string.action_qotd)) {
            val launchIntent = PracticeActivity.createIntent(this, true)
            startActivity(launchIntent)

            routeHandled = true
        } else if (action == getString(R.string.action_exam_history)) {
            startActivity(DashboardActivity.createIntent(this))
            startActivity(ExamHistoryActivity.createIntent(this))
            routeHandled = true
        }
        // An unrecognized action opens the dashboard, and openDashboard finishes this activity
        // itself.
        if (routeHandled) {
            finish()
        } else {
            openDashboard()
        }
    }

    fun openDashboard() {
        // A plain explicit intent with no extras, started with the same fade used for the
        // deep-link routes.
        val intent = Intent(this@LaunchActivity, DashboardActivity::class.java)
        startActivity(intent)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        finish()
    }
}
