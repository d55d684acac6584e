// Stand-in for the AppsFlyer attribution service bridge: records the dev key and environment it was started with.
package com.torrelia.login

import android.content.Context

class AppsFlyerTracker private constructor() {
    var devKey: String? = null
    var sandbox = false

    fun init(context: Context, devKey: String, sandbox: Boolean) {
        this.devKey = devKey
        this.sandbox = sandbox
    }

    companion object {
        private val instance = AppsFlyerTracker()

        fun getInstance(): AppsFlyerTracker = instance
    }
}
