package com.torrelia.login

/**
 * What a login screen asks of its host, one member per user action.
 */
interface LoginCallback {
    fun onEmailLogin(email: String, password: String)
    fun onGuestLogin()
    fun onLoginSuccess(uid: String, userName: String, accessToken: String, appToken: String, openType: String)
    fun onLoginError(openType: String, message: String)
    fun onLoginCancel(openType: String)
    fun onForgotPassword()
    fun onRegister()
    fun onBack()
    fun switchToPage(page: Int)
}
