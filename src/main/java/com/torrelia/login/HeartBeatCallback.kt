package com.torrelia.login

import android.util.Log
import org.json.JSONObject

/**
 * Callback for heart beat API responses.
 *
 * Logs heart beat success and the error message on failure.
 */
class HeartBeatCallback : ApiCallback<JSONObject> {
    override fun onSuccess(result: JSONObject) {
        Log.d("GSHeartBeatHelper", "success")
    }

    override fun onFailed(error: ApiError) {
        // A null error message logs the text "onFailed" instead.
        Log.w("GSHeartBeatHelper", error.message ?: "onFailed")
    }
}
