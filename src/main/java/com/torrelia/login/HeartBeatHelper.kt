package com.torrelia.login

import android.os.Handler
import android.os.Looper
import com.torrora.android.sdk.http.SDKHttpUtils

/**
 * Helper for periodic heart beat checks.
 *
 * Sends heart beat requests to the server at regular intervals.
 *
 * ## Heart Beat Flow
 * 1. start() posts periodic checks via Handler
 * 2. pause()/resume() controls active state
 * 3. stop() removes all callbacks
 * 4. sendHeartbeat() calls API endpoint /v1/auth/asyUonline
 */
object HeartBeatHelper {
    private val handler = Handler(Looper.getMainLooper())
    private var paused = false

    fun getHandler(): Handler = handler

    fun resume() {
        paused = false
    }

    fun stop() {
        // Removes only the pending task. The paused flag keeps its value.
        handler.removeCallbacks(heartBeatTask)
    }

    fun start() {
        // The first beat runs 60,000 ms (one minute) after start.
        handler.postDelayed(heartBeatTask, 1000 * 60L)
    }

    fun pause() {
        paused = true
    }

    private fun sendHeartbeat() {
        // While paused, the request is skipped but the task still reschedules, so resume applies
        // at the next tick.
        if (paused) return
        SDKHttpUtils.request("/v1/auth/asyUonline", null, HeartBeatCallback())
    }

    private val heartBeatTask = object : Runnable {
        override fun run() {
            sendHeartbeat()
            getHandler().postDelayed(this, 1000 * 60L)
        }
    }
}
