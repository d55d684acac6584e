package com.torrelia.login

/** The SDK's settings, set by the game before init; serverUrl defaults to the manifest's qg_server_url. */
object SdkConfig {
    var serverUrl: String? = null
    var showLogo = true
    var disableAutoLogin = false
    var sendCodeEnabled = false
    var isUserCenterEnabled = true
    var menuEnabled = true
}
