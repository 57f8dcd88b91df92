/*
 * Base activity for screens reached from the side navigation drawer. It binds the drawer and its
 * header, and routes menu taps between the dashboard, practice and exam readiness screens. It also
 * keeps the login label, the menu item action views and the toolbar badge dot in step with event
 * bus events. It registers with EventBusHelper in onCreate and unregisters in onDestroy, but views
 * are bound only in onPostCreate, so the event handlers rely on onPostCreate having run.
 * Subclasses call setupToolbar to install the badged menu icon, and onPostCreate throws for any
 * subclass other than DashboardActivity, PracticeActivity or ExamReadinessActivity.
 */
package com.cyriro.activity

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.NavigationView
import android.support.v4.content.ContextCompat
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.parse.ParseUser
import com.cyriro.App
import com.cyriro.R
import com.cyriro.model2.AppUser
import com.cyriro.extensions.getDisplayName
import com.cyriro.extensions.isAnonymousUser
import com.cyriro.util.EventBusHelper
import com.cyriro.util.PremiumAccessHelper
import com.cyriro.versioning.ItemCount
import com.cyriro.versioning.UpdateListener
import com.cyriro.versioning.UpdateResult
import com.cyriro.versioning.UpdateStatus
import com.lanvivex.badge.BadgeDotDrawable
import com.lanvivex.badge.BadgeDrawableFactory
import io.intercom.android.sdk.experimental.Intercom
import org.greenrobot.eventbus.Subscribe

abstract class BaseNavigationActivity : BaseActivity() {
    @BindView(R.id.drawerLayout)
    lateinit var drawerLayout: DrawerLayout
    @BindView(R.id.navigationView)
    lateinit var navigationView: NavigationView
    private lateinit var textLogin: TextView
    /**
     * Set only by setupToolbar, so it stays null, and badge updates are skipped, in subclasses
     * that never call it.
     */
    private var navBadge: BadgeDotDrawable? = null

    /**
     * This handler and the next ignore the event's contents and re-read the current user from
     * App.instance to refresh the header label.
     */
    @Subscribe
    fun onNavigationSignInEvent(event: UpdateStatus) {
        updateLoginText(App.instance.cyriRo.user)
    }

    @Subscribe
    fun onNavigationSignUpEvent(event: UpdateListener) {
        updateLoginText(App.instance.cyriRo.user)
    }

    /**
     * Any UpdateResult hides the settings item's action view, whatever the event holds.
     */
    @Subscribe
    fun onEvent(event: UpdateResult) {
        setNavItemActionVisible(false, R.id.nav_settings)
    }

    /**
     * A positive count, for example 3, shows both the help item's action view and the toolbar dot;
     * 0 hides both.
     */
    @Subscribe
    fun onEvent(event: ItemCount) {
        setNavItemActionVisible(event.count > 0, R.id.nav_help)
        navBadge?.setDotVisible(event.count > 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusHelper.registerSubscriber(this)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        ButterKnife.bind(this)

        // update text on exam readiness depending on which brand we're using
        navigationView.menu.findItem(R.id.nav_exam_readiness)?.let {
            it.title = getString(if (App.instance.brandConfigHelper.isSubjectFocus) R.string.nav_subject_focus else R.string.nav_exam_readiness)
        }

        val header = navigationView.getHeaderView(0)
        val logo = header.findViewById<ImageView>(R.id.logo)
        if (App.instance.brandConfigHelper.isSubjectFocus) {
            logo.setImageResource(R.drawable.logo_text)
        } else {
            logo.setImageResource(R.drawable.logo_icon)
        }

        textLogin = header.findViewById(R.id.text_login)
        header.findViewById<View>(R.id.button_debug).setOnClickListener { startActivity(Intent(this, DebugActivity::class.java)) }
        // Tapping the header sends anonymous users to login/sign-up and everyone else to their
        // profile, closing the drawer either way; the cast requires currentUser to be a ParseUser.
        header.setOnClickListener {
            val currentUser = currentUser as ParseUser
            if (isAnonymousUser(currentUser)) {
                closeDrawer()
                val intent = LoginSignUpActivity.newIntent(this@BaseNavigationActivity, afterLaunch = true)
                startActivity(intent)
            } else {
                closeDrawer()
                val intent = ProfileActivity.createIntent(this@BaseNavigationActivity)
                startActivity(intent)
            }
        }

        updateLoginText(App.instance.cyriRo.user)

        // For the three main screens the target is started and, unless it is this very screen,
        // this activity finishes, so one main screen replaces another; re-selecting the current
        // screen only closes the drawer. Settings and help open on top without finishing.
        // Returning false for any other id leaves the item unselected.
        navigationView.setNavigationItemSelectedListener {
            closeDrawer()
            when (it.itemId) {
                R.id.nav_dashboard -> {
                    goToDashboard()
                    if (this !is DashboardActivity) {
                        finish()
                    }
                }
                R.id.nav_practice -> {
                    goToPractice()
                    if (this !is PracticeActivity) {
                        finish()
                    }
                }
                R.id.nav_exam_readiness -> {
                    goToExamReadiness()
                    if (this !is ExamReadinessActivity) {
                        finish()
                    }
                }
                R.id.nav_settings -> {
                    goToSettings()
                }
                R.id.nav_help -> {
                    Intercom.client().displayHelpCenter()
                }
                else -> {
                    return@setNavigationItemSelectedListener false
                }
            }
            return@setNavigationItemSelectedListener true
        }

        // Initial action-view states come from Intercom's unread count and stored preferences;
        // later changes arrive through the event handlers above.
        val intercom = Intercom.client()
        setNavItemActionVisible(intercom.getUnreadConversationCount() > 0, R.id.nav_help)

        setNavItemActionVisible(prefs.showNewResetSetting(), R.id.nav_settings)
        setNavItemActionVisible(prefs.showExamReadinessNewInNav(), R.id.nav_exam_readiness)
        // The practice action view shows only for a non-free user who also has premium access.
        setNavItemActionVisible(!prefs.isFreeUser && PremiumAccessHelper.hasPremiumAccess(), R.id.nav_practice)
        // Marks the current screen as checked; a new subclass without a branch here fails as soon
        // as it is created.
        if (this is DashboardActivity) {
            navigationView.setCheckedItem(R.id.nav_dashboard)
        } else if (this is PracticeActivity) {
            navigationView.setCheckedItem(R.id.nav_practice)
        } else if (this is ExamReadinessActivity) {
            navigationView.setCheckedItem(R.id.nav_exam_readiness)
        } else {
            throw IllegalStateException("you need to add the activity's selected icon here")
        }
    }

    /**
     * Back first closes an open drawer and leaves the activity only when the drawer is already
     * closed.
     */
    override fun onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeDrawer()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        EventBusHelper.unregisterSubscriber(this)
        super.onDestroy()
    }

    /**
     * Null or anonymous users get the login/create-account prompt, and signed-in users see their
     * display name; textLogin must already be assigned in onPostCreate.
     */
    private fun updateLoginText(user: AppUser?) {
        if (user != null && !isAnonymousUser(user)) {
            textLogin.text = user.getDisplayName()
        } else {
            textLogin.setText(R.string.login_create_account)
        }
    }

    private fun goToDashboard() {
        if (this !is DashboardActivity) {
            startActivity(DashboardActivity.createIntent(this))
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
    }

    private fun goToPractice() {
        if (this !is PracticeActivity) {
            // The flag given to PracticeActivity is the inverse of premium access, checked at tap
            // time.
            val showOtd = !PremiumAccessHelper.hasPremiumAccess()
            startActivity(PracticeActivity.createIntent(this, showOtd))
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
    }

    private fun goToExamReadiness() {
        if (this !is ExamReadinessActivity) {
            startActivity(ExamReadinessActivity.newIntent(this))
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
    }

    private fun goToSettings() {
        startActivity(Intent(this, SettingsActivity::class.java))
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    protected fun openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START)
    }

    protected fun closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START)
    }

    /**
     * The item with this id must exist and have an action view; GONE rather than INVISIBLE so the
     * hidden view takes no space.
     */
    protected fun setNavItemActionVisible(visible: Boolean, navigationItem: Int) {
        val item = navigationView.menu.findItem(navigationItem)
        val actionView = item.actionView
        actionView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Replaces the toolbar's navigation icon with the factory's layered drawable and keeps its
     * badge part in navBadge so the ItemCount handler can toggle the dot; the dot starts visible
     * when Intercom has unread conversations.
     */
    protected fun setupToolbar(toolbar: Toolbar) = with(BadgeDrawableFactory.create(this@BaseNavigationActivity, R.drawable.ic_menu_white_24dp)){
        toolbar.navigationIcon = layerDrawable
        this@BaseNavigationActivity.navBadge = badgeDrawable
        badgeDrawable.setDotVisible(Intercom.client().getUnreadConversationCount() > 0)
        badgeDrawable.setDotColor(ContextCompat.getColor(this@BaseNavigationActivity, R.color.booger))
    }
}
