/*
 * Callbacks through which either billing service reports readiness, prices, purchases, restores
 * and failures; error arguments may be null.
 */
package com.cyriro.billing

interface BillingListener {
    fun onReady()

    fun onPricesLoaded(prices: HashMap<String, String>)

    fun onPurchasesRestored(purchases: List<String>)

    fun onPurchased(sku: String)

    fun onPurchaseFailed(error: Throwable?)

    fun onRestoreFailed(error: Throwable?)

    fun onProductsFailed(error: Throwable?)
}
