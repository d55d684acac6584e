// Stand-in for Tapjoy's TJConnectListener: the connect result.
package com.tapjoy;

public class TJConnectListener {
    public void onConnectSuccess() {
    }

    public void onConnectFailure(int code, String message) {
    }
}
