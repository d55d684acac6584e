/*
 * Reports a purchase's order id, message, success flag and billing Purchase.
 */
package com.torrora.android.sdk.listener;

import com.android.billingclient.api.Purchase;

public interface GooglePurchaseCallback {
    void onPurchaseResult(String orderId, String message, boolean success, Purchase purchase);
}
