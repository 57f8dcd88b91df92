// Stand-in for Amazon IAP's FulfillmentResult: what the app reports after handling a receipt.
package com.amazon.device.iap.model;

public enum FulfillmentResult {
    FULFILLED,
    UNAVAILABLE
}
