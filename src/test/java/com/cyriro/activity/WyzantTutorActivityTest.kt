/*
 * Robolectric tests that drive the tutor feature end to end through Host. They cover the
 * availability status that launch prefetches and the readiness screen that follows it, the tutor
 * list with its refresh and profile tap, the empty list, half-star rounding, and the contact
 * form's validation, sending and server-error paths. Each test first creates a user with
 * Host.newUser(), swaps in a different WyzantHelper where it needs one, and reads screens as flat
 * text lists through Host.texts. The private helpers at the bottom walk view trees, read a private
 * field by reflection and drain started intents.
 */
package com.cyriro.activity

import android.app.Activity
import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.cyriro.Host
import com.cyriro.Host.texts
import com.cyriro.R
import com.cyriro.model.WyzantTutor
import com.cyriro.util.WyzantHelper
import com.cyriro.util.WyzantHelper.WyzantStatus
import com.cyriro.view.WyzantStarLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WyzantTutorActivityTest {

    /**
     * JUnit runs this after every test, whether it passed or failed, so Host.reset always sees the
     * state a test leaves behind, such as a replaced wyzantHelper.
     */
    @After
    fun tearDown() = Host.reset()

    @Test
    fun launchPrefetchCachesAvailabilityAndTheReadinessScreenFollowsIt() {
        Host.newUser()
        Host.start(LaunchActivity::class.java)
        val helper = Host.app.wyzantHelper
        // The test polls the helper's private cached field instead of calling
        // checkTutorsAvailable. This proves that the launch itself stored AVAILABLE before the
        // readiness screen reads it.
        Host.waitFor("cached tutor status") { cachedStatus(helper) == WyzantStatus.AVAILABLE }
        val readiness = Host.start(ExamReadinessActivity::class.java)
        Host.waitFor("tutor block") { readiness.findViewById<View>(R.id.root_find_tutor).visibility == View.VISIBLE }
        // The click only records an intent, and the readiness screen's own start may still sit
        // ahead of it in the queue. That is why startedAfter skips those entries before comparing.
        readiness.findViewById<View>(R.id.button_find_your_tutor).performClick()
        assertEquals(WyzantTutorActivity::class.java.name, startedAfter(ExamReadinessActivity::class.java))

        // The helper is rebuilt with the tutor-less account. The blocking check first confirms the
        // server answers UNAVAILABLE, so a failure to hide the block below points at the screen
        // and not the data.
        Host.app.wyzantHelper = WyzantHelper("cyriro-no-tutors", "Cyriro")
        assertEquals(WyzantStatus.UNAVAILABLE, Host.app.wyzantHelper.checkTutorsAvailable().blockingGet())
        val without = Host.start(ExamReadinessActivity::class.java)
        Host.waitFor("tutor block hidden") { without.findViewById<View>(R.id.root_find_tutor).visibility == View.GONE }
    }

    @Test
    fun tutorListShowsTheServersTutorsRefreshesAndOpensAProfile() {
        Host.newUser()
        val activity = Host.start(WyzantTutorActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // If the wait times out, runCatching turns the timeout into an AssertionError that carries
        // every text on screen and keeps the original failure as its cause.
        runCatching { Host.waitFor("tutors") { list.adapter!!.itemCount == 3 } }
                .onFailure { throw AssertionError("no tutors; screen: " + texts(activity.window.decorView), it) }
        val shown = texts(list)
        assertTrue(shown.containsAll(listOf("Dana K.", "Certified teacher, 12 years of exam preparation", "Austin, TX", "Marcus L.", "Denver, CO")))
        assertFalse("a tutor without subjects is left out", shown.contains("Priya S."))
        // This counts the visible star images inside each star layout of each row. The result [5,
        // 5] means exactly two rows carry a star layout and both show five stars.
        val stars = Host.rows(list)
                .flatMap { row -> findAll(row, WyzantStarLayout::class.java) }
                .map { star -> findAll(star, ImageView::class.java).count { it.visibility == View.VISIBLE } }
        assertEquals(listOf(5, 5), stars)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.emptyWyzantTextView).visibility)

        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        // The wait needs both the spinner stopped and the count back at three, so a refresh that
        // empties the list without refilling it fails here.
        refresh.performRefresh()
        Host.waitFor("refetched") { !refresh.isRefreshing && list.adapter!!.itemCount == 3 }

        // The tap only records an intent. The detail screen is then started from that same intent,
        // so it renders whatever extras the list put in it.
        list.getChildAt(1).performClick()
        val profile = Host.nextStarted()!!
        assertEquals(WyzantTutorDetailActivity::class.java.name, profile.component!!.className)
        val detail = Host.start(WyzantTutorDetailActivity::class.java, profile)
        val detailTexts = texts(detail.findViewById(R.id.recyclerView))
        assertTrue(detailTexts.containsAll(listOf("Dana K.", "Teacher Certification", "Test Prep",
                "Contact Dana K.", "View full profile on Wyzant", "\$55")))
        assertFalse("a rated tutor", detailTexts.contains(Host.app.getString(R.string.no_ratings)))
    }

    @Test
    fun noTutorsShowsTheEmptyText() {
        Host.newUser()
        Host.app.wyzantHelper = WyzantHelper("cyriro-no-tutors", "Cyriro")
        val activity = Host.start(WyzantTutorActivity::class.java)
        Host.waitFor("empty text") { activity.findViewById<View>(R.id.emptyWyzantTextView).visibility == View.VISIBLE }
        // With no tutors the adapter still reports one item while the empty text is visible.
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }

    @Test
    fun adjustedRatingRoundsToTheNearestHalfStarBelowOneToo() {
        // A bare tutor with only its rating set keeps every assertion about the rating alone.
        fun adjusted(rating: Double) = WyzantTutor().apply { this.rating = rating }.adjustedRating()
        assertEquals(0.0, adjusted(0.1), 0.0)
        assertEquals(0.5, adjusted(0.4), 0.0)
        assertEquals(1.0, adjusted(0.8), 0.0)
        assertEquals(4.5, adjusted(4.6), 0.0)
    }

    @Test
    fun contactFormChecksEachFieldInOrderSendsAndTheProfileConfirms() {
        Host.newUser()
        // The name and email are set on the current user before the form opens, and the three
        // asserts below expect the form to be pre-filled from them.
        Host.app.cyriRo.user!!.apply { firstName = "Ann"; lastName = "Lee"; email = "ann@example.com" }
        val tutor = Host.app.wyzantHelper.fetchTutors().blockingGet().first()
        val detail = Host.start(WyzantTutorDetailActivity::class.java, WyzantTutorDetailActivity.newIntent(Host.app, tutor))
        findAll(detail.findViewById(R.id.recyclerView), TextView::class.java).first { it.text == "Contact Dana K." }.performClick()
        val contactIntent = Host.nextStarted()!!
        val form = Host.start(WyzantContactTutorActivity::class.java, contactIntent)
        assertEquals("Ann", field(form, R.id.first_name_edit_text).text.toString())
        assertEquals("Lee", field(form, R.id.last_name_edit_text).text.toString())
        assertEquals("ann@example.com", field(form, R.id.email_address_edit_text).text.toString())

        val checks = listOf(
                R.id.first_name_edit_text to "First name field required. Please update it and try again.",
                R.id.last_name_edit_text to "Last name field required. Please update it and try again.",
                R.id.email_address_edit_text to "A valid email address is required. Please update it and try again.",
                R.id.zip_code_edit_text to "A valid zip code is required. Please update it and try again.")
        // The zip is made invalid before the loop and never restored inside it. So once the other
        // fields are put back, the last pass has only the zip left to fail on.
        field(form, R.id.zip_code_edit_text).setText("1234")
        // Each pass breaks one field (a blank for the names, a partial address for the email),
        // submits, expects that field's message, and then puts the field back, so later passes
        // start from valid earlier fields.
        for ((id, message) in checks) {
            val kept = field(form, id).text.toString()
            if (id != R.id.zip_code_edit_text) field(form, id).setText(if (id == R.id.email_address_edit_text) "ann@" else " ")
            submit(form)
            assertTrue(message, texts(form.window.decorView).contains(message))
            if (id != R.id.zip_code_edit_text) field(form, id).setText(kept)
        }
        // None of the failing submits may close the form.
        assertFalse(form.isFinishing)

        field(form, R.id.zip_code_edit_text).setText("78701")
        submit(form)
        // The form must finish with RESULT_OK. Robolectric does not hand that result to the detail
        // screen by itself, so receiveResult delivers it with the same intent that started the
        // form.
        Host.waitFor("sent") { form.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
        shadowOf(detail).receiveResult(contactIntent, Activity.RESULT_OK, null)
        Host.settle()
        assertTrue(texts(detail.window.decorView).contains("Your message has been sent to the tutor."))
    }

    @Test
    fun contactServerErrorShowsItsMessage() {
        Host.newUser()
        // The test expects id 999 to match no tutor, so the form must show the server's own
        // message and stay open.
        val unknown = WyzantTutor().apply { id = 999; name = "Ghost" }
        val form = Host.start(WyzantContactTutorActivity::class.java, WyzantContactTutorActivity.newIntent(Host.app, unknown))
        field(form, R.id.first_name_edit_text).setText("Ann")
        field(form, R.id.last_name_edit_text).setText("Lee")
        field(form, R.id.email_address_edit_text).setText("ann@example.com")
        field(form, R.id.zip_code_edit_text).setText("78701")
        submit(form)
        runCatching { Host.waitFor("server error") { texts(form.window.decorView).contains("No tutor found with id 999.") } }
                .onFailure { throw AssertionError("screen: " + texts(form.window.decorView), it) }
        assertFalse(form.isFinishing)
    }

    /**
     * This reads the helper's private status field by reflection. If the field is renamed,
     * getDeclaredField throws NoSuchFieldException and the wait fails with it.
     */
    private fun cachedStatus(helper: WyzantHelper) =
            WyzantHelper::class.java.getDeclaredField("status").apply { isAccessible = true }.get(helper)

    /**
     * The method takes started intents one by one, skips those aimed at the given class, and
     * returns the class name of the first other one, or null once the queue is empty.
     */
    private fun startedAfter(type: Class<*>): String? {
        var intent: Intent? = Host.nextStarted()
        while (intent != null && intent.component?.className == type.name) intent = Host.nextStarted()
        return intent?.component?.className
    }

    /**
     * The helper clicks send and then settles through Host before callers read the form's text or
     * finishing state.
     */
    private fun submit(form: Activity) {
        form.findViewById<View>(R.id.contact_button).performClick()
        Host.settle()
    }

    private fun field(activity: Activity, id: Int) = activity.findViewById<EditText>(id)

    /**
     * The search is depth first. It adds the view itself if it is an instance of type, then each
     * child's subtree in child order, and the recursion ends at views that are not ViewGroups.
     */
    private fun <T : View> findAll(view: View, type: Class<T>): List<T> =
            (if (type.isInstance(view)) listOf(type.cast(view)) else emptyList()) +
                    (if (view is ViewGroup) (0 until view.childCount).flatMap { findAll(view.getChildAt(it), type) } else emptyList())}
