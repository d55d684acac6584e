// Stand-in for the Adjust attribution service bridge: records the app token and environment it was started with.
package com.torrelia.login

import android.content.Context

class AdjustTracker private constructor() {
    var appToken: String? = null
    var sandbox = false

    fun init(context: Context, appToken: String, sandbox: Boolean) {
        this.appToken = appToken
        this.sandbox = sandbox
    }

    companion object {
        private val instance = AdjustTracker()

        fun getInstance(): AdjustTracker = instance
    }
}
