// Stand-in for Google Play billing's AcknowledgePurchaseParams: the purchase token to acknowledge.
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
    final String token;

    AcknowledgePurchaseParams(String token) {
        this.token = token;
    }

    public static Builder b() {
        return new Builder();
    }

    public static class Builder {
        private String token;

        public Builder b(String token) {
            this.token = token;
            return this;
        }

        /**
         * Unlike the real builder, this builds even when no token was set.
         */
        public AcknowledgePurchaseParams a() {
            return new AcknowledgePurchaseParams(token);
        }
    }
}
