// Stand-in for Google Play billing's result base under its shortened name: b() is the response code.
package com.android.billingclient.api;

public class h_2 {
    final int code;

    h_2(int code) {
        this.code = code;
    }

    public int b() {
        return code;
    }
}
