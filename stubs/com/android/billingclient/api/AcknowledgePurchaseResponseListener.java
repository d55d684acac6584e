// Stand-in for Google Play billing's AcknowledgePurchaseResponseListener.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void a(BillingResult billingResult);
}
