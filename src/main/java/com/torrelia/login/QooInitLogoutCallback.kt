/*
 * Runs after a logout had to start QooApp SDK initialization: success marks the SDK ready and then
 * performs the logout with the saved activity.
 */
package com.torrelia.login

import android.app.Activity
import android.util.Log
import com.qooapp.opensdk.QooAppOpenSDK
import com.qooapp.opensdk.common.QooAppCallback

/**
 * Init callback for QooApp SDK initialization in the logout flow.
 */
class QooInitLogoutCallback(
    private val activity: Activity
) : QooAppCallback {
    override fun onSuccess(response: String) {
        Log.d("GSQooLoginManager", "init onSuccess")
        QooLoginManager.setSdkReady(true)
        QooAppOpenSDK.getInstance().logout(QooLogoutCallback(), activity)
    }

    /**
     * A failed initialization is only logged, and no emit reaches the logout listener.
     */
    override fun onError(error: String) {
        Log.d("GSQooLoginManager", "onError $error")
        Log.d("GSQooLoginManager", "logout error $error")
    }
}
