// Stand-in for Google Play billing's ConsumeResponseListener.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void a(BillingResult billingResult, String purchaseToken);
}
