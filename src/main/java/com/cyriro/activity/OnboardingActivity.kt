/*
 * Walks a new user through the onboarding pages, keeping a ViewPager of pages in step with a
 * separate animation fragment whose stage decides the current page. Taps and horizontal flings on
 * the top layer become advance or retreat calls, which move the animation and then set the pager
 * to its stage. When the last stage is reached, finishIfLastPage opens the login and sign-up
 * screen and closes onboarding.
 */
package com.cyriro.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import butterknife.BindView
import com.commit451.inkpageindicator.InkPageIndicator
import com.cyriro.R
import com.cyriro.fragment.OnboardingAnimationFragment
import com.cyriro.fragment.OnboardingFragment

class OnboardingActivity : BaseActivity() {

  @BindView(R.id.viewPager) lateinit var viewPager: ViewPager
  @BindView(R.id.inkPageIndicator) lateinit var inkPageIndicator: InkPageIndicator

  /**
   * Four pages by default; one fewer once the exam builder card has been shown.
   */
  private var pageCount = 4
  var animationFragment: OnboardingAnimationFragment? = null

  // Runs before a user exists, so it must not bail out through validation.
  override fun requiresValidation() = false

  override fun inflateContent(inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.activity_onboarding, container, false)
  }

  override fun setupContent(view: View, savedInstanceState: Bundle?) {

    if (prefs.hasShowedExamBuilderCard()) {
      pageCount = 3
    }

    val fm = supportFragmentManager
    // Reusing the fragment found by tag after recreation keeps a second animation fragment from
    // being added.
    val existing = fm.findFragmentByTag(FRAG_ANIMATION)
    animationFragment = if (existing is OnboardingAnimationFragment) existing else null

    if (animationFragment == null) {
      animationFragment = OnboardingAnimationFragment.create()
      fm.beginTransaction().add(R.id.animation, animationFragment!!, FRAG_ANIMATION).commit()
    }

    viewPager.adapter = OnboardingPagerAdapter(fm, pageCount)
    inkPageIndicator.setViewPager(viewPager)

    val detector = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {

      // Returning true on down lets the detector go on to report flings and taps for this gesture.
      override fun onDown(e: MotionEvent): Boolean {
        return true
      }

      override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float,
          velocityY: Float): Boolean {

        // Gestures are ignored while an animation runs, so stages can't change mid-transition.
        if (animationFragment!!.animating) {
          return false
        }

        // A vertical drift over 200 px is treated as a vertical swipe, not a page turn.
        if (Math.abs(e1.y - e2.y) > 200) {
          return false
        }

        // Example: a drag from x=500 to x=350 at 300 px/s moves 150 px left, so it advances;
        // flings under 100 px or under 100 px/s do nothing.
        if (e1.x - e2.x > 100 && Math.abs(velocityX) > 100) { // Fling left
          advancePage()
        } else if (e2.x - e1.x > 100 && Math.abs(velocityX) > 100) { // Fling right
          retreatPage()
        }

        return super.onFling(e1, e2, velocityX, velocityY)
      }

      override fun onSingleTapUp(e: MotionEvent): Boolean {
        advancePage()
        return super.onSingleTapUp(e)
      }
    })

    // The listener returns the detector's result, so the event is consumed whenever the detector
    // handles it.
    findViewById<View>(R.id.toplayer).setOnTouchListener { _, event ->
      detector.onTouchEvent(event)
    }
  }

  private fun advancePage() {
    // The pager is set from the animation stage after each move, so both show the same page.
    if (animationFragment!!.stage < (pageCount)) {
      animationFragment!!.goNext()
      viewPager.currentItem = animationFragment!!.stage
    }
  }

  private fun retreatPage() {
    if (animationFragment!!.stage < (pageCount)) {
      animationFragment!!.goBack()
      viewPager.currentItem = animationFragment!!.stage
    }
  }

  fun finishIfLastPage() {
    // Stage pageCount - 1 is the last page, e.g. 3 when there are four pages.
    if (animationFragment!!.stage == pageCount - 1) {
      openLoginScreen()
    }
  }

  private fun openLoginScreen() {
    // afterLaunch false makes the next screen fetch the version manifest and offer the skip
    // button.
    startActivity(LoginSignUpActivity.newIntent(this, false))
    finish()
  }

  override fun onBackPressed() {
    // Back leaves onboarding only from the first page; elsewhere it steps back one page.
    if (viewPager.currentItem == 0) {
      super.onBackPressed()
    } else {
      retreatPage()
    }
  }

  private class OnboardingPagerAdapter(
      fm: FragmentManager,
      private val pageCount: Int
  ) : FragmentPagerAdapter(fm) {

    /**
     * All page fragments are created up front, one per index, and getItem returns them by
     * position.
     */
    private val fragments = mutableListOf<OnboardingFragment>()

    init {
      for (i in 0 until pageCount) {
        fragments.add(OnboardingFragment.create(i))
      }
    }

    override fun getItem(position: Int): Fragment {
      return fragments[position]
    }

    override fun getCount(): Int {
      return pageCount
    }
  }

  companion object {

    private val FRAG_ANIMATION = "onboarding_animation_fragment"

    fun newIntent(context: Context): Intent {
      return Intent(context, OnboardingActivity::class.java)
    }
  }
}
