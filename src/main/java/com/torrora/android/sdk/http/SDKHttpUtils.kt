/*
 * request builds a JSON body, posts it on a background thread and delivers the parsed answer
 * through mainHandler. The body starts with the logged-in user's uid and token, if any, and then
 * the caller's params, so a param with the same key replaces them. A missing server address, a
 * non-zero code and any exception all end in onFailed, posted to the main thread like success.
 */
package com.torrora.android.sdk.http

import android.os.Handler
import android.os.Looper
import com.torrelia.login.ApiCallback
import com.torrelia.login.ApiError
import com.torrelia.login.LoginConfigManager
import com.torrelia.login.SdkConfig
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

/**
 * Posts JSON to the account server at SdkConfig.serverUrl and answers on the main thread. The
 * server replies {"code":0,"message":"...","data":{...}}; a non-zero code is an ApiError.
 */
object SDKHttpUtils {
    private val mainHandler = Handler(Looper.getMainLooper())

    fun request(path: String, params: Map<out String?, Any?>?, callback: ApiCallback<JSONObject>) {
        val base = SdkConfig.serverUrl
        if (base.isNullOrEmpty()) {
            // Posted rather than called directly, so even this failure reaches the callback after
            // request returns, as network answers do.
            mainHandler.post { callback.onFailed(ApiError(-1, "server address not set")) }
            return
        }
        val body = JSONObject()
        LoginConfigManager.getUserData()?.let {
            body.put("uid", it.uid)
            body.put("token", it.token)
        }
        // Null keys and null values are dropped: for {"code": "123456", "x": null} only code is
        // sent.
        params?.forEach { (key, value) -> if (key != null && value != null) body.put(key, value) }
        thread(isDaemon = true) {
            // The try yields a closure instead of calling the callback, so the single post below
            // hands every outcome to the main thread.
            val answer: (() -> Unit) = try {
                // Trailing slashes on the base are trimmed, so base "S/" with path "/login" gives
                // "S/login".
                val reply = JSONObject(post(base.trimEnd('/') + path, body.toString()))
                // A reply with no code counts as -1, a failure.
                val code = reply.optInt("code", -1)
                if (code == 0) {
                    // A success with no data object gives an empty JSONObject rather than null.
                    val data = reply.optJSONObject("data") ?: JSONObject();
                    { callback.onSuccess(data) }
                } else {
                    val message = reply.optString("message", "request failed");
                    { callback.onFailed(ApiError(code, message)) }
                }
            } catch (e: Exception) {
                // An exception with no message reports its class name, such as
                // "SocketTimeoutException".
                val message = e.message ?: e.javaClass.simpleName;
                { callback.onFailed(ApiError(-1, message)) }
            }
            mainHandler.post(answer)
        }
    }

    private fun post(url: String, json: String): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            // Ten seconds each to connect and to read.
            connection.connectTimeout = 10000
            connection.readTimeout = 10000
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            connection.outputStream.use { it.write(json.toByteArray(Charsets.UTF_8)) }
            // Status 400 and above read the error stream, so a server error body with its JSON
            // code still reaches the parser.
            val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
            return stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        } finally {
            // Runs even when writing or reading throws.
            connection.disconnect()
        }
    }
}
