/*
 * Reports login-flow milestones to whatever listener the callback registry holds. Each public
 * method pairs a fixed LoginEvent from the SDK's trace listener with a message. Failure methods
 * append the error after a comma, and the generic third-party methods send the open type as the
 * message. Nothing is queued while no listener is set.
 */
package com.torrelia.login

import com.torrora.android.sdk.listener.LoginEventTraceListener.LoginEvent

/** Sends each login step to SdkCallbackRegistry.loginEventListener. */
object LoginStatsTracker {
    /**
     * With no listener registered the event is dropped, not kept for later.
     */
    private fun track(event: LoginEvent, message: String) {
        SdkCallbackRegistry.loginEventListener?.onEvent(event, message)
    }

    fun trackPageCreate() = track(LoginEvent.SHOW_LOGIN_VIEW, "show login view")
    fun backPressed() = track(LoginEvent.CLICK_VIEW_BACK, "click back")

    fun startLogin() = track(LoginEvent.LOGIN_START, "login start")
    fun loginSucceeded() = track(LoginEvent.LOGIN_END_WITH_SUCCESS, "login success")
    /**
     * The error follows a comma: loginFailed("timeout") sends "login failed,timeout".
     */
    fun loginFailed(err: String) = track(LoginEvent.LOGIN_END_WITH_FAILED, "login failed,$err")

    /**
     * Token login, account refresh and register each follow the same start, success and failed
     * pattern as plain login.
     */
    fun startTokenLogin() = track(LoginEvent.TOKEN_LOGIN_START, "token login start")
    fun tokenLoginSucceeded() = track(LoginEvent.TOKEN_LOGIN_END_WITH_SUCCESS, "token login success")
    fun tokenLoginFailed(err: String) = track(LoginEvent.TOKEN_LOGIN_END_WITH_FAILED, "token login failed,$err")

    fun startRefreshAccount() = track(LoginEvent.REFRESH_ACCOUNT_START, "refresh account start")
    fun refreshAccountSucceeded() = track(LoginEvent.REFRESH_ACCOUNT_END_WITH_SUCCESS, "refresh account success")
    fun refreshAccountFailed(err: String) = track(LoginEvent.REFRESH_ACCOUNT_END_WITH_FAILED, "refresh account failed,$err")

    fun startRegister() = track(LoginEvent.REGISTER_START, "register start")
    fun registerSucceeded() = track(LoginEvent.REGISTER_END_WITH_SUCCESS, "register success")
    fun registerFailed(err: String) = track(LoginEvent.REGISTER_END_WITH_FAILED, "register failed,$err")

    /**
     * Start and success send the bare open type, such as "8", as the whole message.
     */
    fun startThirdPartyLogin(openType: String) = track(LoginEvent.THIRD_LOGIN_START, openType)
    fun thirdPartyLoginSucceeded(openType: String) = track(LoginEvent.THIRD_LOGIN_END_WITH_SUCCESS, openType)
    /**
     * Open type and error are joined by a comma, e.g. "6,cancelled".
     */
    fun thirdPartyLoginFailed(openType: String, err: String) = track(LoginEvent.THIRD_LOGIN_END_WITH_FAILED, "$openType,$err")

    /**
     * Facebook and Google have their own event sets, which include a cancel outcome that the
     * generic third-party set lacks.
     */
    fun facebookLoginClick() = track(LoginEvent.FACEBOOK_LOGIN_START, "facebook login start")
    fun facebookLoginSuccess() = track(LoginEvent.FACEBOOK_LOGIN_END_WITH_SUCCESS, "facebook login success")
    fun facebookLoginError(err: String) = track(LoginEvent.FACEBOOK_LOGIN_END_WITH_FAILED, "facebook login failed,$err")
    fun facebookLoginCancel() = track(LoginEvent.FACEBOOK_LOGIN_END_WITH_CANCEL, "facebook login cancel")

    fun googleLoginClick() = track(LoginEvent.GOOGLE_LOGIN_START, "google login start")
    fun googleLoginSuccess() = track(LoginEvent.GOOGLE_LOGIN_END_WITH_SUCCESS, "google login success")
    fun googleLoginError(err: String) = track(LoginEvent.GOOGLE_LOGIN_END_WITH_FAILED, "google login failed,$err")
    fun googleLoginCancel() = track(LoginEvent.GOOGLE_LOGIN_END_WITH_CANCEL, "google login cancel")
}
