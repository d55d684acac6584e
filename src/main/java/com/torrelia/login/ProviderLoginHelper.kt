package com.torrelia.login

import android.app.Activity
import android.content.Intent
import signin.SignInService

/**
 * A provider sign-in: login hands the user's choice to the provider's sign-in service and its
 * answer, under the provider's open type, to the LoginCallback2 set up before.
 */
abstract class ProviderLoginHelper(private val provider: String, private val openType: String) {
    private var callback: LoginCallback2? = null

    fun setup(callback: LoginCallback2) {
        this.callback = callback
    }

    fun setup(activity: Activity, callback: LoginCallback2) = setup(callback)

    fun login(activity: Activity?) {
        val cb = callback ?: return
        val answer = SignInService.signIn(provider)
        when {
            answer == null -> cb.onLoginCancel(openType)
            answer.error != null -> cb.onLoginError(openType, answer.error)
            else -> cb.onLoginSuccess(answer.uid, answer.name, answer.token, answer.appToken, openType)
        }
    }

    /**
     * The services here answer at once, so no activity result comes back to a helper.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    fun logout(activity: Activity? = null) {
        SignInService.signOut(provider)
        callback?.logout()
    }
}

class FacebookLoginHelper : ProviderLoginHelper("facebook", "6")
class GoogleLoginHelper : ProviderLoginHelper("google", "8")
class NaverLoginHelper : ProviderLoginHelper("naver", "9")
class TwitterLoginHelper : ProviderLoginHelper("twitter", "10")
class LineLoginHelper : ProviderLoginHelper("line", "11")
class AppleLoginHelper : ProviderLoginHelper("apple", "16")

class TapTapLoginHelper : ProviderLoginHelper("taptap", "21") {
    fun login(activity: Activity, callback: LoginCallback2) {
        setup(callback)
        login(activity)
    }
}
