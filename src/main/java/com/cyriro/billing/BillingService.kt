package com.cyriro.billing

import android.content.Intent

interface BillingService {

    /**
     * Results arrive through BillingListener, not as return values.
     */
    fun restorePurchases()

    fun requestProducts(skus: List<String>)

    fun purchase(sku: String)

    //Fulfillment needs to be explicitly confirmed on the Amazon store
    fun fulfill(success: Boolean)

    fun setListener(listener: BillingListener)

    /**
     * Returns whether the billing backend handled this activity result.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

    fun dispose()
}
