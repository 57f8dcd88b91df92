/*
 * Runs a four-step onboarding illustration whose position is held in stage. goNext and goBack each
 * run one transition that moves stage up or down by one. Step 0 to 1 flattens the data cards away
 * and drops in the hammer. Step 1 to 2 grows a graph and swings five white bars into place, and
 * step 2 to 3 collapses the bars and bends two of them into a check mark over a circle; each step
 * has a reverse. Forward steps save measured sizes and dp-converted offsets in fields that the
 * reverse steps read back, so a reverse must follow its forward partner. Each step sets animating
 * on entry and clears it from the listener of the animation it treats as last.
 */
package com.cyriro.fragment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.Transformation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import butterknife.BindView

import com.cyriro.App
import com.cyriro.R
import com.cyriro.activity.OnboardingActivity
import com.cyriro.extensions.setEndListener
import com.cyriro.extensions.setStartListener

class OnboardingAnimationFragment : BaseFragment() {

  /**
   * Ranges from 0 to 3 through the methods below. Each forward step adds one and each reverse step
   * subtracts one as its first action, before any animation has run, so stage names the step being
   * shown or animated toward.
   */
  var stage = 0
    private set
  /**
   * True from the start of a step until the completion listener chosen for that step fires. goNext
   * and goBack do not read it, so this class does not block overlapping calls.
   */
  var animating = false

  /**
   * These lateinit views must be bound before goNext or goBack runs, since every step touches
   * them; reading one earlier throws UninitializedPropertyAccessException.
   */
  @BindView(R.id.hammer) lateinit var hammer: ImageView

  @BindView(R.id.leftDataCard) lateinit var leftDataCard: FrameLayout
  @BindView(R.id.frontDataCard) lateinit var frontDataCard: LinearLayout
  @BindView(R.id.rightDataCard) lateinit var rightDataCard: FrameLayout
  @BindView(R.id.dataCardDropShadow) lateinit var dataCardDropShadow: View

  @BindView(R.id.graph) lateinit var graph: ImageView

  @BindView(R.id.whiteBarView1) lateinit var whiteBarView1: View

  /**
   * Width and translations for bar 1 are computed once in expandBars and reused by collapseBars,
   * retractBars and revealGraph, so those depend on expandBars having run. The same holds for the
   * bar 2 to 5 fields below.
   */
  private var bar1TargetWidth = 0f
  private var bar1TranslationX = 0f
  private var bar1TranslationY = 0f

  @BindView(R.id.whiteBarView2) lateinit var whiteBarView2: View

  private var bar2TargetWidth = 0f
  private var bar2TranslationX = 0f
  private var bar2TranslationY = 0f

  @BindView(R.id.whiteBarView3) lateinit var whiteBarView3: View

  private var bar3TargetWidth = 0f
  private var bar3TranslationX = 0f
  private var bar3TranslationY = 0f

  @BindView(R.id.whiteBarView4) lateinit var whiteBarView4: View

  private var bar4TargetWidth = 0f
  private var bar4TranslationX = 0f
  private var bar4TranslationY = 0f

  @BindView(R.id.whiteBarView5) lateinit var whiteBarView5: View

  private var bar5TargetWidth = 0f
  private var bar5TranslationX = 0f
  private var bar5TranslationY = 0f

  /**
   * Bar 1's laid-out width, captured in expandBars. Every width animation treats it as the
   * collapsed width of all five bars.
   */
  private var whiteBarWidth = 0f

  /**
   * Filled by hideDataCards and read by showDataCards, so the reverse scale uses the same pivot
   * and factor even if the card's height has changed since.
   */
  private var frontCardHeight = 0f
  private var frontCardOffsetDp = 0f
  private var frontCardScale = 0f

  @BindView(R.id.circle) lateinit var circle: View

  /**
   * Set by formCheckMark. reverseCheckMark moves bars 1 and 3 to the negations of these values.
   */
  private var checkBar1TranslationX = 0f
  private var checkBar1TranslationY = 0f
  private var checkBar3TranslationX = 0f
  private var checkBar3TranslationY = 0f

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_onboarding_animation, container, false)
  }

  /**
   * Picks the forward step for the current stage. Stages 0 and 1 always animate, and values
   * outside 0 to 3 do nothing.
   */
  fun goNext() {
    when (stage) {
      0 -> hideDataCards()
      1 -> expandBars()
      2 -> {
        // When logged in, stage 2 is the end: control goes to the activity's finishIfLastPage and
        // stage stays 2, so only users who are not logged in reach the check mark. The cast throws
        // if the fragment is not attached to an OnboardingActivity.
        if (App.instance.brandConfigHelper.isLoggedIn()) {
          (activity as OnboardingActivity).finishIfLastPage()
        } else {
          retractBars()
        }
      }
      // Stage 3 is reachable only through retractBars, which runs only when isLoggedIn() returned
      // false. If login state has since become true, this branch does nothing.
      3 -> {
        if (!App.instance.brandConfigHelper.isLoggedIn()) {
          (activity as OnboardingActivity).finishIfLastPage()
        }
      }
      else -> {

      }
    }

  }

  /**
   * Runs the reverse of whichever forward step produced the current stage; at stage 0 it does
   * nothing.
   */
  fun goBack() {
    when (stage) {
      1 -> showDataCards()
      2 -> collapseBars()
      3 -> reverseCheckMark()
    }
  }

  /**
   * Forward step from 0 to 1. The front card squashes toward its bottom edge and the side cards
   * slide inward and fade. Bar 1 and the hammer appear from 300 ms on, and the hammer's end
   * listener hides the front card and clears animating.
   */
  private fun hideDataCards() {
    animating = true
    stage++

    frontCardHeight = frontDataCard.height.toFloat()
    frontCardOffsetDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f,
        resources.displayMetrics)
    // Y scale that leaves the front card 12 dp tall: a 240 px card at density 2 gives 24 / 240 =
    // 0.1. If the card has not been measured, its height is 0 and the Float division yields
    // Infinity.
    frontCardScale = frontCardOffsetDp / frontCardHeight

    // fillAfter with fill enabled keeps the shadow drawn at alpha 0 after the animation without
    // changing the view's own alpha property. No duration is set here.
    val alphaAnim = AlphaAnimation(1f, 0f)
    alphaAnim.fillAfter = true
    alphaAnim.isFillEnabled = true
    dataCardDropShadow.startAnimation(alphaAnim)

    // Hide/unrotate side data cards
    rightDataCard.animate()
        .setDuration(100)
        .setInterpolator(AccelerateInterpolator())
        .rotation(0f)
        .alpha(0f)
        .translationX(-100f)
        .start()

    // Translation targets are absolute, not offsets: the right card goes to -100 px and the left
    // to +100 px, and showDataCards sends them to +100 and -100.
    leftDataCard.animate()
        .setDuration(100)
        .setInterpolator(AccelerateInterpolator())
        .rotation(0f)
        .alpha(0f)
        .translationX(100f)
        .start()

    // Hide front data card
    val frontScaleAnimation = ScaleAnimation(1f, 1.2f, 1f, frontCardScale, Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.ABSOLUTE, frontDataCard.height.toFloat())
    // Scales X from 1 to 1.2 about the centre and Y from 1 to frontCardScale about an absolute
    // pivot at the card's height, which is its bottom edge, so the card flattens downward.
    // fillAfter holds the flattened look until another animation on the card replaces it.
    frontScaleAnimation.startOffset = 50
    frontScaleAnimation.duration = 400
    frontScaleAnimation.fillAfter = true
    frontScaleAnimation.isFillEnabled = true
    frontScaleAnimation.interpolator = AccelerateInterpolator()
    frontDataCard.startAnimation(frontScaleAnimation)

    // Scale out white bar
    val whiteBarScaleAnimation = ScaleAnimation(0.8f, 1f, 2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.ABSOLUTE, whiteBarView1.height.toFloat())
    // Bar 1 starts at 0.8 width and double height, then settles to normal size about its bottom
    // edge over 100 ms after a 300 ms offset. Its alpha is raised to 1 on the same delay below.
    whiteBarScaleAnimation.duration = 100
    whiteBarScaleAnimation.fillAfter = true
    whiteBarScaleAnimation.isFillEnabled = true
    whiteBarScaleAnimation.interpolator = AccelerateInterpolator()
    whiteBarScaleAnimation.startOffset = 300
    whiteBarView1.startAnimation(whiteBarScaleAnimation)

    // Fade in white bar
    whiteBarView1.animate()
        .setStartDelay(300)
        .setDuration(100)
        .alpha(1f)

    // Hammer appears
    hammer.animate()
        .setInterpolator(AccelerateInterpolator())
        .setStartDelay(300)
        .alpha(1f)
        .translationY(100f)

    // A view has a single ViewPropertyAnimator, so this listener attaches to the hammer animation
    // chained just above. It stays on that animator for later hammer animations until it is
    // replaced or cleared.
    hammer.animate().setListener(object : Animator.AnimatorListener {
      override fun onAnimationRepeat(animation: Animator) {}

      // The front card becomes invisible only when the hammer's animation ends; until then, the
      // held scale keeps drawing it flattened.
      override fun onAnimationEnd(animation: Animator) {
        // Hide front card
        frontDataCard.alpha = 0f
        frontDataCard.requestLayout()
        frontDataCard.invalidate()

        // This is the only place that clears animating after hideDataCards.
        animating = false
      }

      override fun onAnimationCancel(animation: Animator) {}

      override fun onAnimationStart(animation: Animator) {}

    })
  }

  /**
   * Reverse of hideDataCards, from stage 1 back to 0. The hammer leaves and the front card
   * unflattens with the stored pivot and scale. From 300 ms, the shadow and side cards return, and
   * the left card's listener clears animating.
   */
  private fun showDataCards() {
    animating = true
    stage--

    // The listener that hideDataCards left on the hammer's animator is dropped, so it does not
    // fire for this fade.
    hammer.animate().setListener(null)
    // The start delay is reset to 0 because the hammer's animator keeps the 300 ms delay that
    // hideDataCards set.
    hammer.animate()
        .setStartDelay(0)
        .setDuration(100)
        .alpha(0f)
        .translationY(-100f)

    frontDataCard.requestLayout()
    frontDataCard.invalidate()

    // Show front data card
    frontDataCard.animate().alpha(1f)
    // Bar 1 is hidden at once, not faded. Only hideDataCards makes it visible again, since no
    // other method sets its alpha.
    whiteBarView1.alpha = 0f

    // Scale in front data card
    val frontScaleAnimation = ScaleAnimation(1.2f, 1f, frontCardScale, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.ABSOLUTE, frontCardHeight)
    frontScaleAnimation.duration = 400
    // With fillBefore and fill enabled, the starting transform (1.2 wide, frontCardScale tall) is
    // applied before the first frame, matching where hideDataCards left the card.
    frontScaleAnimation.fillBefore = true
    frontScaleAnimation.isFillEnabled = true
    frontScaleAnimation.interpolator = DecelerateInterpolator()
    frontDataCard.startAnimation(frontScaleAnimation)
    // Setting alpha directly makes the card visible from the first scaled frame, instead of
    // waiting for the alpha animation queued above.
    frontDataCard.alpha = 1f

    frontScaleAnimation.setAnimationListener(object : Animation.AnimationListener {
      override fun onAnimationRepeat(animation: Animation) {}

      override fun onAnimationEnd(animation: Animation) {
        frontDataCard.requestLayout()
        frontDataCard.invalidate()
      }

      override fun onAnimationStart(animation: Animation) {}

    })

    // Fade in drop shadow
    val alphaAnim = AlphaAnimation(0f, 1f)
    // Unlike the fade-out in hideDataCards, this has no fillAfter, so once it ends the shadow is
    // drawn at its own alpha property.
    alphaAnim.startOffset = 300
    dataCardDropShadow.startAnimation(alphaAnim)

    // Angle side data cards out again
    rightDataCard.animate()
        .setStartDelay(300)
        .setDuration(100)
        .setInterpolator(DecelerateInterpolator())
        .rotation(15f)
        .alpha(1f)
        .translationX(100f)

    // The left card mirrors the right one. The 300 ms start delay set here stays on each card's
    // animator for later calls.
    leftDataCard.animate()
        .setStartDelay(300)
        .setDuration(100)
        .setInterpolator(DecelerateInterpolator())
        .rotation(-15f)
        .translationX(-100f)
        .alpha(1f)

    // The left card's animation, which starts after 300 ms and runs 100 ms, is the one treated as
    // the end of this reverse step.
    leftDataCard.animate().setListener(object : Animator.AnimatorListener {
      override fun onAnimationRepeat(animation: Animator) {}

      override fun onAnimationEnd(animation: Animator) {
        animating = false
      }

      override fun onAnimationCancel(animation: Animator) {}

      override fun onAnimationStart(animation: Animator) {}
    })
  }

  /**
   * Forward step from 1 to 2. The graph grows, the hammer leaves, and each of the five bars widens
   * from whiteBarWidth to its own dp target while a property animation rotates and moves it. Bar
   * 5's end clears animating. Targets and translations are saved for the reverse steps and
   * revealGraph.
   */
  private fun expandBars() {
    animating = true
    stage++

    graph.scaleY = 0f
    // With the pivot at the bottom-right corner, scaling Y from 0 to 1 makes the graph rise from
    // its base.
    graph.pivotX = graph.width.toFloat()
    graph.pivotY = graph.height.toFloat()

    graph.animate()
        .setInterpolator(DecelerateInterpolator())
        .scaleY(1f)
        .alpha(1f)

    // The 100 ms duration, zero delay and interpolator given here persist on the hammer's animator
    // and carry into the hammer animation in collapseBars, which sets only its own delay.
    hammer.animate()
        .setInterpolator(AccelerateInterpolator())
        .setStartDelay(0)
        .setDuration(100)
        .alpha(0f)
        .translationY(-100f)

    // Read from bar 1 only. Bars 2 to 5 also start their widths from this value, so a bar laid out
    // at a different width jumps to it on the first frame.
    whiteBarWidth = whiteBarView1.width.toFloat()

    // Bar 1
    bar1TargetWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 182f,
        resources.displayMetrics)
    // At density 2 with bar 1 laid out 100 px wide, the target is 364 px and widthDiff is 264.
    val widthDiff = bar1TargetWidth - whiteBarWidth
    bar1TranslationX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58f,
        resources.displayMetrics)
    bar1TranslationY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f,
        resources.displayMetrics)

    whiteBarView1.pivotX = 0f
    whiteBarView1.pivotY = 0f

    // A view Animation that resizes instead of transforming: willChangeBounds reports the bounds
    // change, and each frame writes a new layout width and requests layout.
    val barExpansionAnimation = object : Animation() {
      override fun willChangeBounds(): Boolean {
        return true
      }

      override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        // The width is linear in the interpolated time. With the numbers above, t = 0.5 gives 100
        // + 132 = 232 px and t = 1 gives 364 px; toInt truncates fractions.
        whiteBarView1.layoutParams.width = (whiteBarWidth + widthDiff * interpolatedTime).toInt()
        whiteBarView1.requestLayout()
      }
    }
    barExpansionAnimation.interpolator = AccelerateInterpolator()
    barExpansionAnimation.setAnimationListener(object : Animation.AnimationListener {
      override fun onAnimationRepeat(animation: Animation) {}

      override fun onAnimationEnd(animation: Animation) {}

      // Rotation and translation run on the view's property animator, started when the width
      // animation begins. They last 300 ms, outliving the 200 ms width change.
      override fun onAnimationStart(animation: Animation) {
        whiteBarView1.animate()
            .setInterpolator(AccelerateInterpolator())
            .setStartDelay(0)
            .setDuration(300)
            .rotation(-70f)
            .translationX(-bar1TranslationX)
            .translationY(bar1TranslationY)
      }

    })
    barExpansionAnimation.duration = 200
    whiteBarView1.startAnimation(barExpansionAnimation)

    // Bar 2
    bar2TargetWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 136f,
        resources.displayMetrics)
    val widthDiff2 = bar2TargetWidth - whiteBarWidth
    bar2TranslationX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 164f,
        resources.displayMetrics)
    bar2TranslationY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75f,
        resources.displayMetrics)

    // Bars 2 and 4 pivot on their bottom-right corner and rotate by a positive angle, while bars
    // 1, 3 and 5 pivot on the top-left and rotate negatively. The pivot comes from the width
    // before expansion.
    whiteBarView2.pivotX = whiteBarView2.width.toFloat()
    whiteBarView2.pivotY = whiteBarView2.height.toFloat()

    val barExpansionAnimation2 = object : Animation() {
      override fun willChangeBounds(): Boolean {
        return true
      }

      override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        whiteBarView2.layoutParams.width = (whiteBarWidth + widthDiff2 * interpolatedTime).toInt()
        whiteBarView2.requestLayout()
      }
    }
    barExpansionAnimation2.interpolator = AccelerateInterpolator()
    barExpansionAnimation2.setAnimationListener(object : Animation.AnimationListener {
      override fun onAnimationRepeat(animation: Animation) {}

      override fun onAnimationEnd(animation: Animation) {}

      // Bars 2 to 5 also fade in to alpha 1. Bar 1 does not, and keeps the alpha that
      // hideDataCards gave it.
      override fun onAnimationStart(animation: Animation) {
        whiteBarView2.animate()
            .setInterpolator(AccelerateInterpolator())
            .alpha(1f)
            .setStartDelay(0)
            .rotation(60f)
            .translationX(-bar2TranslationX)
            .translationY(bar2TranslationY)
      }

    })
    barExpansionAnimation2.duration = 200
    whiteBarView2.startAnimation(barExpansionAnimation2)

    // Bar 3
    bar3TargetWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150f,
        resources.displayMetrics)
    val widthDiff3 = bar3TargetWidth - whiteBarWidth
    bar3TranslationX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48f,
        resources.displayMetrics)
    bar3TranslationY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f,
        resources.displayMetrics)

    whiteBarView3.pivotX = 0f
    whiteBarView3.pivotY = 0f

    val barExpansionAnimation3 = object : Animation() {
      override fun willChangeBounds(): Boolean {
        return true
      }

      override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        whiteBarView3.layoutParams.width = (whiteBarWidth + widthDiff3 * interpolatedTime).toInt()
        whiteBarView3.requestLayout()
      }
    }
    barExpansionAnimation3.interpolator = AccelerateInterpolator()
    barExpansionAnimation3.setAnimationListener(object : Animation.AnimationListener {
      override fun onAnimationRepeat(animation: Animation) {}

      override fun onAnimationEnd(animation: Animation) {}

      override fun onAnimationStart(animation: Animation) {
        whiteBarView3.animate()
            .setInterpolator(AccelerateInterpolator())
            .setStartDelay(0)
            .rotation(-74f)
            .alpha(1f)
            .translationX(bar3TranslationX)
            .translationY(-bar3TranslationY)
      }

    })
    barExpansionAnimation3.duration = 200
    whiteBarView3.startAnimation(barExpansionAnimation3)

    // Bar 4
    bar4TargetWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 86f,
        resources.displayMetrics)
    val widthDiff4 = bar4TargetWidth - whiteBarWidth
    bar4TranslationX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85f,
        resources.displayMetrics)
    bar4TranslationY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52f,
        resources.displayMetrics)

    whiteBarView4.pivotX = whiteBarView4.width.toFloat()
    whiteBarView4.pivotY = whiteBarView4.height.toFloat()

    val barExpansionAnimation4 = object : Animation() {
      override fun willChangeBounds(): Boolean {
        return true
      }

      override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        whiteBarView4.layoutParams.width = (whiteBarWidth + widthDiff4 * interpolatedTime).toInt()
        whiteBarView4.requestLayout()
      }
    }
    barExpansionAnimation4.interpolator = AccelerateInterpolator()
    barExpansionAnimation4.setAnimationListener(object : Animation.AnimationListener {
      override fun onAnimationRepeat(animation: Animation) {}

      override fun onAnimationEnd(animation: Animation) {}

      override fun onAnimationStart(animation: Animation) {
        whiteBarView4.animate()
            .setInterpolator(AccelerateInterpolator())
            .setStartDelay(0)
            .rotation(60f)
            .alpha(1f)
            .translationX(-bar4TranslationX)
            .translationY(bar4TranslationY)
      }

    })
    barExpansionAnimation4.duration = 200
    whiteBarView4.startAnimation(barExpansionAnimation4)

    // Bar 5
    bar5TargetWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 145f,
        resources.displayMetrics)
    val widthDiff5 = bar5TargetWidth - whiteBarWidth
    bar5TranslationX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 125f,
        resources.displayMetrics)
    bar5TranslationY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110f,
        resources.displayMetrics)

    whiteBarView5.pivotX = 0f
    whiteBarView5.pivotY = 0f

    val barExpansionAnimation5 = object : Animation() {
      override fun willChangeBounds(): Boolean {
        return true
      }

      override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        whiteBarView5.layoutParams.width = (whiteBarWidth + widthDiff5 * interpolatedTime).toInt()
        whiteBarView5.requestLayout()
      }
    }
    barExpansionAnimation5.interpolator = AccelerateInterpolator()
    barExpansionAnimation5.setAnimationListener(object : Animation.AnimationListener {
      override fun onAnimationRepeat(animation: Animation) {}

      // Only bar 5 clears animating. All five width animations last 200 ms, and bar 5's is started
      // last.
      override fun onAnimationEnd(animation: Animation) {
        animating = false
      }

      override fun onAnimationStart(animation: Animation) {
        whiteBarView5.animate()
            .setInterpolator(AccelerateInterpolator())
            .setStartDelay(0)
            .rotation(-59f)
            .alpha(1f)
            .translationX(bar5TranslationX)
            .translationY(-bar5TranslationY)
      }

    })
    barExpansionAnimation5.duration = 200
    whiteBarView5.startAnimation(barExpansionAnimation5)
  }

  /**
   * Reverse of expandBars, from 2 to 1. The graph sinks and all five bars narrow back to
   * whiteBarWidth on one shared animation. The block passed to setStartListener levels and moves
   * the bars and brings the hammer back, whose end listener clears animating.
   */
  private fun collapseBars() {
    animating = true
    stage--

    graph.animate()
        .setInterpolator(AccelerateInterpolator())
        .scaleY(0f)
        .alpha(0f)

    // Start widths and remaining distance to the collapsed width
    val bar1WidthDiff = whiteBarWidth - whiteBarView1.layoutParams.width
    // For example, bar 1 at 364 px with whiteBarWidth 100 gives a start of 364 and a diff of -264,
    // so t = 0.25 gives 298 px.
    val bar1StartWidth = whiteBarView1.layoutParams.width.toFloat()
    val bar2WidthDiff = whiteBarWidth - whiteBarView2.layoutParams.width
    val bar2StartWidth = whiteBarView2.layoutParams.width.toFloat()
    val bar3WidthDiff = whiteBarWidth - whiteBarView3.layoutParams.width
    val bar3StartWidth = whiteBarView3.layoutParams.width.toFloat()
    val bar4WidthDiff = whiteBarWidth - whiteBarView4.layoutParams.width
    val bar4StartWidth = whiteBarView4.layoutParams.width.toFloat()
    val bar5WidthDiff = whiteBarWidth - whiteBarView5.layoutParams.width
    val bar5StartWidth = whiteBarView5.layoutParams.width.toFloat()

    val collapseAnimation = object : Animation() {
      override fun willChangeBounds(): Boolean {
        return true
      }

      // One Animation attached to bar 1 resizes all five bars, so they shrink in lockstep over the
      // same 400 ms. Clearing bar 1's animation stops the resizing of every bar.
      override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        whiteBarView1.layoutParams.width = (bar1StartWidth + bar1WidthDiff * interpolatedTime).toInt()
        whiteBarView2.layoutParams.width = (bar2StartWidth + bar2WidthDiff * interpolatedTime).toInt()
        whiteBarView3.layoutParams.width = (bar3StartWidth + bar3WidthDiff * interpolatedTime).toInt()
        whiteBarView4.layoutParams.width = (bar4StartWidth + bar4WidthDiff * interpolatedTime).toInt()
        whiteBarView5.layoutParams.width = (bar5StartWidth + bar5WidthDiff * interpolatedTime).toInt()

        whiteBarView1.requestLayout()
        whiteBarView2.requestLayout()
        whiteBarView3.requestLayout()
        whiteBarView4.requestLayout()
        whiteBarView5.requestLayout()
      }
    }
    // The widths stay at whatever the last frame wrote into the layout params, because they are
    // real layout changes rather than a transform.
    collapseAnimation.isFillEnabled = true
    collapseAnimation.fillAfter = true
    collapseAnimation.duration = 400
    collapseAnimation.setStartListener {
      // Translation targets are absolute and are the negations of those expandBars set; for
      // example, bar 1 goes from -58 dp to +58 dp in X. Duration and interpolator are whatever
      // each bar's animator last received.
      whiteBarView1.animate()
          .rotation(0f)
          .translationX(bar1TranslationX)
          .translationY(-bar1TranslationY)

      // Bars 2 to 5 fade out. Bar 1 keeps its alpha, matching stage 1, where it is the bar
      // hideDataCards revealed.
      whiteBarView2.animate()
          .rotation(0f)
          .alpha(0f)
          .translationX(bar2TranslationX)
          .translationY(-bar2TranslationY)

      whiteBarView3.animate()
          .rotation(0f)
          .alpha(0f)
          .translationX(-bar3TranslationX)
          .translationY(bar3TranslationY)

      whiteBarView4.animate()
          .rotation(0f)
          .alpha(0f)
          .translationX(bar4TranslationX)
          .translationY(-bar4TranslationY)

      whiteBarView5.animate()
          .rotation(0f)
          .alpha(0f)
          .translationX(-bar5TranslationX)
          .translationY(bar5TranslationY)

      // The hammer reuses the 100 ms duration and AccelerateInterpolator left on its animator by
      // expandBars, plus the 300 ms delay set here.
      hammer.animate()
          .setStartDelay(300)
          .alpha(1f)
          .translationY(100f)
          .setEndListener {
            animating = false
          }
    }
    whiteBarView1.startAnimation(collapseAnimation)
  }

  /**
   * Forward step from 2 to 3, reached only when not logged in. Like collapseBars, it narrows and
   * levels the bars, but without fillAfter and with the moves started at once over 400 ms. Bar 3's
   * end listener then hands off to shrinkBarsToCircle, which leads to the check mark.
   */
  private fun retractBars() {
    animating = true
    stage++

    graph.animate()
        .setInterpolator(AccelerateInterpolator())
        .scaleY(0f)
        .alpha(0f)

    // Start widths and remaining distance to the collapsed width
    val bar1WidthDiff = whiteBarWidth - whiteBarView1.layoutParams.width
    val bar1StartWidth = whiteBarView1.layoutParams.width.toFloat()
    val bar2WidthDiff = whiteBarWidth - whiteBarView2.layoutParams.width
    val bar2StartWidth = whiteBarView2.layoutParams.width.toFloat()
    val bar3WidthDiff = whiteBarWidth - whiteBarView3.layoutParams.width
    val bar3StartWidth = whiteBarView3.layoutParams.width.toFloat()
    val bar4WidthDiff = whiteBarWidth - whiteBarView4.layoutParams.width
    val bar4StartWidth = whiteBarView4.layoutParams.width.toFloat()
    val bar5WidthDiff = whiteBarWidth - whiteBarView5.layoutParams.width
    val bar5StartWidth = whiteBarView5.layoutParams.width.toFloat()

    val collapseAnimation = object : Animation() {
      override fun willChangeBounds(): Boolean {
        return true
      }

      override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        whiteBarView1.layoutParams.width = (bar1StartWidth + bar1WidthDiff * interpolatedTime).toInt()
        whiteBarView2.layoutParams.width = (bar2StartWidth + bar2WidthDiff * interpolatedTime).toInt()
        whiteBarView3.layoutParams.width = (bar3StartWidth + bar3WidthDiff * interpolatedTime).toInt()
        whiteBarView4.layoutParams.width = (bar4StartWidth + bar4WidthDiff * interpolatedTime).toInt()
        whiteBarView5.layoutParams.width = (bar5StartWidth + bar5WidthDiff * interpolatedTime).toInt()

        whiteBarView1.requestLayout()
        whiteBarView2.requestLayout()
        whiteBarView3.requestLayout()
        whiteBarView4.requestLayout()
        whiteBarView5.requestLayout()
      }
    }
    collapseAnimation.duration = 400
    whiteBarView1.startAnimation(collapseAnimation)

    // Bars 1 and 3 are not faded because they become the two strokes of the check mark; bars 2, 4
    // and 5 fade out.
    whiteBarView1.animate()
        .setDuration(400)
        .rotation(0f)
        .translationX(bar1TranslationX)
        .translationY(-bar1TranslationY)

    whiteBarView2.animate()
        .setDuration(400)
        .rotation(0f)
        .alpha(0f)
        .translationX(bar2TranslationX)
        .translationY(-bar2TranslationY)

    whiteBarView4.animate()
        .setDuration(400)
        .rotation(0f)
        .alpha(0f)
        .translationX(bar4TranslationX)
        .translationY(-bar4TranslationY)

    whiteBarView5.animate()
        .setDuration(400)
        .rotation(0f)
        .alpha(0f)
        .translationX(-bar5TranslationX)
        .translationY(bar5TranslationY)

    // Bar 3 is chained last and is the only bar with a listener. The end of its 400 ms move starts
    // the check-mark phase.
    whiteBarView3.animate()
        .setDuration(400)
        .rotation(0f)
        .translationX(-bar3TranslationX)
        .translationY(bar3TranslationY)
        .setListener(object : Animator.AnimatorListener {
          override fun onAnimationRepeat(animation: Animator) {}

          override fun onAnimationEnd(animation: Animator) {
            // Removes any view Animation still attached to bar 3 before shrinkBarsToCircle starts
            // a new width animation on it.
            whiteBarView3.clearAnimation()
            shrinkBarsToCircle()
            // Detaches this listener so later property animations on bar 3 do not rerun
            // shrinkBarsToCircle. Removing it after the call is fine, because that call only
            // schedules animations.
            whiteBarView3.animate().setListener(null)
          }

          override fun onAnimationCancel(animation: Animator) {}

          override fun onAnimationStart(animation: Animator) {}

        })
  }

  /**
   * Resizes bars 1 and 3 from whiteBarWidth to their check-mark lengths, starts formCheckMark when
   * bar 1's resize begins, and grows and fades in the circle. It changes neither stage nor
   * animating; formCheckMark clears the flag.
   */
  private fun shrinkBarsToCircle() {
    // The formula starts at whiteBarWidth, so bar 1 ends at 65 dp only if its current width equals
    // whiteBarWidth. For example, at density 2 with 100 px, diff = 100 - 130 = -30, so the bar
    // widens from 100 to 130 px.
    val barView1Diff = whiteBarView1.width - TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 65f, resources.displayMetrics)
    val barView1ShrinkAnimation = object : Animation() {
      override fun willChangeBounds(): Boolean {
        return true
      }

      override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        whiteBarView1.layoutParams.width = (whiteBarWidth - barView1Diff * interpolatedTime).toInt()
        whiteBarView1.requestLayout()
      }
    }
    barView1ShrinkAnimation.setAnimationListener(object : Animation.AnimationListener {
      override fun onAnimationRepeat(animation: Animation) {}

      override fun onAnimationEnd(animation: Animation) {}

      override fun onAnimationStart(animation: Animation) {
        formCheckMark()
      }

    })
    barView1ShrinkAnimation.interpolator = DecelerateInterpolator()
    barView1ShrinkAnimation.duration = 400
    whiteBarView1.startAnimation(barView1ShrinkAnimation)

    // The diff is measured from whiteBarView4's width but applied to bar 3. With bar 4 at
    // whiteBarWidth, bar 3 ends at 125 dp; at density 2 with 100 px, that is 100 - (100 - 250) =
    // 250 px.
    val barView3Diff = whiteBarView4.width - TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 125f, resources.displayMetrics)
    val barView3ShrinkAnimation = object : Animation() {
      override fun willChangeBounds(): Boolean {
        return true
      }

      override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        whiteBarView3.layoutParams.width = (whiteBarWidth - barView3Diff * interpolatedTime).toInt()
        whiteBarView3.requestLayout()
      }
    }
    barView3ShrinkAnimation.interpolator = DecelerateInterpolator()
    barView3ShrinkAnimation.duration = 400
    whiteBarView3.startAnimation(barView3ShrinkAnimation)

    // The circle grows vertically from a quarter to full height about its centre while its alpha
    // rises from 100 ms on. Without fillAfter, the scale leaves no lasting transform.
    val scaleYAnimation = ScaleAnimation(1f, 1f, 0.25f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f)
    scaleYAnimation.duration = 400
    scaleYAnimation.interpolator = AccelerateInterpolator()
    circle.startAnimation(scaleYAnimation)

    circle.animate()
        .setInterpolator(DecelerateInterpolator())
        .setStartDelay(100)
        .setDuration(400)
        .alpha(1f)
  }

  /**
   * Rotates and moves bars 1 and 3 into the two strokes of the check mark using ObjectAnimators.
   * The offsets are stored for reverseCheckMark, and bar 3's end clears animating for the whole
   * step.
   */
  private fun formCheckMark() {
    // Bar 1
    whiteBarView1.pivotX = whiteBarView1.width.toFloat()
    // Bar 1 now pivots on its bottom-right corner, not the top-left it used as a graph bar. The
    // pivot is read when bar 1's resize starts, so it uses the width before that resize.
    whiteBarView1.pivotY = whiteBarView1.height.toFloat()

    checkBar1TranslationX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110f,
        resources.displayMetrics)
    checkBar1TranslationY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90f,
        resources.displayMetrics)

    // Each holder has one value, so ObjectAnimator animates from the property's current value, the
    // level position retractBars left, to these targets.
    val barVh1 = PropertyValuesHolder.ofFloat("translationX", -checkBar1TranslationX)
    val barVh2 = PropertyValuesHolder.ofFloat("translationY", checkBar1TranslationY)
    val barVh3 = PropertyValuesHolder.ofFloat("rotation", 45f)

    val bar1Animator = ObjectAnimator.ofPropertyValuesHolder(whiteBarView1, barVh1, barVh2, barVh3)
    bar1Animator.duration = 400
    bar1Animator.interpolator = DecelerateInterpolator()
    bar1Animator.start()

    // Bar 3
    whiteBarView3.pivotX = 0f
    whiteBarView3.pivotY = 0f

    checkBar3TranslationX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42f,
        resources.displayMetrics)
    checkBar3TranslationY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58f,
        resources.displayMetrics)

    val bar3Vh1 = PropertyValuesHolder.ofFloat("translationX", checkBar3TranslationX)
    val bar3Vh2 = PropertyValuesHolder.ofFloat("translationY", -checkBar3TranslationY)
    val bar3Vh3 = PropertyValuesHolder.ofFloat("rotation", -50f)

    val bar3Animator = ObjectAnimator.ofPropertyValuesHolder(whiteBarView3, bar3Vh1, bar3Vh2, bar3Vh3)
    bar3Animator.duration = 400
    bar3Animator.interpolator = DecelerateInterpolator()
    bar3Animator.start()
    // Adding the listener after start() still works, because the end callback arrives on a later
    // frame.
    bar3Animator.addListener(object : Animator.AnimatorListener {
      override fun onAnimationRepeat(animation: Animator) {}

      override fun onAnimationEnd(animation: Animator) {
        animating = false
      }

      override fun onAnimationCancel(animation: Animator) {}

      override fun onAnimationStart(animation: Animator) {}

    })
  }

  /**
   * Reverse of the check mark, from 3 to 2. Bars 1 and 3 return to whiteBarWidth and level, the
   * circle shrinks and fades, and then revealGraph rebuilds the stage-2 graph. animating stays
   * true until revealGraph's bar 5 ends.
   */
  private fun reverseCheckMark() {
    animating = true
    stage--

    // Collapse bar 1 and 3
    val bar1WidthDiff = whiteBarWidth - whiteBarView1.layoutParams.width
    val bar1StartWidth = whiteBarView1.layoutParams.width.toFloat()
    val bar3WidthDiff = whiteBarWidth - whiteBarView3.layoutParams.width
    val bar3StartWidth = whiteBarView3.layoutParams.width.toFloat()

    val collapseAnimation = object : Animation() {
      override fun willChangeBounds(): Boolean {
        return true
      }

      override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        whiteBarView1.layoutParams.width = (bar1StartWidth + bar1WidthDiff * interpolatedTime).toInt()
        whiteBarView3.layoutParams.width = (bar3StartWidth + bar3WidthDiff * interpolatedTime).toInt()

        whiteBarView1.requestLayout()
        whiteBarView3.requestLayout()
      }
    }
    collapseAnimation.duration = 400
    collapseAnimation.interpolator = AccelerateInterpolator()
    whiteBarView1.startAnimation(collapseAnimation)

    // The targets are the negated check-mark offsets, as absolute values. Duration comes from
    // whatever bar 1's animator last received, here 400 ms from retractBars.
    whiteBarView1.animate()
        .setInterpolator(AccelerateInterpolator())
        .translationX(checkBar1TranslationX)
        .translationY(-checkBar1TranslationY)
        .rotation(0f)

    whiteBarView3.animate()
        .setInterpolator(AccelerateInterpolator())
        .translationX(-checkBar3TranslationX)
        .translationY(checkBar3TranslationY)
        .rotation(0f)

    // Collapse circle
    val collapseCircle = ScaleAnimation(1f, 1f, 1f, 0.25f, Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f)
    collapseCircle.duration = 400
    collapseCircle.interpolator = AccelerateInterpolator()
    circle.startAnimation(collapseCircle)

    // Fade out circle
    circle.animate()
        .setInterpolator(AccelerateInterpolator())
        .setStartDelay(0)
        .setDuration(400)
        .alpha(0f)

    // The graph is rebuilt only after the circle's 400 ms scale ends, by which time the bar moves
    // started above have had the same time.
    collapseCircle.setAnimationListener(object : Animation.AnimationListener {
      override fun onAnimationRepeat(animation: Animation) {}

      override fun onAnimationEnd(animation: Animation) {
        // Removes leftover view Animations from all five bars, including the one collapseBars
        // holds with fillAfter, before revealGraph starts new ones.
        whiteBarView1.clearAnimation()
        whiteBarView2.clearAnimation()
        whiteBarView3.clearAnimation()
        whiteBarView4.clearAnimation()
        whiteBarView5.clearAnimation()

        whiteBarView1.invalidate()
        whiteBarView2.invalidate()
        whiteBarView3.invalidate()
        whiteBarView4.invalidate()
        whiteBarView5.invalidate()

        // Show graph
        revealGraph()
      }

      override fun onAnimationStart(animation: Animation) {}

    })
  }

  /**
   * Replays the bar and graph part of expandBars using the stored targets and translations instead
   * of recomputing them. It leaves stage and the hammer alone and depends on expandBars having run
   * in an earlier step.
   */
  private fun revealGraph() {
    graph.scaleY = 0f
    graph.pivotX = graph.width.toFloat()
    graph.pivotY = graph.height.toFloat()

    graph.animate()
        .setInterpolator(DecelerateInterpolator())
        .scaleY(1f)
        .alpha(1f)

    // Bar 1
    whiteBarView1.pivotX = 0f
    whiteBarView1.pivotY = 0f

    // All five widths restart from whiteBarWidth, whatever their current width.
    val widthDiff = bar1TargetWidth - whiteBarWidth

    val barExpansionAnimation = object : Animation() {
      override fun willChangeBounds(): Boolean {
        return true
      }

      override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        whiteBarView1.layoutParams.width = (whiteBarWidth + widthDiff * interpolatedTime).toInt()
        whiteBarView1.requestLayout()
      }
    }
    barExpansionAnimation.interpolator = AccelerateInterpolator()
    barExpansionAnimation.duration = 200
    whiteBarView1.startAnimation(barExpansionAnimation)
    // The listener is attached after startAnimation; view Animations begin on a later draw, so
    // onAnimationStart still fires and starts the rotation.
    barExpansionAnimation.setAnimationListener(object : Animation.AnimationListener {
      override fun onAnimationRepeat(animation: Animation) {}

      override fun onAnimationEnd(animation: Animation) {}

      override fun onAnimationStart(animation: Animation) {
        whiteBarView1.animate()
            .setInterpolator(AccelerateInterpolator())
            .setStartDelay(0)
            .setDuration(300)
            .rotation(-70f)
            .translationX(-bar1TranslationX)
            .translationY(bar1TranslationY)
      }

    })

    // Bar 2
    val widthDiff2 = bar2TargetWidth - whiteBarWidth

    whiteBarView2.pivotX = whiteBarView2.width.toFloat()
    whiteBarView2.pivotY = whiteBarView2.height.toFloat()

    val barExpansionAnimation2 = object : Animation() {
      override fun willChangeBounds(): Boolean {
        return true
      }

      override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        whiteBarView2.layoutParams.width = (whiteBarWidth + widthDiff2 * interpolatedTime).toInt()
        whiteBarView2.requestLayout()
      }
    }
    barExpansionAnimation2.interpolator = AccelerateInterpolator()
    barExpansionAnimation2.duration = 200
    whiteBarView2.startAnimation(barExpansionAnimation2)
    barExpansionAnimation2.setAnimationListener(object : Animation.AnimationListener {
      override fun onAnimationRepeat(animation: Animation) {}

      override fun onAnimationEnd(animation: Animation) {}

      override fun onAnimationStart(animation: Animation) {
        // Bar 2 fades back in here because retractBars faded it to 0; bars 3, 4 and 5 do the same
        // below.
        whiteBarView2.animate()
            .setInterpolator(AccelerateInterpolator())
            .alpha(1f)
            .setStartDelay(0)
            .rotation(60f)
            .translationX(-bar2TranslationX)
            .translationY(bar2TranslationY)
      }

    })

    // Bar 3
    val widthDiff3 = bar3TargetWidth - whiteBarWidth

    whiteBarView3.pivotX = 0f
    whiteBarView3.pivotY = 0f

    val barExpansionAnimation3 = object : Animation() {
      override fun willChangeBounds(): Boolean {
        return true
      }

      override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        whiteBarView3.layoutParams.width = (whiteBarWidth + widthDiff3 * interpolatedTime).toInt()
        whiteBarView3.requestLayout()
      }
    }
    barExpansionAnimation3.interpolator = AccelerateInterpolator()
    barExpansionAnimation3.duration = 200
    whiteBarView3.startAnimation(barExpansionAnimation3)
    barExpansionAnimation3.setAnimationListener(object : Animation.AnimationListener {
      override fun onAnimationRepeat(animation: Animation) {}

      override fun onAnimationEnd(animation: Animation) {}

      override fun onAnimationStart(animation: Animation) {
        whiteBarView3.animate()
            .setInterpolator(AccelerateInterpolator())
            .setStartDelay(0)
            .rotation(-74f)
            .alpha(1f)
            .translationX(bar3TranslationX)
            .translationY(-bar3TranslationY)
      }

    })

    // Bar 4
    val widthDiff4 = bar4TargetWidth - whiteBarWidth

    whiteBarView4.pivotX = whiteBarView4.width.toFloat()
    whiteBarView4.pivotY = whiteBarView4.height.toFloat()

    val barExpansionAnimation4 = object : Animation() {
      override fun willChangeBounds(): Boolean {
        return true
      }

      override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        whiteBarView4.layoutParams.width = (whiteBarWidth + widthDiff4 * interpolatedTime).toInt()
        whiteBarView4.requestLayout()
      }
    }
    barExpansionAnimation4.interpolator = AccelerateInterpolator()
    barExpansionAnimation4.duration = 200
    whiteBarView4.startAnimation(barExpansionAnimation4)
    barExpansionAnimation4.setAnimationListener(object : Animation.AnimationListener {
      override fun onAnimationRepeat(animation: Animation) {}

      override fun onAnimationEnd(animation: Animation) {}

      override fun onAnimationStart(animation: Animation) {
        whiteBarView4.animate()
            .setInterpolator(AccelerateInterpolator())
            .setStartDelay(0)
            .rotation(60f)
            .alpha(1f)
            .translationX(-bar4TranslationX)
            .translationY(bar4TranslationY)
      }

    })

    // Bar 5
    val widthDiff5 = bar5TargetWidth - whiteBarWidth

    whiteBarView5.pivotX = 0f
    whiteBarView5.pivotY = 0f

    val barExpansionAnimation5 = object : Animation() {
      override fun willChangeBounds(): Boolean {
        return true
      }

      override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        whiteBarView5.layoutParams.width = (whiteBarWidth + widthDiff5 * interpolatedTime).toInt()
        whiteBarView5.requestLayout()
      }
    }
    barExpansionAnimation5.interpolator = AccelerateInterpolator()
    barExpansionAnimation5.duration = 200
    whiteBarView5.startAnimation(barExpansionAnimation5)
    barExpansionAnimation5.setAnimationListener(object : Animation.AnimationListener {
      override fun onAnimationRepeat(animation: Animation) {}

      // As in expandBars, bar 5's end is taken as the end of the whole step.
      override fun onAnimationEnd(animation: Animation) {
        animating = false
      }

      override fun onAnimationStart(animation: Animation) {
        whiteBarView5.animate()
            .setInterpolator(AccelerateInterpolator())
            .setStartDelay(0)
            .rotation(-59f)
            .alpha(1f)
            .translationX(bar5TranslationX)
            .translationY(-bar5TranslationY)
      }

    })
  }

  companion object {
    /**
     * A factory with no arguments. The new fragment starts at stage 0 with animating false.
     */
    fun create(): OnboardingAnimationFragment {
      return OnboardingAnimationFragment()
    }
  }
}
