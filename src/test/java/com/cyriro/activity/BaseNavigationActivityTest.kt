/*
 * Tests the dashboard's navigation drawer under Robolectric. Each test makes a user through Host,
 * starts DashboardActivity, clicks a drawer element and checks the intents read back from
 * Host.nextStarted(). The help test sets up Intercom for the user before the dashboard starts, so
 * the drawer can show the unread count.
 */
package com.cyriro.activity

import android.view.View
import android.widget.TextView
import com.cyriro.Host
import com.cyriro.R
import com.cyriro.util.IntercomHelper
import io.intercom.android.sdk.activities.IntercomMessengerActivity
import io.intercom.android.sdk.experimental.Intercom
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseNavigationActivityTest {

    @After
    fun tearDown() = Host.reset()

    /**
     * Matches the TextView by its exact text and returns that view's parent as the clickable row.
     * Returns null when no such text is found.
     */
    private fun rowTitled(view: View, title: CharSequence): View? =
            Host.find(view, TextView::class.java) { it.text.toString() == title.toString() }?.parent as View?

    @Test
    fun drawerHelpOpensTheHelpCentreAndUnreadMessagesShowTheBadge() {
        val user = Host.newUser()
        // As the launch does: Intercom for the user.
        IntercomHelper.initIntercom(Host.app, user).blockingAwait()
        val dashboard = Host.start(DashboardActivity::class.java)
        val help = dashboard.navigationView.menu.findItem(R.id.nav_help)
        // With no unread conversations the help badge is hidden. Setting the count to 2 and
        // settling must make it visible.
        assertEquals(View.GONE, help.actionView!!.visibility)
        Intercom.client().testSetUnreadConversationCount(2)
        Host.settle()
        assertEquals(View.VISIBLE, help.actionView!!.visibility)

        rowTitled(dashboard.navigationView, help.title!!)!!.performClick()
        Host.settle()
        // Reads every queued intent and keeps the last one, so launches made while the dashboard
        // started are skipped. last() throws if nothing was queued.
        val helpCentre = generateSequence { Host.nextStarted() }.last()
        assertEquals(IntercomMessengerActivity::class.java.name, helpCentre.component?.className)
        assertEquals(IntercomMessengerActivity.SCREEN_HELP_CENTER, helpCentre.getStringExtra(IntercomMessengerActivity.EXTRA_SCREEN))
        assertEquals(user.objectId + "-" + Host.app.cyriRo.getAppId(), helpCentre.getStringExtra(IntercomMessengerActivity.EXTRA_USER_ID))
    }

    @Test
    fun drawerHeaderDebugButtonOpensTheDebugScreen() {
        Host.newUser()
        val dashboard = Host.start(DashboardActivity::class.java)
        // Empties the queue, so the next read sees only what the debug button starts.
        while (Host.nextStarted() != null) Unit
        val button = dashboard.navigationView.getHeaderView(0).findViewById<View>(R.id.button_debug)
        assertEquals(View.VISIBLE, button.visibility)
        button.performClick()
        assertEquals(DebugActivity::class.java.name, Host.nextStarted()?.component?.className)
    }
}
