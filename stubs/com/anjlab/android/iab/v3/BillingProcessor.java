// Stand-in for anjlab's BillingProcessor (Google Play in-app billing). It answers unpaid: the
// account owns nothing and no product has a price until a test says so through the static
// test* hooks; a purchase stays pending until a test completes or cancels it. The app never calls
// the test* hooks.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BillingProcessor {

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    /** Play's "user canceled" response code, reported to onBillingError on a cancelled purchase. */
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    // The Play account and catalog as the stand-in knows them (set only by tests).
    private static final Set<String> ownedProducts = new LinkedHashSet<>();
    private static final Map<String, String> prices = new LinkedHashMap<>();
    private static BillingProcessor pendingProcessor;
    private static String pendingProductId;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IBillingHandler handler;

    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        // The license key goes unused in this stub; the library checks purchase signatures with
        // it.
        this.handler = handler;
        // Play's billing service connects asynchronously; report it once connected.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (BillingProcessor.this.handler != null) {
                    BillingProcessor.this.handler.onBillingInitialized();
                }
            }
        });
    }

    public boolean purchase(Activity activity, final String productId) {
        if (handler == null) {
            return false;
        }
        if (ownedProducts.contains(productId)) {
            // Play answers "item already owned"; the library reports the existing purchase.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (handler != null) {
                        handler.onProductPurchased(productId, newDetails(productId));
                    }
                }
            });
            return true;
        }
        pendingProcessor = this;
        pendingProductId = productId;
        return true;
    }

    public List<SkuDetails> getPurchaseListingDetails(ArrayList<String> productIdList) {
        List<SkuDetails> details = new ArrayList<>();
        for (String productId : productIdList) {
            String price = prices.get(productId);
            if (price != null) {
                details.add(new SkuDetails(productId, price));
            }
        }
        return details;
    }

    public List<String> listOwnedProducts() {
        return new ArrayList<>(ownedProducts);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The stand-in opens no Play purchase screen, so no result is ever its own.
        return false;
    }

    public void release() {
        handler = null;
        if (pendingProcessor == this) {
            pendingProcessor = null;
            pendingProductId = null;
        }
    }

    private static TransactionDetails newDetails(String productId) {
        // The order id and purchase token are random in this stub; Play issues the real ones.
        return new TransactionDetails(productId, "GPA." + UUID.randomUUID(), UUID.randomUUID().toString(), new Date());
    }

    // ---- Test hooks: only tests call these. ----

    /** Test hook: the pending purchase goes through; the product becomes owned. */
    public static void testCompletePendingPurchase() {
        BillingProcessor processor = pendingProcessor;
        String productId = pendingProductId;
        if (processor == null) {
            throw new IllegalStateException("No purchase is pending");
        }
        pendingProcessor = null;
        pendingProductId = null;
        ownedProducts.add(productId);
        if (processor.handler != null) {
            processor.handler.onProductPurchased(productId, newDetails(productId));
        }
    }

    /** Test hook: the user cancels the pending purchase. */
    public static void testCancelPendingPurchase() {
        BillingProcessor processor = pendingProcessor;
        if (processor == null) {
            throw new IllegalStateException("No purchase is pending");
        }
        pendingProcessor = null;
        pendingProductId = null;
        if (processor.handler != null) {
            processor.handler.onBillingError(BILLING_RESPONSE_RESULT_USER_CANCELED, null);
        }
    }

    /** Test hook: the Play account already owns this product. */
    public static void testOwnProduct(String productId) {
        ownedProducts.add(productId);
    }

    /** Test hook: the price Play shows for this product id. */
    public static void testSetPrice(String productId, String priceText) {
        prices.put(productId, priceText);
    }

    /** Test hook: the product id of the pending purchase, or null. */
    public static String testPendingProductId() {
        return pendingProductId;
    }

    /** Test hook: back to an empty account and catalog. */
    public static void testReset() {
        ownedProducts.clear();
        prices.clear();
        pendingProcessor = null;
        pendingProductId = null;
    }
}
