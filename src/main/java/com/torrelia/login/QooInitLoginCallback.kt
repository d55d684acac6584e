/*
 * Runs after a login had to start QooApp SDK initialization: success marks the SDK ready so later
 * logins skip initialization, then logs in with the saved activity.
 */
package com.torrelia.login

import android.app.Activity
import android.util.Log
import com.qooapp.opensdk.QooAppOpenSDK
import com.qooapp.opensdk.common.QooAppCallback

/**
 * Init callback for QooApp SDK initialization in the QooApp login flow.
 */
class QooInitLoginCallback(
    private val activity: Activity
) : QooAppCallback {
    override fun onSuccess(response: String) {
        Log.d("GSQooLoginManager", "init onSuccess")
        QooLoginManager.setSdkReady(true)
        QooAppOpenSDK.getInstance().login(QooLoginCallback(), activity)
    }

    override fun onError(error: String) {
        Log.d("GSQooLoginManager", "onError $error")
        // The error reaches the listener only if the weak reference still holds it.
        QooLoginManager.getListenerRef()?.get()?.emit("24", error)
    }
}
