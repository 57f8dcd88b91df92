/*
 * Builds a premium-upgrade banner that picks its title, background colour and an optional one-time
 * ripple from app-wide state, then hides itself if the user already has premium access. All four
 * constructors run the same setup in the same order: inflate, bind views, set the title, wire the
 * click to the upgrade screen, apply discount styling, and finally check access. While attached to
 * a window the view listens on the event bus, and an UpdateError or UpdateNotice event hides it;
 * nothing in this class makes it visible again.
 */
package com.cyriro.view

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.cyriro.App
import com.cyriro.R
import com.cyriro.activity.UpgradeActivity
import com.cyriro.extensions.pressRippleForDuration
import com.cyriro.util.BannerColorUtil
import com.cyriro.util.EventBusHelper
import com.cyriro.util.PremiumAccessHelper
import com.cyriro.versioning.UpdateError
import com.cyriro.versioning.UpdateNotice

import org.greenrobot.eventbus.Subscribe

/**
 * Each constructor repeats the same body, so a change to the setup has to be made in all four to
 * keep XML-inflated and code-created banners alike.
 */
class UpgradeBannerView : FrameLayout {

    /**
     * Filled in by ButterKnife.bind after inflation; because the property is lateinit, reading it
     * before the bind throws.
     */
    @BindView(R.id.upgradeTextView)
    lateinit var titleTextView: TextView
    /**
     * Holds the banner colour and plays the discount ripple; it is also filled in by
     * ButterKnife.bind.
     */
    @BindView(R.id.background)
    lateinit var background: FrameLayout

    constructor(context: Context) : super(context) {
        // In the layout editor the constructor returns before inflating, so the preview shows an
        // empty frame and no app singletons are touched.
        if (isInEditMode) return
        inflate(context, R.layout.view_upgrade_banner, this)
        // Must come after inflate, since binding looks up the two views by id inside the hierarchy
        // just added to this frame.
        ButterKnife.bind(this)

        // This title is only a default; a discounted user later gets banner_discounted instead, so
        // the discount text always wins.
        val titleId = if (App.instance.brandConfigHelper.hasPremiumFeatures()) {
            R.string.unlock_all_premium_features
        } else {
            R.string.go_premium_and_pass_your_exam
        }
        titleTextView.text = context.getString(titleId)

        // The whole banner is the tap target, and the upgrade screen is started from the view's
        // own context.
        setOnClickListener {
            context.startActivity(UpgradeActivity.newIntent(context))
        }

        val userAppMetadata = App.instance.cyriRo.userAppMetadata
        // Missing metadata counts as not discounted, so both colour and title fall back to the
        // normal case.
        val isDiscounted = userAppMetadata != null && userAppMetadata.discountUpgradeEligible

        // When this boolean resource is false, the background keeps what the layout sets, and
        // isDiscounted then only changes the title.
        if (resources.getBoolean(R.bool.dynamic_banner)) {
            background.setBackgroundColor(BannerColorUtil.getBannerColor(context, isDiscounted))
        }

        if (isDiscounted) {
            titleTextView.setText(R.string.banner_discounted)
            val showedDiscountAnimation = App.instance.prefs.hasShowedDiscountAnimation()
            // The ripple is only played on API 21 and up, where ripple drawables exist. It is also
            // skipped once the discount animation has been shown.
            if (Build.VERSION.SDK_INT >= 21 && !showedDiscountAnimation) {
                // This is set before the ripple runs, so the ripple plays only once.
                App.instance.prefs.setShowedDiscountAnimation(true)
                // Two short ripple presses to draw attention to the discount
                background.postDelayed({
                    // Traced from construction, the first 200 ms press starts at about 1000 ms,
                    // and the second is posted 300 ms later, so it starts near 1300 ms.
                    background.pressRippleForDuration(200)
                    background.postDelayed({
                        background.pressRippleForDuration(200)
                    }, 300)
                }, 1000)
            }
        }

        // Checked last, so the title, colour, click listener and the discount-shown preference are
        // already set even for a banner that ends up hidden; GONE also frees its layout space.
        if (PremiumAccessHelper.hasPremiumAccess()) {
            visibility = View.GONE
        }
    }

    /**
     * Constructor used when inflating from XML; it runs the same steps as the one above.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        if (isInEditMode) return
        inflate(context, R.layout.view_upgrade_banner, this)
        ButterKnife.bind(this)

        val titleId = if (App.instance.brandConfigHelper.hasPremiumFeatures()) {
            R.string.unlock_all_premium_features
        } else {
            R.string.go_premium_and_pass_your_exam
        }
        titleTextView.text = context.getString(titleId)

        setOnClickListener {
            context.startActivity(UpgradeActivity.newIntent(context))
        }

        val userAppMetadata = App.instance.cyriRo.userAppMetadata
        val isDiscounted = userAppMetadata != null && userAppMetadata.discountUpgradeEligible

        if (resources.getBoolean(R.bool.dynamic_banner)) {
            background.setBackgroundColor(BannerColorUtil.getBannerColor(context, isDiscounted))
        }

        if (isDiscounted) {
            titleTextView.setText(R.string.banner_discounted)
            val showedDiscountAnimation = App.instance.prefs.hasShowedDiscountAnimation()
            if (Build.VERSION.SDK_INT >= 21 && !showedDiscountAnimation) {
                App.instance.prefs.setShowedDiscountAnimation(true)
                // Two short ripple presses to draw attention to the discount
                background.postDelayed({
                    background.pressRippleForDuration(200)
                    background.postDelayed({
                        background.pressRippleForDuration(200)
                    }, 300)
                }, 1000)
            }
        }

        if (PremiumAccessHelper.hasPremiumAccess()) {
            visibility = View.GONE
        }
    }

    /**
     * Same setup, for callers that also pass a default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        if (isInEditMode) return
        inflate(context, R.layout.view_upgrade_banner, this)
        ButterKnife.bind(this)

        val titleId = if (App.instance.brandConfigHelper.hasPremiumFeatures()) {
            R.string.unlock_all_premium_features
        } else {
            R.string.go_premium_and_pass_your_exam
        }
        titleTextView.text = context.getString(titleId)

        setOnClickListener {
            context.startActivity(UpgradeActivity.newIntent(context))
        }

        val userAppMetadata = App.instance.cyriRo.userAppMetadata
        val isDiscounted = userAppMetadata != null && userAppMetadata.discountUpgradeEligible

        if (resources.getBoolean(R.bool.dynamic_banner)) {
            background.setBackgroundColor(BannerColorUtil.getBannerColor(context, isDiscounted))
        }

        if (isDiscounted) {
            titleTextView.setText(R.string.banner_discounted)
            val showedDiscountAnimation = App.instance.prefs.hasShowedDiscountAnimation()
            if (Build.VERSION.SDK_INT >= 21 && !showedDiscountAnimation) {
                App.instance.prefs.setShowedDiscountAnimation(true)
                // Two short ripple presses to draw attention to the discount
                background.postDelayed({
                    background.pressRippleForDuration(200)
                    background.postDelayed({
                        background.pressRippleForDuration(200)
                    }, 300)
                }, 1000)
            }
        }

        if (PremiumAccessHelper.hasPremiumAccess()) {
            visibility = View.GONE
        }
    }

    /**
     * The four-argument super constructor exists only from API 21, so this constructor may only be
     * called on Lollipop and later; the annotation just silences the lint check.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        if (isInEditMode) return
        inflate(context, R.layout.view_upgrade_banner, this)
        ButterKnife.bind(this)

        val titleId = if (App.instance.brandConfigHelper.hasPremiumFeatures()) {
            R.string.unlock_all_premium_features
        } else {
            R.string.go_premium_and_pass_your_exam
        }
        titleTextView.text = context.getString(titleId)

        setOnClickListener {
            context.startActivity(UpgradeActivity.newIntent(context))
        }

        val userAppMetadata = App.instance.cyriRo.userAppMetadata
        val isDiscounted = userAppMetadata != null && userAppMetadata.discountUpgradeEligible

        if (resources.getBoolean(R.bool.dynamic_banner)) {
            background.setBackgroundColor(BannerColorUtil.getBannerColor(context, isDiscounted))
        }

        if (isDiscounted) {
            titleTextView.setText(R.string.banner_discounted)
            val showedDiscountAnimation = App.instance.prefs.hasShowedDiscountAnimation()
            if (Build.VERSION.SDK_INT >= 21 && !showedDiscountAnimation) {
                App.instance.prefs.setShowedDiscountAnimation(true)
                // Two short ripple presses to draw attention to the discount
                background.postDelayed({
                    background.pressRippleForDuration(200)
                    background.postDelayed({
                        background.pressRippleForDuration(200)
                    }, 300)
                }, 1000)
            }
        }

        if (PremiumAccessHelper.hasPremiumAccess()) {
            visibility = View.GONE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration is tied to window attachment, so events reach the banner only while it is
        // in a window.
        EventBusHelper.registerSubscriber(this)
    }

    override fun onDetachedFromWindow() {
        // Unregistering here pairs with the registration on attach, so the bus does not keep a
        // reference to a detached view.
        EventBusHelper.unregisterSubscriber(this)
        super.onDetachedFromWindow()
    }

    @Subscribe
    fun onEvent(event: UpdateError) {
        // A failed update check hides the banner for the rest of this view's life.
        visibility = View.GONE
    }

    @Subscribe
    fun onEvent(event: UpdateNotice) {
        // An update notice hides it the same way; both handlers ignore the event's contents.
        visibility = View.GONE
    }
}
