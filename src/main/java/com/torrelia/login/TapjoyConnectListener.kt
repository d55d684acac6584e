/*
 * Receives the result of TapjoyBridge.connect, logging both outcomes and passing each to whatever
 * listener TapjoyBridge holds when it arrives.
 */
package com.torrelia.login

import android.util.Log
import com.tapjoy.TJConnectListener

public class TapjoyConnectListener : TJConnectListener() {
    override fun onConnectFailure(code: Int, message: String?) {
        Log.d("GSTapjoyImpl", "connectFailure $code $message")
        val listener = TapjoyBridge.getConnectListener()
        if (listener != null) {
            listener.onConnectFailure(code, message)
        }
    }

    override fun onConnectSuccess() {
        Log.d("GSTapjoyImpl", "connectSuccess")
        // The flag is set before the listener runs, so connected is already true inside the
        // listener's callback.
        TapjoyBridge.setConnected(true)
        val listener = TapjoyBridge.getConnectListener()
        if (listener != null) {
            listener.onConnectSuccess()
        }
    }

}
