/*
 * Drives the account screens end to end under Robolectric. Each test builds the first launch's
 * anonymous user through Host, starts an activity, fills and clicks its views, and runs the main
 * looper. It then checks the started intents, the activity's result, the visible texts and what
 * ParseQuery reads back from the server. The private helpers sign that user up with an email, read
 * a user by id, test for shown text and fill TextInputLayouts, and Host.reset runs after each
 * test.
 */
package com.cyriro.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.os.Looper
import android.provider.MediaStore
import android.support.v7.widget.RecyclerView
import android.support.design.widget.TextInputLayout
import android.widget.EditText
import android.widget.TextView
import com.cyriro.Host
import com.cyriro.Host.click
import com.cyriro.Host.texts
import com.cyriro.R
import com.cyriro.dialog.LoadingDialog
import com.cyriro.model2.AppUser
import com.cyriro.model2.UserAppMetadata
import com.parse.ParseFacebookUtils
import com.parse.ParseQuery
import com.parse.ParseTwitterUtils
import com.parse.ParseUser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The account screens: account choice, sign up, log in (email, Facebook, Twitter), reset, change email/password, profile. */
@RunWith(RobolectricTestRunner::class)
class AccountActivitiesTest {

    /**
     * Runs even when a test fails, so a failed test still leaves no static state for the next one.
     */
    @After
    fun tearDown() = Host.reset()

    /**
     * Every email account here signs up with this password, and the log-in and password-change
     * tests rely on it.
     */
    private val password = "secret-1"

    /**
     * System.nanoTime makes each call return a different address, so a sign-up here is not refused
     * as an email already in use.
     */
    private fun newEmail() = "user-${System.nanoTime()}@example.com"

    /** The first launch's anonymous user, then signed up on the server with an email (as SignUpActivity does). */
    private fun emailUser(email: String = newEmail()): AppUser {
        // Signs up the same user object Host.newUser made, with the address as both username and
        // email. signUp blocks until the server answers and throws if it refuses.
        val user = Host.newUser()
        user.username = email
        user.email = email
        user.setPassword(password)
        user.signUp()
        return user
    }

    /**
     * Fetches the user from the server by objectId with a blocking get, so assertions see what was
     * saved rather than the app's copy. It throws when no user has that id.
     */
    private fun serverUser(id: String): ParseUser = ParseQuery.getQuery<ParseUser>("_User").get(id)

    /**
     * An exact match against Host.texts, which skips hidden views and blank texts, so a hidden
     * message counts as not shown.
     */
    private fun shows(activity: Activity, text: String) = texts(activity.window.decorView).contains(text)

    /**
     * Each pair is a TextInputLayout id and the text for its edit field. The !! fails the test if
     * the layout has no EditText.
     */
    private fun fill(activity: Activity, vararg fields: Pair<Int, String>) =
            fields.forEach { (id, text) -> activity.findViewById<TextInputLayout>(id).editText!!.setText(text) }

    /**
     * Only going offline is acted on. Clearing the active network info makes the app see no
     * connection, and passing true leaves connectivity as it was.
     */
    private fun setOnline(online: Boolean) {
        val connectivity = Host.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (!online) shadowOf(connectivity).setActiveNetworkInfo(null)
    }

    // --- Account choice

    /** The manifest has several versions, so the first step after a tap asks which: the highest is picked. */
    private fun pickFirstVersion() {
        // The dialog appears only after the app has read the versions, so the looper runs until it
        // shows. The list is then searched for anywhere in the dialog's view tree.
        Host.waitFor("version choice") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val list = Host.find(ShadowAlertDialog.getLatestAlertDialog().window!!.decorView, RecyclerView::class.java)!!
        // Guards this helper's premise that a choice is offered, since fewer than two rows means
        // there is nothing to pick.
        assertTrue(list.adapter!!.itemCount > 1)
        // Clicks the first laid-out row, and the settle lets that tap's work reach the next
        // screen.
        list.getChildAt(0).performClick()
        Host.settle()
    }

    @Test
    fun continueWithoutLoggingInMarksVersionsCheckedAndOpensTheDashboard() {
        // Provides the current user and the user app metadata that the check at the end reads
        // back.
        Host.newUser()
        val activity = Host.start(LoginSignUpActivity::class.java, LoginSignUpActivity.newIntent(Host.app, false))
        click(activity, R.id.button_continue_without_logging_in)
        pickFirstVersion()
        // Host.nextStarted removes each intent it returns, so every pass looks at the next started
        // activity until the dashboard appears.
        Host.waitFor("dashboard") { Host.nextStarted()?.component?.className == DashboardActivity::class.java.name }
        val metadata = Host.app.cyriRo.userAppMetadata!!
        // The save may land after the dashboard starts, so the flag is read from the server again
        // until it is true.
        Host.waitFor("saved") { ParseQuery.getQuery<UserAppMetadata>("UserAppMetadata").get(metadata.objectId).examVersionsChecked }
        assertTrue(activity.isFinishing)
    }

    @Test
    fun accountChoiceOpensLoginAndSignUp() {
        Host.newUser()
        val activity = Host.start(LoginSignUpActivity::class.java, LoginSignUpActivity.newIntent(Host.app, false))
        click(activity, R.id.button_login)
        // Login opens at once, with no version choice, while sign up below first goes through
        // pickFirstVersion.
        assertEquals(LoginActivity::class.java.name, Host.nextStarted()?.component?.className)
        click(activity, R.id.button_sign_up)
        pickFirstVersion()
        Host.waitFor("sign up") { Host.nextStarted()?.component?.className == SignUpActivity::class.java.name }
    }

    // --- Sign up with email

    @Test
    fun signUpWithEmailSignsTheAnonymousUserUpOnTheServer() {
        val user = Host.newUser()
        val email = newEmail()
        val activity = Host.start(SignUpActivity::class.java, SignUpActivity.createIntent(Host.app, false, false))
        fill(activity, R.id.text_input_layout_email to email, R.id.text_input_layout_password to password)
        click(activity, R.id.button_login)
        // Finishing is the signal that sign-up completed, and the result code and server reads are
        // checked only after it.
        Host.waitFor("signed up") { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // Reading by the anonymous user's objectId shows the sign-up changed that user on the
        // server rather than adding one. The log-in below confirms the password.
        val onServer = serverUser(user.objectId)
        assertEquals(email, onServer.username)
        assertEquals(email, onServer.email)
        assertEquals(user.objectId, ParseUser.logIn(email, password).objectId)
    }

    @Test
    fun signUpShowsRequiredFieldsAndEmailInUse() {
        // Makes an account with a known email, logs it out and builds a fresh anonymous user, so
        // the later sign-up tries an address that is already taken.
        val taken = emailUser().email
        ParseUser.logOut()
        Host.newUser()
        val activity = Host.start(SignUpActivity::class.java, SignUpActivity.createIntent(Host.app, false, false))
        // The first click, with both fields empty, is checked for the required-field error on each
        // layout.
        click(activity, R.id.button_login)
        val required = Host.app.getString(R.string.required_field)
        assertEquals(required, activity.findViewById<TextInputLayout>(R.id.text_input_layout_email).error)
        assertEquals(required, activity.findViewById<TextInputLayout>(R.id.text_input_layout_password).error)
        fill(activity, R.id.text_input_layout_email to taken, R.id.text_input_layout_password to password)
        click(activity, R.id.button_login)
        val inUse = Host.app.getString(R.string.signup_error_email_in_use)
        // The in-use message comes back from the server, so the test waits for it, and the screen
        // must stay open afterwards.
        Host.waitFor("email in use") { shows(activity, inUse) }
        assertFalse(activity.isFinishing)
    }

    @Test
    fun backingOutOfTheLoginOpenedFromSignUpStaysOnSignUp() {
        Host.newUser()
        val signUp = Host.start(SignUpActivity::class.java, SignUpActivity.createIntent(Host.app, false, false))
        click(signUp, R.id.button_already_have_account)
        val login = Host.nextStarted()!!
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        // Hands a cancelled result for the login intent straight back to the sign-up screen, as if
        // the user backed out of login.
        shadowOf(signUp).receiveResult(login, Activity.RESULT_CANCELED, null)
        assertFalse(signUp.isFinishing)
    }

    // --- Facebook and Twitter

    private fun facebookSignIn(activity: Activity, id: String) {
        // Facebook sign-in is an activity start with ParseFacebookUtils.ACTION_LOGIN. The test
        // answers it with a result carrying the user id and a token built from it: id fb123 gives
        // token-fb123.
        click(activity, R.id.button_facebook)
        val login = Host.nextStarted()!!
        assertEquals(ParseFacebookUtils.ACTION_LOGIN, login.action)
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK,
                Intent().putExtra(ParseFacebookUtils.EXTRA_USER_ID, id).putExtra(ParseFacebookUtils.EXTRA_ACCESS_TOKEN, "token-$id"))
    }

    /** The social sign-up left the profile's name and picture on the server, and the profile shows the account type and the free status. */
    private fun assertSocialProfile(name: String, provider: String) {
        val user = Host.app.cyriRo.user!!
        // Polls the server until both the display name and the avatar file are present, since
        // either may be saved after the sign-up screen finishes.
        Host.waitFor("profile saved") { serverUser(user.objectId).let { it.getString("displayName") == name && it.getParseFile("avatarImageFile") != null } }
        val profile = Host.start(ProfileActivity::class.java)
        assertTrue(shows(profile, provider))
        assertTrue(shows(profile, Host.app.getString(R.string.limited_free_account)))
    }

    @Test
    fun facebookSignsUpWithTheNameAndPictureFromTheProfileCallsThenLogsIn() {
        Host.newUser()
        // A fresh id for each run, and the expected display name is built from it: fb123 gives
        // Facebook User fb123.
        val id = "fb${System.nanoTime()}"
        val signUp = Host.start(SignUpActivity::class.java, SignUpActivity.createIntent(Host.app, false, false))
        facebookSignIn(signUp, id)
        Host.waitFor("signed up") { signUp.isFinishing }
        val user = Host.app.cyriRo.user!!
        assertSocialProfile("Facebook User $id", "Facebook")
        // authData holds one map per provider, and the facebook entry's id must be the one passed
        // in the login result.
        assertEquals(id, (serverUser(user.objectId).getMap<Any>("authData")!!["facebook"] as Map<*, *>)["id"])

        // A second sign-in with the same id from the login screen must land on the same user, not
        // a new one, and keep the display name.
        val login = Host.start(LoginActivity::class.java, LoginActivity.createIntent(Host.app, false))
        facebookSignIn(login, id)
        Host.waitFor("logged in") { login.isFinishing }
        assertEquals(user.objectId, Host.app.cyriRo.user!!.objectId)
        Host.waitFor("name saved") { serverUser(user.objectId).getString("displayName") == "Facebook User $id" }
    }

    @Test
    fun twitterSignsUpWithTheNameAndPictureFromTheProfileCalls() {
        Host.newUser()
        val screenName = "tw${System.nanoTime()}"
        val activity = Host.start(SignUpActivity::class.java, SignUpActivity.createIntent(Host.app, false, false))
        click(activity, R.id.button_twitter)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The Twitter dialog takes a user id and a screen name through tagged fields. The id is
        // the screen name without its tw prefix, so tw123 gives 123.
        dialog.window!!.decorView.findViewWithTag<EditText>(ParseTwitterUtils.TAG_USER_ID).setText(screenName.removePrefix("tw"))
        dialog.window!!.decorView.findViewWithTag<EditText>(ParseTwitterUtils.TAG_SCREEN_NAME).setText(screenName)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.waitFor("signed up") { activity.isFinishing }
        val user = Host.app.cyriRo.user!!
        // The expected display name is the screen name with an at sign in front.
        assertSocialProfile("@$screenName", "Twitter")
        assertEquals(screenName, (serverUser(user.objectId).getMap<Any>("authData")!!["twitter"] as Map<*, *>)["screen_name"])
    }

    @Test
    fun socialLoginThatIsCancelledOrFailsClosesTheLoadingDialog() {
        Host.newUser()
        val login = Host.start(LoginActivity::class.java, LoginActivity.createIntent(Host.app, false))
        click(login, R.id.button_facebook)
        // Taken right after the click, while it shows, so its state can be checked once the
        // cancelled result closes it.
        val loading = ShadowDialog.getLatestDialog() as LoadingDialog
        shadowOf(login).receiveResult(Host.nextStarted()!!, Activity.RESULT_CANCELED, null)
        Host.settle()
        assertFalse(loading.isShowing)
        // Closed before its delayed entrance, it starts no endless pulse.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The logo's scale still at 1 after a second of looper time shows that no animation ran on
        // it.
        assertEquals(1f, loading.iconLogo.scaleX)

        click(login, R.id.button_twitter)
        // Signing in with no account given fails.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.waitFor("login error") { shows(login, Host.app.getString(R.string.login_error)) }
        // Checks every LoadingDialog ever shown, not only the latest, so one left open by either
        // attempt fails the test.
        assertTrue(ShadowDialog.getShownDialogs().filterIsInstance<LoadingDialog>().none { it.isShowing })
        assertFalse(login.isFinishing)
    }

    // --- Log in with email

    @Test
    fun loginWithEmailSwitchesToTheAccountAndReturnsToTheDashboard() {
        // The account is made and logged out first, so the device then holds a different anonymous
        // user that the log-in must replace.
        val account = emailUser()
        ParseUser.logOut()
        val device = Host.newUser()
        val activity = Host.start(LoginActivity::class.java, LoginActivity.createIntent(Host.app, false, true))
        fill(activity, R.id.text_input_layout_email to account.email, R.id.text_input_layout_password to password)
        click(activity, R.id.button_login)
        Host.waitFor("logged in") { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(DashboardActivity::class.java.name, Host.nextStarted()?.component?.className)
        assertEquals(account.objectId, Host.app.cyriRo.user!!.objectId)
        assertTrue(account.objectId != device.objectId)
        assertTrue(Host.app.cyriRo.userAppMetadata!!.launchedAppBefore)
        // The installation's user field must follow the switch to the logged-in account.
        assertEquals(account.objectId, com.parse.ParseInstallation.getCurrentInstallation().getParseUser("user")?.objectId)
    }

    @Test
    fun loginShowsRequiredFieldsWarningUnknownEmailAndWrongPassword() {
        val account = emailUser()
        val activity = Host.start(LoginActivity::class.java, LoginActivity.createIntent(Host.app, true))
        click(activity, R.id.button_login)
        assertEquals(Host.app.getString(R.string.required_field), activity.findViewById<TextInputLayout>(R.id.text_input_layout_email).error)
        // When validation fails, no warning dialog is shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        fill(activity, R.id.text_input_layout_email to "nobody-${System.nanoTime()}@example.com", R.id.text_input_layout_password to password)
        click(activity, R.id.button_login)
        // Opened with the close button, logging in first warns that the exam history is replaced.
        val warning = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(Host.app.getString(R.string.login_warning), shadowOf(warning).message)
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The unknown-email message is looked for only after the warning is accepted. A wrong
        // password for a real account gets the generic login error below.
        Host.waitFor("no user") { shows(activity, Host.app.getString(R.string.no_user_with_email)) }

        fill(activity, R.id.text_input_layout_email to account.email, R.id.text_input_layout_password to "wrong")
        click(activity, R.id.button_login)
        // Accepts the newest dialog before the wrong password is checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.waitFor("login error") { shows(activity, Host.app.getString(R.string.login_error)) }
        assertFalse(activity.isFinishing)
    }

    // --- Reset password

    @Test
    fun forgotPasswordAsksTheServerToSendTheResetMail() {
        val account = emailUser()
        val login = Host.start(LoginActivity::class.java, LoginActivity.createIntent(Host.app, false))
        fill(login, R.id.text_input_layout_email to account.email)
        click(login, R.id.button_forgot_password)
        val reset = Host.start(ResetPasswordActivity::class.java, Host.nextStarted()!!)
        // The email typed on the login screen travels to the reset screen in the intent, so the
        // reset field starts filled with it.
        assertEquals(account.email, reset.findViewById<TextInputLayout>(R.id.text_input_layout_email).editText!!.text.toString())
        click(reset, R.id.button_send_reset_link)
        Host.waitFor("sent") { reset.isFinishing }
        // reset_success is a format string. The account's email fills its placeholder, and the
        // toast must match the result exactly.
        assertEquals(Host.app.getString(R.string.reset_success).format(account.email), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun resetPasswordForAnUnknownEmailSaysSo() {
        Host.newUser()
        val email = "nobody-${System.nanoTime()}@example.com"
        // Built with the reset screen's own intent factory and prefilled with an address no
        // account has.
        val reset = Host.start(ResetPasswordActivity::class.java, ResetPasswordActivity.intentFactory.createIntent(Host.app, email))
        click(reset, R.id.button_send_reset_link)
        Host.waitFor("no user") { shows(reset, Host.app.getString(R.string.reset_failed_no_user).format(email)) }
        assertFalse(reset.isFinishing)
    }

    // --- Change email and password

    private fun save(activity: Activity) {
        // Save is a toolbar menu action rather than a button, so it is triggered through the
        // toolbar's menu.
        activity.findViewById<android.support.v7.widget.Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_save, 0)
        Host.settle()
    }

    @Test
    fun changeEmailSavesTheNewEmailOnTheServer() {
        val account = emailUser()
        val email = newEmail()
        val activity = Host.start(ChangeEmailActivity::class.java)
        // The confirmation differs from the new email only in letter case, and that must count as
        // a mismatch, so the comparison is case-sensitive.
        fill(activity, R.id.text_new_email to email, R.id.text_confirm_new_email to email.uppercase())
        save(activity)
        assertTrue(shows(activity, "Email addresses do not match"))
        fill(activity, R.id.text_confirm_new_email to email)
        save(activity)
        Host.waitFor("saved") { activity.isFinishing }
        assertEquals(email, serverUser(account.objectId).email)
        // Logging in with the new email shows the change reached the server under the same
        // objectId.
        assertEquals(account.objectId, ParseUser.logIn(email, password).objectId)
    }

    @Test
    fun changePasswordLetsTheNewPasswordLogIn() {
        val account = emailUser()
        val activity = Host.start(ChangePasswordActivity::class.java)
        // The new password and its confirmation differ by one character, so the mismatch check is
        // hit first.
        fill(activity, R.id.text_current_password to password, R.id.text_new_password to "new-pass-2", R.id.text_confirm_new_password to "new-pass-3")
        save(activity)
        assertTrue(shows(activity, "Passwords do not match"))
        fill(activity, R.id.text_confirm_new_password to "new-pass-2")
        save(activity)
        Host.waitFor("saved") { activity.isFinishing }
        ParseUser.logOut()
        // Logging in by username with the new password shows the server took the change.
        assertEquals(account.objectId, ParseUser.logIn(account.username, "new-pass-2").objectId)
    }

    @Test
    fun changeEmailAndPasswordNeedAConnection() {
        emailUser()
        // From here the connectivity manager reports no active network for the rest of the test.
        setOnline(false)
        val email = Host.start(ChangeEmailActivity::class.java)
        save(email)
        // Saving the empty email form shows both the required-field error and the offline message,
        // so the offline check does not wait for valid input.
        assertEquals(Host.app.getString(R.string.required_field), email.findViewById<TextInputLayout>(R.id.text_new_email).error)
        assertTrue(shows(email, Host.app.getString(R.string.no_internet_error)))
        val pw = Host.start(ChangePasswordActivity::class.java)
        // Matching passwords leave the missing connection as the reason the save is refused.
        fill(pw, R.id.text_current_password to password, R.id.text_new_password to "x", R.id.text_confirm_new_password to "x")
        save(pw)
        assertTrue(shows(pw, Host.app.getString(R.string.no_internet_error)))
        assertFalse(email.isFinishing || pw.isFinishing)
    }

    // --- Profile

    @Test
    fun profileShowsTheAccountAndAddsAndDeletesAPhoto() {
        val account = emailUser()
        val activity = Host.start(ProfileActivity::class.java)
        assertTrue(shows(activity, Host.app.getString(R.string.limited_free_account)))
        assertTrue(shows(activity, "Email"))
        assertTrue(shows(activity, account.email))
        click(activity, R.id.profileRelativeLayout)
        val options = ShadowAlertDialog.getLatestAlertDialog()
        // The option indexes follow the order of the dialog's items, so reordering those items
        // breaks both clicks.
        shadowOf(options).clickOnItem(1) // take photo
        val camera = Host.nextStarted()!!
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        // An 8 by 8 bitmap in the data extra is returned as the camera result.
        val photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, Intent().putExtra("data", photo))
        // The upload is checked on the server, where the avatar file appears once the save
        // completes.
        Host.waitFor("photo saved") { serverUser(account.objectId).getParseFile("avatarImageFile") != null }

        click(activity, R.id.profileRelativeLayout)
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2) // delete
        Host.waitFor("photo deleted") { serverUser(account.objectId).getParseFile("avatarImageFile") == null }
    }

    @Test
    fun logoutLogsTheUserOutAndShowsTheAccountChoice() {
        val account = emailUser()
        val activity = Host.start(ProfileActivity::class.java)
        click(activity, R.id.button_logout_create_account)
        // Accepts the confirmation dialog that the logout button opens.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.waitFor("account choice") { Host.nextStarted()?.component?.className == LoginSignUpActivity::class.java.name }
        // After logout there is still a current user, but a different one, so logging out leaves
        // the app with a new user rather than none.
        val current = ParseUser.getCurrentUser()
        assertNotNull(current)
        assertTrue(current.objectId != account.objectId)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anAnonymousProfileOffersToCreateAnAccount() {
        Host.newUser()
        val activity = Host.start(ProfileActivity::class.java)
        click(activity, R.id.button_sign_up)
        assertEquals(SignUpActivity::class.java.name, Host.nextStarted()?.component?.className)
    }

    // --- Drawer header

    @Test
    fun drawerHeaderShowsTheNameAndOpensProfileOrAccountChoice() {
        Host.newUser()
        for (named in listOf(false, true)) {
            // On the second pass the current user is signed up with a display name, which the
            // header must then show in place of the login prompt.
            if (named) Host.app.cyriRo.user!!.apply { displayName = "Ada Lovelace"; username = newEmail(); setPassword(password) }.signUp()
            val dashboard = Host.start(DashboardActivity::class.java)
            val header = dashboard.findViewById<android.support.design.widget.NavigationView>(R.id.navigation_view).getHeaderView(0)
            // Empties the queue of started activities, so the check after the header tap sees only
            // what that tap started.
            while (Host.nextStarted() != null) Unit
            header.performClick()
            Host.settle()
            if (named) {
                assertEquals("Ada Lovelace", header.findViewById<TextView>(R.id.text_login).text.toString())
                assertEquals(ProfileActivity::class.java.name, Host.nextStarted()?.component?.className)
            } else {
                assertEquals(Host.app.getString(R.string.login_create_account), header.findViewById<TextView>(R.id.text_login).text.toString())
                assertEquals(LoginSignUpActivity::class.java.name, Host.nextStarted()?.component?.className)
            }
        }
    }
}
