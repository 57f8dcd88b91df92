// Stand-in for Amazon IAP's PurchasingService (Amazon Appstore billing). It answers unpaid: the
// user owns nothing and no SKU has a price until a test says so through the static test* hooks;
// a purchase stays pending until a test completes or fails it. Responses reach the registered
// listener on the main thread, as Amazon's do. The app never calls the test* hooks.
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class PurchasingService {

    private static PurchasingListener listener;

    // The Amazon account and catalog as the stand-in knows them (set only by tests).
    private static final Map<String, Receipt> receiptsBySku = new LinkedHashMap<>();
    private static final Map<String, String> prices = new HashMap<>();
    private static final Map<String, FulfillmentResult> fulfillments = new HashMap<>();
    private static String pendingSku;
    private static boolean failNextPurchaseUpdates;
    private static RequestId pendingRequestId;

    private PurchasingService() {
    }

    public static void registerListener(Context context, PurchasingListener purchasingListener) {
        listener = purchasingListener;
    }

    public static RequestId getProductData(Set<String> skus) {
        final RequestId requestId = new RequestId();
        final Map<String, Product> products = new HashMap<>();
        final Set<String> unavailable = new HashSet<>();
        for (String sku : skus) {
            String price = prices.get(sku);
            if (price != null) {
                products.put(sku, new Product(sku, price));
            } else {
                unavailable.add(sku);
            }
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onProductDataResponse(new ProductDataResponse(requestId,
                        ProductDataResponse.RequestStatus.SUCCESSFUL, products, unavailable));
            }
        });
        return requestId;
    }

    public static RequestId purchase(String sku) {
        final RequestId requestId = new RequestId();
        if (receiptsBySku.containsKey(sku)) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    listener.onPurchaseResponse(new PurchaseResponse(requestId,
                            PurchaseResponse.RequestStatus.ALREADY_PURCHASED, null));
                }
            });
            return requestId;
        }
        pendingSku = sku;
        pendingRequestId = requestId;
        return requestId;
    }

    public static RequestId getPurchaseUpdates(boolean reset) {
        final RequestId requestId = new RequestId();
        final ArrayList<Receipt> receipts = new ArrayList<>(receiptsBySku.values());
        final PurchaseUpdatesResponse.RequestStatus status = failNextPurchaseUpdates
                ? PurchaseUpdatesResponse.RequestStatus.FAILED : PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL;
        failNextPurchaseUpdates = false;
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(requestId,
                        status, status == PurchaseUpdatesResponse.RequestStatus.FAILED ? null : receipts, false));
            }
        });
        return requestId;
    }

    public static void notifyFulfillment(String receiptId, FulfillmentResult result) {
        fulfillments.put(receiptId, result);
    }

    private static void deliver(final Runnable response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    response.run();
                }
            }
        });
    }

    private static Receipt newReceipt(String sku) {
        return new Receipt(UUID.randomUUID().toString(), sku, new Date());
    }

    // ---- Test hooks: only tests call these. ----

    /** Test hook: the pending purchase goes through; the SKU becomes owned. */
    public static void testCompletePendingPurchase() {
        String sku = requirePending();
        Receipt receipt = newReceipt(sku);
        receiptsBySku.put(sku, receipt);
        RequestId requestId = pendingRequestId;
        pendingSku = null;
        pendingRequestId = null;
        if (listener != null) {
            listener.onPurchaseResponse(new PurchaseResponse(requestId, PurchaseResponse.RequestStatus.SUCCESSFUL, receipt));
        }
    }

    /** Test hook: the pending purchase fails (e.g. the user cancels it). */
    public static void testFailPendingPurchase() {
        requirePending();
        RequestId requestId = pendingRequestId;
        pendingSku = null;
        pendingRequestId = null;
        if (listener != null) {
            listener.onPurchaseResponse(new PurchaseResponse(requestId, PurchaseResponse.RequestStatus.FAILED, null));
        }
    }

    /** Test hook: the Amazon account already owns this SKU. */
    public static void testOwnProduct(String sku) {
        receiptsBySku.put(sku, newReceipt(sku));
    }

    /** Test hook: the next purchase-history request fails, as when the store can't be reached. */
    public static void testFailNextPurchaseUpdates() {
        failNextPurchaseUpdates = true;
    }

    /** Test hook: the price Amazon shows for this SKU. */
    public static void testSetPrice(String sku, String price) {
        prices.put(sku, price);
    }

    /** Test hook: the SKU of the pending purchase, or null. */
    public static String testPendingSku() {
        return pendingSku;
    }

    /** Test hook: what the app reported for a receipt through notifyFulfillment, or null. */
    public static FulfillmentResult testFulfillmentOf(String receiptId) {
        return fulfillments.get(receiptId);
    }

    /** Test hook: back to an empty account and catalog, with no listener. */
    public static void testReset() {
        receiptsBySku.clear();
        prices.clear();
        fulfillments.clear();
        pendingSku = null;
        pendingRequestId = null;
        failNextPurchaseUpdates = false;
        listener = null;
    }

    private static String requirePending() {
        if (pendingSku == null) {
            throw new IllegalStateException("No purchase is pending");
        }
        return pendingSku;
    }
}
