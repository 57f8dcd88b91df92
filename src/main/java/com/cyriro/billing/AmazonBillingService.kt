/*
 * Connects Amazon's in-app purchasing to the shared BillingService and BillingListener contract.
 * The constructor registers an inner PurchasingListener with PurchasingService. The purchase,
 * restore and product calls start asynchronous requests, and their answers arrive in that inner
 * listener. The listener relies on state the outer calls leave behind: the SKU set from
 * requestProducts filters prices, the pending SKU from purchase names what was bought, and the
 * receipt from a successful purchase is what fulfill confirms. So each request must come before
 * its response, and a successful purchase must come before fulfill.
 */
package com.cyriro.billing

import android.content.Context
import android.content.Intent
import com.amazon.device.iap.PurchasingListener
import com.amazon.device.iap.PurchasingService
import com.amazon.device.iap.model.FulfillmentResult
import com.amazon.device.iap.model.ProductDataResponse
import com.amazon.device.iap.model.PurchaseResponse
import com.amazon.device.iap.model.PurchaseUpdatesResponse
import com.amazon.device.iap.model.Receipt
import com.amazon.device.iap.model.UserDataResponse
import timber.log.Timber

class AmazonBillingService(context: Context) : BillingService {

    /**
     * The object passed to registerListener in init, and an inner class, so it reads and writes
     * this instance's fields.
     */
    private var purchasingListener: PurchasingListener? = AmazonPurchaseListener()
    /**
     * Receipt from the latest successful purchase response; fulfill dereferences it with !!, so
     * calling fulfill before any success throws.
     */
    private var receipt: Receipt? = null

    /**
     * SKUs from the last requestProducts call; while null, a product response yields an empty
     * price map.
     */
    private var skus: MutableSet<String>? = null
    /**
     * SKU of the purchase in flight; the response carries no SKU that this code reads, so the
     * handlers take it from here.
     */
    private var pendingSku: String? = null
    private var listener: BillingListener? = null

    init {
        PurchasingService.registerListener(context.applicationContext, purchasingListener)
    }

    override fun setListener(listener: BillingListener) {
        this.listener = listener
        // Nothing is awaited before Amazon requests can be made, so readiness is reported as soon
        // as a listener is attached.
        listener.onReady()
    }

    override fun purchase(sku: String) {
        this.pendingSku = sku
        PurchasingService.purchase(sku)
    }

    override fun restorePurchases() {
        PurchasingService.getPurchaseUpdates(true)
    }

    override fun requestProducts(skus: List<String>) {
        // Copying into a HashSet drops duplicate SKUs; the same set is kept so the later response
        // can be matched against it.
        val skuSet = HashSet(skus)
        this.skus = skuSet
        PurchasingService.getProductData(skuSet)
    }

    override fun dispose() {
        purchasingListener = null
    }

    override fun fulfill(success: Boolean) {
        // Any failure is reported to Amazon as UNAVAILABLE.
        val result = if (success) FulfillmentResult.FULFILLED else FulfillmentResult.UNAVAILABLE
        PurchasingService.notifyFulfillment(receipt!!.receiptId, result)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Amazon purchases do not come back through activity results, so nothing is ever consumed
        // here.
        return false
    }

    private inner class AmazonPurchaseListener : PurchasingListener {
        override fun onUserDataResponse(userDataResponse: UserDataResponse) {
            Timber.d("onUserDataResponse")
        }

        override fun onProductDataResponse(productDataResponse: ProductDataResponse) {
            when (productDataResponse.requestStatus) {
                ProductDataResponse.RequestStatus.SUCCESSFUL -> {
                    // get information from the ProductDataResponse about products available in the
                    // app that you can sell such as product pricing
                    val products = productDataResponse.productData
                    // Only requested SKUs that Amazon returned get a price: skus {a, b} with
                    // product data only for a gives {a: price of a}.
                    val prices = HashMap<String, String>()
                    skus?.forEach { sku ->
                        val product = products[sku]
                        if (product != null) {
                            prices[sku] = product.price
                        }
                    }
                    listener?.onPricesLoaded(prices)
                }
                else -> listener?.onProductsFailed(null)
            }
        }

        override fun onPurchaseResponse(response: PurchaseResponse) {
            // handle purchase responses
            when (response.requestStatus ?: return) {
                // A null status returns from the handler before any callback fires.
                PurchaseResponse.RequestStatus.SUCCESSFUL -> {
                    this@AmazonBillingService.receipt = response.receipt
                    // Throws if no purchase is pending; the SKU is cleared only after a success.
                    listener?.onPurchased(pendingSku!!)
                    pendingSku = null
                }
                PurchaseResponse.RequestStatus.FAILED -> listener?.onPurchaseFailed(null)
                PurchaseResponse.RequestStatus.ALREADY_PURCHASED -> {
                    Timber.d("onPurchaseResponse: already purchased")
                    // An already owned item is reported as restored rather than purchased, and
                    // pendingSku stays set.
                    val purchases = arrayListOf(pendingSku!!)
                    listener?.onPurchasesRestored(purchases)
                }
                PurchaseResponse.RequestStatus.INVALID_SKU -> listener?.onPurchaseFailed(null)
                PurchaseResponse.RequestStatus.NOT_SUPPORTED -> listener?.onPurchaseFailed(null)
                else -> {
                }
            }
        }

        override fun onPurchaseUpdatesResponse(response: PurchaseUpdatesResponse) {
            // get the user's purchase history
            when (response.requestStatus ?: return) {
                PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL -> {
                    // Keeps the order of the receipts: receipts for x then y give [x, y].
                    val restoredPurchases = response.receipts.mapTo(ArrayList<String>()) { it.sku }
                    // Unlike the other callbacks this one uses !!, so setListener must have been
                    // called before restorePurchases.
                    listener!!.onPurchasesRestored(restoredPurchases)
                }
                PurchaseUpdatesResponse.RequestStatus.FAILED,
                PurchaseUpdatesResponse.RequestStatus.NOT_SUPPORTED -> {
                    Timber.w("onProductDataResponse: failed, should retry request")
                    // FAILED and NOT_SUPPORTED both surface as a restore failure with no error
                    // object.
                    listener?.onRestoreFailed(null)
                }
                else -> {
                }
            }
        }
    }
}
