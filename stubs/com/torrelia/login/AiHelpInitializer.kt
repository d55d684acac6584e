// Stand-in for the AIHelp customer-service bridge: records the app key, domain and app id it was started with.
package com.torrelia.login

import android.content.Context

object AiHelpInitializer {
    var appKey: String? = null
    var domain: String? = null
    var appId: String? = null

    fun init(context: Context, appKey: String, domain: String, appId: String) {
        this.appKey = appKey
        this.domain = domain
        this.appId = appId
    }
}
