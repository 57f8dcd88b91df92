/*
 * Adapts the anjlab BillingProcessor to the BillingService contract. The constructor builds the
 * processor with a signature from resources and an inner handler that forwards processor events to
 * the current listener. Readiness is reported only when the processor signals initialization.
 * Prices and restores are answered synchronously from processor queries. Purchases need an
 * Activity context, and their results must be passed back through onActivityResult.
 */
package com.cyriro.billing

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.anjlab.android.iab.v3.BillingProcessor
import com.anjlab.android.iab.v3.TransactionDetails
import com.cyriro.R

class GoogleBillingService(private val context: Context) : BillingService {

    private val billingProcessor: BillingProcessor
    private var listener: BillingListener? = null

    private val iabListener = object : BillingProcessor.IBillingHandler {
        override fun onBillingInitialized() {
            listener?.onReady()
        }

        // Ignored: restorePurchases queries owned products directly instead of waiting for this
        // event.
        override fun onPurchaseHistoryRestored() {}

        override fun onProductPurchased(productId: String, details: TransactionDetails?) {
            listener?.onPurchased(productId)
        }

        override fun onBillingError(errorCode: Int, error: Throwable?) {
            // error codes reported by the billing library
            when (errorCode) {
                // Code 100 maps to a restore failure and 112 to a product failure; every other
                // code counts as a purchase failure.
                100 ->
                    listener?.onRestoreFailed(error)
                112 ->
                    listener?.onProductsFailed(error)
                else ->
                    listener?.onPurchaseFailed(error)
            }
        }
    }

    init {
        val signature = context.getString(R.string.signature)
        // An empty signature resource is passed to the processor as null.
        billingProcessor = BillingProcessor(this.context, signature.takeIf { it.isNotEmpty() }, iabListener)
    }

    override fun setListener(listener: BillingListener) {
        this.listener = listener
    }

    /**
     * Initiate the purchase. context MUST be an activity.
     */
    override fun purchase(sku: String) {
        // Purchases use the constructor's context, so a service built from an application context
        // always throws here.
        if (context is Activity) {
            billingProcessor.purchase(context, sku)
        } else {
            throw IllegalStateException("You cannot make a purchase with the passed context. It needs to be an activity")
        }
    }

    override fun requestProducts(skus: List<String>) {
        val ids = ArrayList<String>(skus)
        val detailsList = billingProcessor.getPurchaseListingDetails(ids)
        val prices = HashMap<String, String>().apply {
            // A null details list still delivers an empty price map; entries are keyed by product
            // id, with later duplicates overwriting earlier ones.
            detailsList?.forEach { details ->
                put(details.productId, details.priceText)
            }
        }
        listener?.onPricesLoaded(prices)
    }

    override fun dispose() {
        billingProcessor.release()
    }

    override fun fulfill(success: Boolean) {
        // no-op
    }

    override fun restorePurchases() {
        val ownedProducts = billingProcessor.listOwnedProducts()
        // Reports whatever the processor currently lists as owned, synchronously, without a
        // network round trip here.
        listener?.onPurchasesRestored(ownedProducts)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Returns true only if the processor handled the result; the hosting Activity must forward
        // its results for purchases to complete.
        return billingProcessor.handleActivityResult(requestCode, resultCode, data)
    }
}
