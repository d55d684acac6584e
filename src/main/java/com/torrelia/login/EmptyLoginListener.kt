package com.torrelia.login

/**
 * No-op implementation of LoginCallback.
 */
internal class EmptyLoginListener : LoginCallback {
    /**
     * Every callback is ignored, so getListener callers can invoke methods without null checks.
     */
    override fun onStatus(status: Int) {}
    override fun onSuccess(response: String?) {}
    override fun onSwitchAccount() {}
    override fun onRegister() {}
    override fun onCancel() {}
    override fun onLoginFailed() {}
    override fun onLogout() {}
    override fun onEmailLogin(email: String, password: String) {}
    override fun onAuthSuccess(fbAccessToken: String?, fbName: String?, account: String?, accessToken: String?, source: String?) {}
}
