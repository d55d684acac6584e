/*
 * Logs the outcome of setting a Tapjoy user ID under the GSTapjoyImpl tag, then forwards it to the
 * optional listener when one is present.
 */
package com.torrelia.login

import android.util.Log
import com.tapjoy.TJSetUserIDListener

public class SetUserIdListenerProxy(private val listener: TJSetUserIDListener?) : TJSetUserIDListener {

    override fun onSetUserIDFailure(error: String?) {
        Log.d("GSTapjoyImpl", "setUserIDFailure $error")
        listener?.onSetUserIDFailure(error)
    }

    override fun onSetUserIDSuccess() {
        Log.d("GSTapjoyImpl", "setUserIDSuccess")
        listener?.onSetUserIDSuccess()
    }
}
