// Stand-in for Google Play billing's ProductDetailsResponseListener.
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void a(BillingResult billingResult, List<ProductDetails> productDetails);
}
