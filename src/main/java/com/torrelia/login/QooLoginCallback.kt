/*
 * Turns a QooApp login response into one emit to QooLoginManager's listener: the user id and name
 * when the response has a usable data object, otherwise an error.
 */
package com.torrelia.login

import android.util.Log
import com.qooapp.opensdk.common.QooAppCallback
import org.json.JSONObject

/**
 * Callback for QooApp login attempts.
 */
class QooLoginCallback : QooAppCallback {
    override fun onSuccess(response: String) {
        Log.d("GSQooLoginManager", response)
        QooLoginManager.setLoggingIn(true)
        try {
            val jsonObject = JSONObject(response)
            val dataObj = jsonObject.optJSONObject("data")
            if (dataObj != null) {
                // getString throws when name or user_id is missing, so the catch emits the
                // exception message instead.
                val name = dataObj.getString("name")
                val userId = dataObj.getString("user_id")
                val emitter = QooLoginManager.getListenerRef()?.get()
                if (emitter != null) {
                    emitter.emit(userId, name, "null", "", "24")
                    // Returning here stops the error emit below from also firing.
                    return
                }
            }
            QooLoginManager.getListenerRef()?.get()?.emit("24", "data is null")
        } catch (e: Exception) {
            QooLoginManager.getListenerRef()?.get()?.emit("24", e.message)
        }
    }

    override fun onError(error: String) {
        Log.w("GSQooLoginManager", error)
        QooLoginManager.getListenerRef()?.get()?.emit("24", error)
    }
}
