/*
 * Starts QooApp login and logout, initializing the SDK first when it is not yet ready, after which
 * the init callbacks set sdkReady and carry on with the same action. Each call keeps its listener
 * weakly for the callbacks to fetch.
 */
package com.torrelia.login

import android.app.Activity
import android.util.Log
import com.qooapp.opensdk.QooAppOpenSDK
import java.lang.ref.WeakReference

/**
 * QooApp login manager.
 */
object QooLoginManager {
    private var sdkReady = false
    private var loggingIn = false
    /**
     * Replaced on every login or logout call; if the listener has been collected, callbacks find
     * null and emit nothing.
     */
    private var listenerRef: WeakReference<Emitter>? = null

    fun getListenerRef(): WeakReference<Emitter>? {
        return listenerRef
    }

    fun logout(context: Activity, listener: Emitter) {
        listenerRef = WeakReference(listener)
        loggingIn = false
        try {
            // Without the SDK class the call logs and returns, so no callback runs.
            Class.forName("com.qooapp.opensdk.QooAppOpenSDK")
        } catch (e: Exception) {
            Log.w("GSQooLoginManager", "ex ${e.message}")
            return
        }
        if (sdkReady) {
            QooAppOpenSDK.getInstance().logout(QooLogoutCallback(), context)
        } else {
            QooAppOpenSDK.initialize(QooInitLogoutCallback(context), context)
        }
    }

    fun setSdkReady(value: Boolean) {
        sdkReady = value
    }

    fun login(activity: Activity, listener: Emitter) {
        listenerRef = WeakReference(listener)
        try {
            Class.forName("com.qooapp.opensdk.QooAppOpenSDK")
        } catch (e: Exception) {
            Log.w("GSQooLoginManager", "ex ${e.message}")
            return
        }
        if (sdkReady) {
            QooAppOpenSDK.getInstance().login(QooLoginCallback(), activity)
        } else {
            QooAppOpenSDK.initialize(QooInitLoginCallback(activity), activity)
        }
    }

    fun setLoggingIn(value: Boolean) {
        loggingIn = value
    }
}
