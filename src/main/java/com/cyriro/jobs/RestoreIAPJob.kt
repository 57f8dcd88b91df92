/*
 * Restores in-app purchases and, if any product is owned, claims the discount on the user's app
 * metadata. Billing callbacks arrive asynchronously, so the job thread waits on a one-count latch
 * that disposeClient releases after a restore result or a restore failure. The job returns success
 * in every case, including when no billing service exists for the install store.
 */
package com.cyriro.jobs

import com.evernote.android.job.Job
import com.evernote.android.job.JobRequest
import com.cyriro.App
import com.cyriro.billing.BillingFactory
import com.cyriro.billing.BillingListener
import com.cyriro.billing.BillingService
import com.cyriro.util.PremiumAccessHelper
import timber.log.Timber
import java.util.HashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class RestoreIAPJob : Job() {

  override fun onRunJob(params: Params): Result {
    Timber.d("Restoring in app purchases")
    val billingService = BillingFactory.createBillingService(context)
    billingService ?: run {
      Timber.d("Unknown installation store. Not attempting to restore purchase")
      return Result.SUCCESS
    }

    val latch = CountDownLatch(1)
    billingService.setListener(object : BillingListener {
      override fun onReady() {
        Timber.d("IAP service connected")
        // The restore is requested only once the service reports it is ready.
        billingService.restorePurchases()
      }

      override fun onPurchased(sku: String) {}

      override fun onPurchaseFailed(throwable: Throwable?) {}

      override fun onPurchasesRestored(productIds: List<String>) {
        // Any restored product id counts as premium access; an empty list claims nothing.
        val premiumAccess = productIds.isNotEmpty()
        Timber.d("Users premium status: %b", premiumAccess)
        if (premiumAccess) {
          PremiumAccessHelper.claimDiscount(App.instance.cyriRo.userAppMetadata!!)
        }
        disposeClient(billingService, latch)
      }

      override fun onPricesLoaded(skuPriceMap: HashMap<String, String>) {}

      override fun onProductsFailed(throwable: Throwable?) {}

      override fun onRestoreFailed(t: Throwable?) {
        disposeClient(billingService, latch)
      }
    })

    // Waits at most one minute; if no restore callback arrives by then, the job returns anyway.
    latch.await(1, TimeUnit.MINUTES)
    Timber.d("Returning success")
    return Result.SUCCESS
  }

  /**
   * Disposes the client first, so it is released before the latch lets onRunJob return.
   */
  private fun disposeClient(client: BillingService, latch: CountDownLatch) {
    client.dispose()
    latch.countDown()
  }

  companion object scheduler {
    fun schedule() {
      JobRequest.Builder("RestoreIAPJob")
        .startNow()
        .build()
        .schedule()
    }

    fun scheduleRestore() = schedule()
  }
}
