/*
 * Sells the premium upgrade. It shows marketing pages and a price line, starts a purchase or a
 * restore through a BillingService, and on success applies the upgrade and hands off to
 * UpgradeSuccessActivity. setupContent creates the billing service and registers one listener.
 * Every billing result arrives through that listener, which requests prices once the service is
 * ready and routes purchase and restore outcomes to applyPurchase, openUpgradeSuccess and the
 * dialogs. The discount eligibility flag in userAppMetadata decides both which price is shown and
 * which SKU is bought.
 */
package com.cyriro.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import butterknife.BindView
import butterknife.OnClick

import com.commit451.inkpageindicator.InkPageIndicator
import com.cyriro.App
import com.cyriro.R
import com.cyriro.adapter.UpgradePagerAdapter
import com.cyriro.base.BaseDataHolder
import com.cyriro.billing.BillingFactory
import com.cyriro.billing.BillingListener
import com.cyriro.billing.BillingService
import com.cyriro.dialog.LoadingDialog
import com.cyriro.extensions.autoDisposeWithActivity
import com.cyriro.extensions.isAnonymousUser
import com.cyriro.jobs.CreateAccountReminderJob
import com.cyriro.model2.QuestionSetMetadata
import com.cyriro.ui.ExamDateDialogs
import com.cyriro.util.PremiumAccessHelper
import com.cyriro.versioning.UpdateError

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

class UpgradeActivity : BaseActivity() {

    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar
    @BindView(R.id.view_pager)
    lateinit var viewPager: ViewPager
    @BindView(R.id.ink_pager_indicator)
    lateinit var inkPageIndicator: InkPageIndicator
    @BindView(R.id.titleTextView)
    lateinit var titleTextView: TextView
    @BindView(R.id.text_one_time_payment)
    lateinit var textOneTimePayment: TextView

    /**
     * Assigned in setupContent only after BillingFactory returns a service. It stays uninitialized
     * when that returns null, which is why onDestroy checks isInitialized before disposing.
     */
    lateinit var iapManager: BillingService
    /**
     * Null until a restore starts. It is set by restorePurchase and dismissed by the restore
     * callbacks or by onDestroy.
     */
    var loadingDialog: LoadingDialog? = null
        private set

    @OnClick
    fun onPurchaseUpgradeClicked() {
        purchaseUpgrade()
    }

    @OnClick
    fun onRestorePurchaseClicked() {
        restorePurchase()
    }

    override fun inflateContent(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_upgrade, container, false)
    }

    override fun setupContent(view: View, savedInstanceState: Bundle?) {
        // Brand configuration picks between two headline strings.
        @StringRes
        val titleRes = if (App.instance.brandConfigHelper.usesAlternateUpgradeTitle()) {
            R.string.take_your_studies_wherever_you_go
        } else {
            R.string.pass_your_exam_on_the_first_try
        }
        titleTextView.setText(getString(titleRes))
        // A null service means no billing backend could be chosen. The toast, finish and early
        // return skip the rest of setup, so no listener is registered and the field stays unset.
        val iapManager = BillingFactory.createBillingService(this) ?: run {
            Toast.makeText(this, "Unknown installation source", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        this.iapManager = iapManager

        toolbar.title = "Go Premium!"
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener{ onBackPressed() }

        // The debug unlock applies the upgrade with fulfill = false, so no purchase is tracked in
        // analytics and the billing service is not asked to fulfill anything.
        toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.action_debug_force_unlock -> {
                    applyPurchase(fulfill = false)
                    openUpgradeSuccess()
                    true
                }
                else -> false
            }
        }

        iapManager.setListener(object : BillingListener {
            override fun onReady() {
                Timber.d("IAP manager ready")
                // Requests both the full and the offer SKU, so onPricesLoaded can look up either
                // one in the returned map.
                val skus = listOf(
                    BillingFactory.getPremiumSku(this@UpgradeActivity),
                    BillingFactory.getPremiumOfferSku(this@UpgradeActivity)
                )
                iapManager.requestProducts(skus)
            }

            override fun onPricesLoaded(skuPriceMap: HashMap<String, String>) {
                Timber.d("onPricesFetched")
                val premiumSku = BillingFactory.getPremiumSku(this@UpgradeActivity)
                val fullPrice = skuPriceMap[premiumSku]
                // The offer price is dropped when the user is not eligible, so showPrices falls
                // back to the full price alone. A SKU missing from the map also yields null.
                val offerPrice = if (userAppMetadata.discountUpgradeEligible) {
                    val premiumOfferSku = BillingFactory.getPremiumOfferSku(this@UpgradeActivity)
                    skuPriceMap[premiumOfferSku]
                } else {
                    null
                }
                showPrices(fullPrice, offerPrice)
            }

            override fun onProductsFailed(throwable: Throwable?) {
                Timber.e(throwable)
            }

            override fun onPurchased(sku: String) {
                Timber.d("onPurchased")
                // Fulfills with the billing service before applying the upgrade locally.
                // applyPurchase(true) then records the purchase in analytics.
                iapManager.fulfill(true)
                applyPurchase(true)
                openUpgradeSuccess()
            }

            override fun onPurchaseFailed(throwable: Throwable?) {
                Timber.e(throwable)
                snackbar("Unable to complete purchase")
            }

            override fun onPurchasesRestored(skus: List<String>) {
                Timber.d("onOwnedSkus")
                loadingDialog?.dismiss()
                // Any restored SKU counts as premium; the list contents are not checked.
                if (skus.isNotEmpty()) {
                    applyPurchase(false)
                    openUpgradeSuccess()
                    showRestoreSuccess()
                } else {
                    showNoRecordDialog()
                }
            }

            override fun onRestoreFailed(throwable: Throwable?) {
                Timber.e(throwable)
                loadingDialog?.dismiss()
                snackbar("Unable to restore purchase")
            }

        })
        loadQuestionsMetadata()
    }

    /**
     * Forwards results from the purchase flow so the billing service can complete it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        iapManager.onActivityResult(requestCode, resultCode, data)
    }

    private fun loadQuestionsMetadata() {
        App.instance.cyriRo.getQuestionSetMetadata()
                .autoDisposeWithActivity(this)
                .subscribe(object : BaseDataHolder<QuestionSetMetadata>() {
                    override fun onSuccess(questionsMetadata: QuestionSetMetadata) {
                        // The question count, as text, goes to the pager adapter. If loading the
                        // metadata fails, the word More is passed instead so the pages still
                        // build.
                        setupViewPager(questionsMetadata.numberOfQuestions.toString())
                    }

                    override fun onError(throwable: Throwable) {
                        Timber.e(throwable)
                        setupViewPager("More")
                    }
                })
    }

    private fun setupViewPager(examDate: String) {
        // The adapter's callback advances one page with animation, for example from page 0 to page
        // 1.
        val pagerAdapter = UpgradePagerAdapter(examDate) {
            if (viewPager.currentItem < viewPager.adapter!!.count) {
                viewPager.setCurrentItem(viewPager.currentItem + 1, true)
            }
        }
        viewPager.adapter = pagerAdapter
        inkPageIndicator.setViewPager(viewPager)
    }

    override fun onDestroy() {
        loadingDialog?.dismiss()
        super.onDestroy()
        // Not set when the installation source was unknown
        if (::iapManager.isInitialized) {
            iapManager.dispose()
        }
    }

    /**
     * Shared by purchase, restore and the debug unlock. For anonymous users, pending account
     * reminders are cancelled and two are scheduled with arguments 1 and 7, so repeated calls
     * don't stack reminders.
     */
    fun applyPurchase(fulfill: Boolean) {
        if (currentUser.isAnonymousUser()) {
            CreateAccountReminderJob.scheduler.cancel()
            CreateAccountReminderJob.scheduler.schedule(1)
            CreateAccountReminderJob.scheduler.schedule(7)
        }
        PremiumAccessHelper.claimDiscount(userAppMetadata)
        if (fulfill) {
            // discountUpgradeEligible is read after claimDiscount, so the tracked flag reflects the
            // account state after claiming.
            App.instance.analytics.trackPurchase(userAppMetadata.discountUpgradeEligible)
        }
    }

    fun openUpgradeSuccess() {
        // Posts an UpdateError event to the default EventBus, then replaces this screen with the
        // success screen.
        EventBus.getDefault().post(UpdateError())
        startActivity(UpgradeSuccessActivity.newIntent(this))
        finish()
    }

    fun showPrices(fullPrice: String?, offerPrice: String?) {
        // Example: full $9.99 and offer $4.99 give "Upgrade today for only $9.99 $4.99", with
        // $9.99 struck through and $4.99 coloured booger. Each span's range comes from indexOf of
        // that price in the built string. If both prices are null, the text is left as the layout
        // set it.
        when {
            offerPrice != null && fullPrice != null -> {
                val sb = SpannableStringBuilder("Upgrade today for only $fullPrice $offerPrice")
                var priceStart = sb.toString().indexOf(fullPrice)
                val strikeThrough = StrikethroughSpan()
                sb.setSpan(strikeThrough, priceStart, priceStart + fullPrice.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                val color = ContextCompat.getColor(this, R.color.booger)
                priceStart = sb.toString().indexOf(offerPrice)
                sb.setSpan(ForegroundColorSpan(color), priceStart, priceStart + offerPrice.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                textOneTimePayment.text = sb
            }
            offerPrice != null -> {
                textOneTimePayment.text = "Upgrade today for only $offerPrice"
            }
            fullPrice != null -> {
                textOneTimePayment.text = "Upgrade today for only $fullPrice"
            }
        }
    }

    fun purchaseUpgrade() {
        // Uses the same eligibility flag as onPricesLoaded, so the SKU bought matches the price
        // shown.
        val sku = if (userAppMetadata.discountUpgradeEligible) {
            BillingFactory.getPremiumOfferSku(this)
        } else {
            BillingFactory.getPremiumSku(this)
        }
        iapManager.purchase(sku)
    }

    fun restorePurchase() {
        // Not cancelable. The listener dismisses it on a restore result or a restore failure, and
        // onDestroy dismisses it as a fallback.
        loadingDialog = ExamDateDialogs.showLoadingDialog(this, "Restoring purchase", false)
        iapManager.restorePurchases()
    }

    fun showRestoreSuccess() {
        Toast.makeText(this, "Your purchase was restored", Toast.LENGTH_SHORT).show()
        finish()
    }

    fun showNoRecordDialog() {
        AlertDialog.Builder(this)
                .setTitle("Oops")
                .setMessage("We don't have any record of your purchase. You may need to download the app using a different account.")
                .setPositiveButton(android.R.string.ok, null)
                .show()
    }

    companion object IntentFactory {
        fun newIntent(context: Context): Intent {
            return Intent(context, UpgradeActivity::class.java)
        }
    }
}
