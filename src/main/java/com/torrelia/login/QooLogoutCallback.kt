package com.torrelia.login

import android.util.Log
import com.qooapp.opensdk.common.QooAppCallback

/**
 * Callback for QooApp logout attempts.
 */
class QooLogoutCallback : QooAppCallback {
    override fun onSuccess(response: String?) {
        Log.d("GSQooLoginManager", "qooAppLogout onSuccess")
        // Success emits with no arguments; an error emits "24" and its message.
        QooLoginManager.getListenerRef()?.get()?.emit()
    }

    override fun onError(error: String?) {
        Log.w("GSQooLoginManager", "qooAppLogout error $error")
        QooLoginManager.getListenerRef()?.get()?.emit("24", error)
    }
}
