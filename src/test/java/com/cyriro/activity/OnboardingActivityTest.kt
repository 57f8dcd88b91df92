/*
 * Steps through the onboarding pager with touches on the top layer and with the back key, and
 * checks that moving past the last page opens LoginSignUpActivity and finishes onboarding.
 */
package com.cyriro.activity

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.cyriro.Host
import com.cyriro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class OnboardingActivityTest {

    @After
    fun tearDown() = Host.reset()

    /** A touch on the top layer from x1 to x2 (the same point for a tap), then the stage's animation runs out. */
    private fun swipe(activity: OnboardingActivity, x1: Float, x2: Float = x1) {
        val layer = activity.findViewById<View>(R.id.toplayer)!!
        val t = SystemClock.uptimeMillis()
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, 300f, 0))
        // A single midpoint move is sent only for a swipe, so a tap is a bare down and up at one
        // point; a swipe from 400 to 50 passes through 225.
        if (x2 != x1) layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, 300f, 0))
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x2, 300f, 0))
        // Five seconds of looper time keeps the next touch from landing mid-animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        Host.settle()
    }

    @Test
    fun pagesMoveByTapFlingAndBackAndTheLastOpensTheAccountChoice() {
        Host.newUser()
        val activity = Host.start(OnboardingActivity::class.java)
        // A tap moves forward one page.
        swipe(activity, 200f)
        assertEquals(1, activity.viewPager.currentItem)
        swipe(activity, 400f, 50f) // fling left
        assertEquals(2, activity.viewPager.currentItem)
        swipe(activity, 50f, 400f) // fling right
        assertEquals(1, activity.viewPager.currentItem)
        // Back moves one page back instead of closing the screen.
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(0, activity.viewPager.currentItem)
        assertFalse(activity.isFinishing)
        // From page 0, four taps reach the last page and go past it.
        repeat(4) { swipe(activity, 200f) }
        assertEquals(LoginSignUpActivity::class.java.name, Host.nextStarted()?.component?.className)
        assertTrue(activity.isFinishing)
    }
}
