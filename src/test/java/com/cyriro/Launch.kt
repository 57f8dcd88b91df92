package com.cyriro

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.cyriro.activity.LaunchActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The host's part of a start: creates the app, starts LaunchActivity (or the activity named by
 * -Dlaunch.activity) with the optional -Dlaunch.action or -Dlaunch.link, as a new or (with
 * -Dlaunch.returning=true) a returning user, runs the main looper
 * until the app settles, and prints each screen that shows: its activity and visible texts.
 * Run it with the README's start command; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner::class)
class Launch {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // A device reports an id of its own.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f3a9c2e71b04d68")
        // A name starting with "." is taken under com.cyriro.activity, so ".DashboardActivity"
        // becomes com.cyriro.activity.DashboardActivity. Any other name is used whole, in the
        // app's package.
        val name = System.getProperty("launch.activity")
        var intent: Intent? = Intent(Intent.ACTION_MAIN).setComponent(
                if (name.isNullOrEmpty()) ComponentName(app, LaunchActivity::class.java)
                else ComponentName(app.packageName, if (name.startsWith(".")) "com.cyriro.activity$name" else name))
        System.getProperty("launch.action")?.takeIf { it.isNotEmpty() }?.let { intent!!.action = it }
        // This runs after the action line, so a link always wins: it sets ACTION_VIEW and drops
        // any -Dlaunch.action.
        System.getProperty("launch.link")?.takeIf { it.isNotEmpty() }?.let { intent!!.action = Intent.ACTION_VIEW; intent!!.data = Uri.parse(it) }
        // A returning user: the first launch's user, metadata and questions, and onboarding seen.
        if (java.lang.Boolean.getBoolean("launch.returning")) Host.newUser()
        var screens = 0
        // The loop stops after launch.screens screens (default 4, so screens 0 to 3) or when a
        // screen starts nothing.
        while (intent != null && screens++ < Integer.getInteger("launch.screens", 4)) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<out Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            Host.settle(Integer.getInteger("launch.wait", 20000).toLong())
            println("== Screen: ${type.simpleName}${if (activity.isFinishing) " (finished)" else ""}")
            Host.texts(activity.window.decorView).forEach { println("   $it") }
            // Robolectric hands back the newest start first: that one shows on top.
            val started = generateSequence { Host.nextStarted() }.toList()
            // Only the newest start is followed. The rest are just printed, oldest first.
            started.drop(1).reversed().forEach { println("== Also started: ${it.component?.className}") }
            intent = started.firstOrNull()
            intent?.let { println("== Routes to: ${it.component?.className}") }
        }
    }
}
