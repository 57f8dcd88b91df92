package com.cyriro

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cyriro.config.ExamConfig
import com.cyriro.model.ExamWithRecords
import com.cyriro.model2.AppUser
import com.cyriro.util.PremiumAccessHelper
import butterknife.internal.DebouncingOnClickListener
import com.evernote.android.job.Job
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobProxy
import com.evernote.android.job.util.JobCat
import com.evernote.android.job.v21.PlatformJobService
import com.parse.Parse
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread

/**
 * The host's part, shared by the start command and the tests: runs the main looper while the
 * app's background work posts to it, starts activities as the system does, and clears the static
 * state that Parse, android-job, EventBus and ButterKnife keep between Robolectric's per-test
 * applications. It also holds the steps the tests share: finding and clicking views, running a due
 * job, taking an exam and serving cloud content.
 */
object Host {

    /**
     * Robolectric makes a new application for each test, so read this each time rather than
     * keeping it past a test.
     */
    val app: App get() = RuntimeEnvironment.getApplication() as App

    /** Runs the main looper until it has been idle for a while (or the time is up). */
    fun settle(timeoutMs: Long = 20000) {
        // Counts idle checks in a row. Ten of them, 50 ms apart, means about half a second with
        // nothing posted. At the timeout this returns without failing.
        var quiet = 0
        val end = System.currentTimeMillis() + timeoutMs
        while (quiet < 10 && System.currentTimeMillis() < end) {
            val looper = shadowOf(Looper.getMainLooper())
            if (looper.isIdle) quiet++ else quiet = 0
            looper.idle()
            // The sleep lets background threads post their results before the next check.
            Thread.sleep(50)
        }
    }

    /** Runs the main looper until the condition holds; fails when it doesn't within the time. */
    fun waitFor(what: String, timeoutMs: Long = 20000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("Timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /** Runs the tag's pending job request on a worker thread while the main looper runs, as android-job's PlatformJobService does. */
    fun runJob(tag: String): Job.Result {
        // More than one request for the tag also fails, with the same message.
        val request = JobManager.instance().getAllJobRequestsForTag(tag).singleOrNull() ?: throw AssertionError("No $tag scheduled")
        val common = JobProxy.Common(Robolectric.setupService(PlatformJobService::class.java), JobCat("Host"), request.jobId)
        val result = AtomicReference<Job.Result>()
        // The job runs off the main thread so this thread can keep running the main looper the job
        // may post to. If the job throws, the result stays null and the wait fails after 90 s.
        thread { result.set(common.executeJobRequest(common.getPendingRequest(true, true)!!, null)) }
        waitFor("$tag to finish", 90000) { result.get() != null }
        return result.get()
    }

    /** Clicks the view and lets the app settle. */
    fun click(view: View) {
        view.performClick()
        settle()
    }

    fun click(activity: Activity, id: Int) = click(activity.findViewById<View>(id))

    fun <T : Activity> start(type: Class<T>, intent: Intent = Intent(app, type)): T {
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        settle()
        return activity
    }

    /** The next activity the app started, or null. */
    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    /** Waits until the app starts an activity of the type, and returns its intent. */
    fun started(type: Class<*>): Intent {
        var intent: Intent? = null
        // Each check takes the next started intent, so intents of other types are dropped while
        // waiting.
        waitFor(type.simpleName) { intent = nextStarted(); intent?.component?.className == type.name }
        return intent!!
    }

    /** The texts that show in the view and its children. */
    fun texts(view: View): List<String> = when {
        // Hidden views and all their children count as having no text. Blank texts are left out.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun rows(list: RecyclerView): List<View> = (0 until list.childCount).map { list.getChildAt(it) }

    /** The first view of the type in the view and its children (depth first) that matches, or null. */
    fun <T : View> find(view: View, type: Class<T>, match: (T) -> Boolean = { true }): T? = when {
        type.isInstance(view) && match(type.cast(view)) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), type, match) }.firstOrNull()
        else -> null
    }

    /**
     * Does what a first launch does for a user (through the app's own data layer): a new
     * anonymous user on the server, its metadata, and the shipped questions.
     */
    fun newUser(): AppUser {
        val dataStore = app.cyriRo
        // Each step blocks, so the user exists before its metadata and the questions are loaded.
        val user = dataStore.createUser().blockingGet()
        dataStore.fetchUserAppMetadata(user).blockingGet()
        dataStore.populateQuestions(app).blockingAwait()
        app.prefs.setSeenOnboarding(true)
        return user
    }

    /** Takes an exam as ExamActivity does: creates it, answers the first [correct] right and the rest wrong, stores it. */
    fun takeExam(count: Int, correct: Int, flagFirst: Boolean = false): ExamWithRecords {
        val dataStore = app.cyriRo
        val config = ExamConfig.fromMetadata(dataStore.getQuestionSetMetadata().blockingGet()).apply { questionCount = count }
        val exam = dataStore.createExam(config, PremiumAccessHelper.hasPremiumAccess()).blockingGet()
        val questions = dataStore.getQuestions().blockingGet().associateBy { it.serial }
        exam.questions.forEachIndexed { index, examQuestion ->
            val question = questions.getValue(examQuestion.questionId)
            // With count 5 and correct 3, questions 0 to 2 get the right answers and 3 to 4 the
            // first distractor. An empty answers list falls back to the single answer.
            examQuestion.answers = if (index < correct) (if (question.answers.isEmpty()) listOf(question.answer) else question.answers)
            else listOf(question.distractors.first())
            if (index == 0 && flagFirst) examQuestion.isFlagged = true
        }
        Thread.sleep(5)
        return dataStore.storeExam(exam.exam, exam.questions, PremiumAccessHelper.hasPremiumAccess()).blockingGet()
    }

    /** Serves a manifest listing [versions] from a folder of the test's own, as the content bucket. */
    fun content(vararg versions: String) {
        // A fresh folder on each call, so no earlier manifest shows. content("1", "2") writes
        // {"versions":[{"version":"1"},{"version":"2"}]}.
        val root = Files.createTempDirectory("s3").toFile()
        val folder = File(root, app.getString(R.string.content_bucket) + "/" + app.brandConfigHelper.brandName)
        folder.mkdirs()
        File(folder, "manifest.json").writeText(versions.joinToString(",", "{\"versions\":[", "]}") { "{\"version\":\"$it\"}" })
        System.setProperty("s3.root", root.path)
    }

    fun reset() {
        // Parse keeps its setup in statics. Destroying it lets the next test's application
        // initialize Parse again.
        Parse::class.java.getDeclaredMethod("destroy").apply { isAccessible = true }.invoke(null)
        // instance() throws when no JobManager was created, so a test that never made one skips
        // the destroy.
        runCatching { JobManager.instance() }.getOrNull()?.let {
            JobManager::class.java.getDeclaredMethod("destroy").apply { isAccessible = true }.invoke(it)
        }
        // The default bus still holds the subscribers of the test's activities, which would take later tests' events.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        // Also drops the cached subscriber method and event type lookups.
        EventBus.clearCaches()
        // A click that ends a test before the looper re-enables ButterKnife's clicks would block later ones.
        DebouncingOnClickListener::class.java.getDeclaredField("enabled").apply { isAccessible = true }.setBoolean(null, true)
    }
}
