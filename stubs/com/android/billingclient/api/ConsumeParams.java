// Stand-in for Google Play billing's ConsumeParams: the purchase token to consume.
package com.android.billingclient.api;

public class ConsumeParams {
    final String token;

    ConsumeParams(String token) {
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

        public ConsumeParams a() {
            return new ConsumeParams(token);
        }
    }
}
