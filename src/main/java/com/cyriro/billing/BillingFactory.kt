/*
 * Picks the billing implementation and the SKU names from the store StoreUtil reports for the
 * context. On Amazon the SKUs are prefixed with the package name, so package x.y gives
 * x.y.premium. Google and every other store use the bare names.
 */
package com.cyriro.billing

import android.content.Context
import com.cyriro.util.StoreUtil

object BillingFactory {

    fun getPremiumSku(context: Context): String = when (StoreUtil.getStore(context)) {
        StoreUtil.Store.GOOGLE -> "premium"
        StoreUtil.Store.AMAZON -> context.packageName + ".premium"
        else -> "premium"
    }

    fun getPremiumOfferSku(context: Context): String = when (StoreUtil.getStore(context)) {
        StoreUtil.Store.GOOGLE -> "premium_offer"
        StoreUtil.Store.AMAZON -> context.packageName + ".premium_offer"
        else -> "premium_offer"
    }

    fun createBillingService(context: Context): BillingService? {
        val storeType = StoreUtil.getStore(context)
        return createBillingFor(context, storeType)
    }

    /**
     * Stores other than Google and Amazon get null, so callers must cope with having no billing.
     */
    private fun createBillingFor(context: Context, storeType: StoreUtil.Store): BillingService? = when (storeType) {
        StoreUtil.Store.GOOGLE -> GoogleBillingService(context)
        StoreUtil.Store.AMAZON -> AmazonBillingService(context)
        else -> null
    }
}
