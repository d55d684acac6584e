/*
 * Supplies a LoginCallback whose methods all do nothing; BaseWaitingFragment.getListener returns
 * one when no listener is set, so callers can fire any login event without a null check.
 */
package com.torrelia.login

/**
 * No-op implementation of LoginCallback.
 */
internal class EmptyLoginListener : LoginCallback {
    override fun switchToPage(page: Int) {}
    override fun onGuestLogin() {}
    override fun onForgotPassword() {}
    override fun onRegister() {}
    override fun onLoginCancel(openType: String) {}
    override fun onLoginError(openType: String, message: String) {}
    override fun onBack() {}
    override fun onEmailLogin(email: String, password: String) {}
    override fun onLoginSuccess(uid: String, userName: String, accessToken: String, appToken: String, openType: String) {}
}
