// Stand-in for Google Play billing's ProductDetails: id, type (c()) and, for a subscription, its offers (d()).
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class ProductDetails {
    final String id;
    private final String type;
    private final List<SubscriptionOfferDetails> offers;

    ProductDetails(String id, String type) {
        this.id = id;
        this.type = type;
        // Holds one made-up offer for each subscription and no price or title, unlike the real
        // class.
        this.offers = "subs".equals(type) ? Collections.singletonList(new SubscriptionOfferDetails(id + "-offer")) : null;
    }

    public String c() {
        return type;
    }

    public List<SubscriptionOfferDetails> d() {
        return offers;
    }

    @Override
    public String toString() {
        return "ProductDetails{productId=" + id + ", type=" + type + "}";
    }

    public static class SubscriptionOfferDetails {
        private final String offerToken;

        SubscriptionOfferDetails(String offerToken) {
            this.offerToken = offerToken;
        }

        public String a() {
            return offerToken;
        }
    }
}
