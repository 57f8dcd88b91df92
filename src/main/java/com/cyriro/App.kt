/*
 * Prepares the process when it starts: onCreate publishes the instance, turns on logging,
 * registers the Parse subclasses and initializes Parse, then builds the app-wide helpers that
 * other code reaches through App.instance. Those helpers, like instance itself, are lateinit and
 * exist only after onCreate has run. The class also keeps a map that screens use to hand objects
 * to each other in memory, and two helpers that run Rx sources on the io scheduler only for their
 * logged outcome.
 */
package com.cyriro

import android.app.Application
import com.cyriro.analytics.AnalyticsTracker
import com.cyriro.inprogress.AppPreferences
import com.cyriro.inprogress.InProgressExam
import com.cyriro.inprogress.InProgressExamQuestion
import com.cyriro.jobs.AppJobCreator
import com.cyriro.model2.AnswerRecord
import com.cyriro.model2.AppUser
import com.cyriro.model2.DataStore
import com.cyriro.model2.Exam
import com.cyriro.model2.ExamHistory
import com.cyriro.model2.Question
import com.cyriro.model2.QuestionMetrics
import com.cyriro.model2.QuestionSetMetadata
import com.cyriro.model2.UserAppMetadata
import com.cyriro.update.CloudContentUpdater
import com.cyriro.util.BrandConfig
import com.cyriro.util.CrashlyticsLogger
import com.cyriro.util.WyzantHelper
import com.evernote.android.job.JobManager
import com.parse.Parse
import com.parse.ParseObject
import com.parse.ParseTwitterUtils
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * The application: sets up Parse (server from the parse_* string settings, local datastore on),
 * the jobs and logging, and holds the app-wide helpers.
 */
class App : Application() {

    companion object {
        /**
         * Reading it before onCreate has run throws UninitializedPropertyAccessException; only
         * this class can assign it.
         */
        lateinit var instance: App
            private set
    }

    /**
     * Each helper below is assigned once in onCreate; touching one earlier throws.
     */
    lateinit var cyriRo: DataStore
    lateinit var prefs: AppPreferences
    lateinit var brandConfigHelper: BrandConfig
    lateinit var analytics: AnalyticsTracker
    lateinit var versionChecker: CloudContentUpdater
    lateinit var wyzantHelper: WyzantHelper
    var sessionExpired = false

    /**
     * Objects handed from one screen to the next in memory; popExtra removes what it returns.
     */
    private val extras = HashMap<String, Any?>()

    override fun onCreate() {
        super.onCreate()
        // Set first, so anything later in onCreate that goes through App.instance already finds
        // it.
        instance = this
        Timber.plant(Timber.DebugTree())
        CrashlyticsLogger.enable()

        // Subclasses must be registered before Parse.initialize, so that queries and fetches for
        // these class names come back as the typed classes.
        ParseObject.registerSubclass(Question::class.java)
        ParseObject.registerSubclass(AnswerRecord::class.java)
        ParseObject.registerSubclass(Exam::class.java)
        ParseObject.registerSubclass(ExamHistory::class.java)
        ParseObject.registerSubclass(InProgressExam::class.java)
        ParseObject.registerSubclass(InProgressExamQuestion::class.java)
        ParseObject.registerSubclass(QuestionMetrics::class.java)
        ParseObject.registerSubclass(UserAppMetadata::class.java)
        ParseObject.registerSubclass(QuestionSetMetadata::class.java)
        ParseObject.registerSubclass(AppUser::class.java)
        // The local datastore is what lets pin and fromPin calls work.
        Parse.initialize(Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url))
                .enableLocalDataStore()
                .build())
        ParseTwitterUtils.initialize(getString(R.string.twitter_consumer_key), getString(R.string.twitter_consumer_secret))

        prefs = AppPreferences(this)
        brandConfigHelper = BrandConfig.load(this)
        analytics = AnalyticsTracker.createTracker(this, null)
        versionChecker = CloudContentUpdater.create(this, brandConfigHelper)
        // A config with no brand name passes an empty string.
        wyzantHelper = WyzantHelper(brandConfigHelper.brandName ?: "", getString(R.string.app_name))
        cyriRo = DataStore()
        JobManager.create(this).addJobCreator(AppJobCreator())
    }

    fun putExtra(key: String, value: Any?) {
        extras[key] = value
    }

    /**
     * Each value can be popped once; a second pop, an unknown key and a stored null all give null.
     */
    fun popExtra(key: String): Any? = extras.remove(key)

    /**
     * Runs the Single in the background for its side effects only, logging the outcome.
     */
    fun subscribeSingle(single: Single<*>, message: String) {
        // The Disposable is dropped, so the work cannot be cancelled and its value is ignored; an
        // error goes to the logging consumer rather than being thrown.
        single.subscribeOn(Schedulers.io())
                .subscribe({ Timber.d(message) }, { Timber.e(it, "Failed: %s", message) })
    }

    fun subscribeCompletable(completable: Completable, message: String = "Completed") {
        completable.subscribeOn(Schedulers.io())
                .subscribe({ Timber.d(message) }, { Timber.e(it, "Failed: %s", message) })
    }
}
