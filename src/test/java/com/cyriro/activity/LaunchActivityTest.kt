package com.cyriro.activity

import com.cyriro.Host
import com.parse.ParseQuery
import com.parse.ParseUser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LaunchActivityTest {

    @After
    fun tearDown() = Host.reset()

    @Test
    fun firstLaunchCreatesAnAnonymousUserOnTheServerAndOpensOnboarding() {
        Host.start(LaunchActivity::class.java)
        Host.waitFor("onboarding") { Host.nextStarted()?.component?.className == OnboardingActivity::class.java.name }
        val user = Host.app.cyriRo.user
        assertNotNull(user)
        assertEquals(user!!.objectId, ParseQuery.getQuery<ParseUser>("_User").get(user.objectId).objectId)
        assertEquals(12, Host.app.cyriRo.getQuestions().blockingGet().size)
    }

    @Test
    fun laterLaunchOpensTheDashboard() {
        Host.newUser()
        Host.start(LaunchActivity::class.java)
        Host.waitFor("dashboard") { Host.nextStarted()?.component?.className == DashboardActivity::class.java.name }
    }
}
