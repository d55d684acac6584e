// Stand-in for Google Play billing's QueryPurchasesParams: the product type whose owned purchases are asked for.
package com.android.billingclient.api;

public class QueryPurchasesParams {
    final String type;

    QueryPurchasesParams(String type) {
        this.type = type;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private String type;

        public Builder b(String type) {
            this.type = type;
            return this;
        }

        public QueryPurchasesParams a() {
            return new QueryPurchasesParams(type);
        }
    }
}
