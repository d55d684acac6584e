package com.torrelia.login

/**
 * Result of a provider sign-in, given by the login helpers. As an Emitter it takes the QooApp
 * results: five values are a success, two an error, none a logout.
 */
abstract class LoginCallback2 : Emitter {
    open fun onLoginSuccess(uid: String, userName: String, accessToken: String, appToken: String, openType: String) {}

    open fun onLoginError(openType: String, message: String) {}

    open fun onLoginCancel(openType: String) {}

    open fun logout() {}

    override fun emit(vararg args: String?) {
        when (args.size) {
            0 -> logout()
            2 -> onLoginError(args[0].orEmpty(), args[1].orEmpty())
            else -> onLoginSuccess(args[0].orEmpty(), args[1].orEmpty(), args[2].orEmpty(), args[3].orEmpty(), args[4].orEmpty())
        }
    }
}
