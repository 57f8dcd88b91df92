/*
 * Tests of the premium upgrade flow, driven through the test hooks of the Play billing and Amazon
 * purchasing fakes. The install source picks the store, prices come from that store, and a
 * discount-eligible user is offered and charged the offer product. Completing, cancelling or
 * restoring a purchase decides whether premium access is granted locally and on the server. The
 * success screen and the upgrade banner are covered too. Both fakes are reset before and after
 * each test, so prices, owned products and pending purchases cannot pass from one test to another.
 */
package com.cyriro.activity

import android.app.Activity
import android.support.v4.view.ViewPager
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.amazon.device.iap.PurchasingService
import com.anjlab.android.iab.v3.BillingProcessor
import com.cyriro.Host
import com.cyriro.Host.click
import com.cyriro.R
import com.cyriro.util.PremiumAccessHelper
import com.cyriro.view.UpgradeBannerView
import com.parse.ParseObject
import com.parse.ParseQuery
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UpgradeActivityTest {

    @Before
    fun setUp() {
        BillingProcessor.testReset()
        PurchasingService.testReset()
    }

    @After
    fun tearDown() {
        BillingProcessor.testReset()
        PurchasingService.testReset()
        Host.reset()
    }

    @Test
    fun unknownInstallSourceShowsMessageAndCloses() {
        Host.newUser()
        val activity = Host.start(UpgradeActivity::class.java)
        // No installer is set in this test, so no store can be chosen. The screen finishes with a
        // toast and grants nothing.
        assertEquals("Unknown installation source", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
        assertFalse(PremiumAccessHelper.hasPremiumAccess())
    }

    @Test
    fun playPurchaseRecordsPremiumUnlocksScreensAndOpensSuccess() {
        Host.newUser()
        // The Play Store as installer selects the Play billing path.
        installedFrom("com.android.vending")
        // Both prices are set, but a user who is not eligible for the discount sees and buys only
        // the full-price product.
        BillingProcessor.testSetPrice("premium", "$19.99")
        BillingProcessor.testSetPrice("premium_offer", "$9.99")
        val activity = Host.start(UpgradeActivity::class.java)
        assertEquals("Upgrade today for only $19.99", text(activity, R.id.text_one_time_payment))
        val pager = activity.findViewById<ViewPager>(R.id.view_pager)
        assertEquals(5, pager.adapter!!.count)
        assertTrue(texts(pager).contains("12 practice questions"))
        // A banner added to the activity is visible while the user lacks premium and hides once
        // the purchase completes.
        val banner = UpgradeBannerView(activity)
        activity.findViewById<ViewGroup>(android.R.id.content).addView(banner)
        assertEquals(View.VISIBLE, banner.visibility)

        click(activity, R.id.button_purchase)
        // The purchase waits in the fake until it is completed, and access is granted only then.
        assertEquals("premium", BillingProcessor.testPendingProductId())
        assertFalse(PremiumAccessHelper.hasPremiumAccess())
        BillingProcessor.testCompletePendingPurchase()
        Host.settle()

        assertTrue(PremiumAccessHelper.hasPremiumAccess())
        assertEquals(View.GONE, banner.visibility)
        // Success opens UpgradeSuccessActivity and closes the upgrade screen.
        assertEquals(UpgradeSuccessActivity::class.java.name, Host.nextStarted()!!.component!!.className)
        assertTrue(activity.isFinishing)
        val metadataId = Host.app.cyriRo.userAppMetadata!!.objectId
        // The premiumAccess flag reaches the server asynchronously.
        Host.waitFor("premium on the server") {
            ParseQuery.getQuery<ParseObject>("UserAppMetadata").get(metadataId).getBoolean("premiumAccess")
        }
    }

    @Test
    fun upgradeScreenWithoutPurchaseUnlocksNothing() {
        Host.newUser()
        installedFrom("com.android.vending")
        BillingProcessor.testSetPrice("premium", "$19.99")
        val activity = Host.start(UpgradeActivity::class.java)
        // The debug force-unlock item is not in the menu.
        assertNull(activity.toolbar.menu.findItem(R.id.action_debug_force_unlock))
        click(activity, R.id.button_purchase)
        // A cancelled purchase shows an error in the layout and does not grant access.
        BillingProcessor.testCancelPendingPurchase()
        Host.settle()
        assertTrue(texts(activity.window.decorView).contains("Unable to complete purchase"))
        click(activity, R.id.text_restore_purchase)
        // A restore with nothing owned shows a dialog titled Oops.
        assertEquals("Oops", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        activity.finish()
        Host.settle()

        assertFalse(PremiumAccessHelper.hasPremiumAccess())
        assertNull(Host.nextStarted())
        // A fresh launch must not grant premium either, locally or on the server.
        Host.start(LaunchActivity::class.java)
        assertFalse(PremiumAccessHelper.hasPremiumAccess())
        assertFalse(ParseQuery.getQuery<ParseObject>("UserAppMetadata")
                .get(Host.app.cyriRo.userAppMetadata!!.objectId).getBoolean("premiumAccess"))
    }

    @Test
    fun discountedUserIsShownAndChargedTheOfferOnAmazon() {
        Host.newUser()
        // Set as eligible for the discount, the user is offered the offer product.
        Host.app.cyriRo.userAppMetadata!!.discountUpgradeEligible = true
        // The Amazon installer selects the Amazon purchasing path, whose SKUs here start with the
        // package name.
        installedFrom("com.amazon.venezia")
        val premium = Host.app.packageName + ".premium"
        PurchasingService.testSetPrice(premium, "$19.99")
        PurchasingService.testSetPrice("$premium" + "_offer", "$9.99")
        val activity = Host.start(UpgradeActivity::class.java)
        val price = activity.findViewById<TextView>(R.id.text_one_time_payment).text as Spanned
        // Both prices are shown, the full one first.
        assertEquals("Upgrade today for only $19.99 $9.99", price.toString())
        // single() requires exactly one strike-through span, and that span must cover exactly the
        // full price.
        val strike = price.getSpans(0, price.length, StrikethroughSpan::class.java).single()
        assertEquals("$19.99", price.subSequence(price.getSpanStart(strike), price.getSpanEnd(strike)).toString())

        click(activity, R.id.button_purchase)
        // The purchase asks for the offer SKU, not the full one.
        assertEquals(premium + "_offer", PurchasingService.testPendingSku())
        PurchasingService.testCompletePendingPurchase()
        Host.settle()
        assertTrue(PremiumAccessHelper.hasPremiumAccess())
        // Buying the offer uses up the discount eligibility.
        assertFalse(Host.app.cyriRo.userAppMetadata!!.discountUpgradeEligible)
    }

    @Test
    fun restoreWithOwnedProductRestoresPremium() {
        Host.newUser()
        installedFrom("com.android.vending")
        // The fake reports premium as already owned, so the restore finds it.
        BillingProcessor.testOwnProduct("premium")
        val activity = Host.start(UpgradeActivity::class.java)
        click(activity, R.id.text_restore_purchase)
        assertEquals("Your purchase was restored", ShadowToast.getTextOfLatestToast())
        assertTrue(PremiumAccessHelper.hasPremiumAccess())
        assertEquals(UpgradeSuccessActivity::class.java.name, Host.nextStarted()!!.component!!.className)
    }

    @Test
    fun failedRestoreDismissesItsDialogAndShowsTheError() {
        Host.newUser()
        installedFrom("com.amazon.venezia")
        PurchasingService.testOwnProduct(Host.app.packageName + ".premium")
        // The next purchase-updates reply fails, so the restore cannot complete.
        PurchasingService.testFailNextPurchaseUpdates()
        val activity = Host.start(UpgradeActivity::class.java)
        click(activity, R.id.text_restore_purchase)
        // On failure the loading dialog is dismissed, the error is shown, and the screen stays
        // open.
        assertFalse(activity.loadingDialog!!.isShowing)
        assertTrue(texts(activity.window.decorView).contains("Unable to restore purchase"))
        assertFalse(PremiumAccessHelper.hasPremiumAccess())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun upgradeSuccessOffersAnAnonymousUserAnAccountOrTheDashboard() {
        Host.newUser()
        val activity = Host.start(UpgradeSuccessActivity::class.java)
        // An anonymous user is offered account creation, which opens sign-up and finishes this
        // screen.
        click(activity, R.id.button_create_account)
        assertEquals(SignUpActivity::class.java.name, Host.nextStarted()!!.component!!.className)
        assertTrue(activity.isFinishing)
        val other = Host.start(UpgradeSuccessActivity::class.java)
        // Going to the dashboard only finishes the screen; no activity is started.
        click(other, R.id.button_go_to_dashboard)
        assertTrue(other.isFinishing)
        assertNull(Host.nextStarted())
    }

    @Test
    fun bannerShowsItsTextTheDiscountRipplesOnceAndOpensTheUpgrade() {
        Host.newUser()
        val activity = Host.start(UpgradeSuccessActivity::class.java)
        val plain = UpgradeBannerView(activity)
        // Without the discount, the banner shows the plain title and opens the upgrade screen when
        // tapped.
        assertEquals("Unlock all premium features", plain.titleTextView.text.toString())
        plain.performClick()
        assertEquals(UpgradeActivity::class.java.name, Host.nextStarted()!!.component!!.className)

        // Eligibility is set before the second banner is built, which switches its title to the
        // sale text.
        Host.app.cyriRo.userAppMetadata!!.discountUpgradeEligible = true
        assertFalse(Host.app.prefs.hasShowedDiscountAnimation())
        val discounted = UpgradeBannerView(activity)
        assertEquals("Premium is on sale. Upgrade now!", discounted.titleTextView.text.toString())
        // The ripple is shown once: the flag it reads is the one it sets.
        assertTrue(Host.app.prefs.hasShowedDiscountAnimation())
    }

    private fun installedFrom(installer: String) {
        // The installer is set both in the shadow's install source info and as the installer
        // package name, so either package manager query reports the same store.
        shadowOf(Host.app.packageManager).setInstallSourceInfo(Host.app.packageName, installer, installer)
        Host.app.packageManager.setInstallerPackageName(Host.app.packageName, installer)
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Collects the text of every TextView under a view, depth-first in child order; other views
     * contribute nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
