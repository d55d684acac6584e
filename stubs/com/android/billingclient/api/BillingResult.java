// Stand-in for Google Play billing's BillingResult: a response code (b()) and a debug message (a()).
package com.android.billingclient.api;

public class BillingResult extends h_2 {
    private final String message;

    BillingResult(int code, String message) {
        super(code);
        this.message = message;
    }

    public String a() {
        return message;
    }

    @Override
    public String toString() {
        return "BillingResult{responseCode=" + code + ", debugMessage=" + message + "}";
    }
}
