// Stand-in for Google Play billing's BillingFlowParams: the products (with offer tokens) of a purchase flow.
package com.android.billingclient.api;

import java.util.List;

public class BillingFlowParams {
    final List<ProductDetailsParams> products;

    BillingFlowParams(List<ProductDetailsParams> products) {
        this.products = products;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private List<ProductDetailsParams> products;

        public Builder d(List<ProductDetailsParams> products) {
            this.products = products;
            return this;
        }

        /**
         * Builds even with no products set, unlike the real builder, which rejects an empty list.
         */
        public BillingFlowParams a() {
            return new BillingFlowParams(products);
        }
    }

    public static class ProductDetailsParams {
        final ProductDetails details;
        final String offerToken;

        ProductDetailsParams(ProductDetails details, String offerToken) {
            this.details = details;
            this.offerToken = offerToken;
        }

        public static Builder a() {
            return new Builder();
        }

        public static class Builder {
            private ProductDetails details;
            private String offerToken;

            public Builder c(ProductDetails details) {
                this.details = details;
                return this;
            }

            public Builder b(String offerToken) {
                this.offerToken = offerToken;
                return this;
            }

            public ProductDetailsParams a() {
                return new ProductDetailsParams(details, offerToken);
            }
        }
    }
}
