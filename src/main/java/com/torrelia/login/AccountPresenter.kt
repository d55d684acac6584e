/*
 * Turns each account action into one request and reports the outcome to the view's Callback:
 * password, token and third-party login, email registration, code registration, password reset,
 * verify-code sending, invite activation and account refresh. Invite activation calls SDKHttpUtils
 * directly. All other actions go through AccountApi. Flows that keep stats call the
 * LoginStatsTracker start method before the request, then the matching succeeded or failed method
 * inside the callback. The view is always reached through view?, so a result that arrives when
 * there is no view is dropped. Registration and third-party login hand their results to separate
 * callback classes, which read presenter.view in the same way.
 */
package com.torrelia.login

import com.torrora.android.sdk.http.SDKHttpUtils
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class AccountPresenter(view: AccountPresenter.Callback) : BasePresenter<AccountPresenter.Callback>(view) {
    /**
     * Stats are recorded as start, then succeeded or failed. On success the view gets onSuccess
     * with no data.
     */
    fun refreshAccount() {
        LoginStatsTracker.startRefreshAccount()
        AccountApi.getAccountInfo(object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                LoginStatsTracker.refreshAccountSucceeded()
                view?.onSuccess()
            }

            override fun onFailed(error: ApiError) {
                LoginStatsTracker.refreshAccountFailed(error.message)
                view?.onFailure(error.message)
            }
        })
    }

    fun loginWithToken(authToken: String) {
        LoginStatsTracker.startTokenLogin()
        AccountApi.loginWithToken(authToken, object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                LoginStatsTracker.tokenLoginSucceeded()
                view?.onSuccess()
            }

            override fun onFailed(error: ApiError) {
                LoginStatsTracker.tokenLoginFailed(error.message)
                // A failed token login goes to onTokenError instead of onFailure, so the view can
                // handle a rejected token apart from other failures.
                view?.onTokenError(error.message)
            }
        })
    }

    fun activateInviteCode(code: String) {
        val params: MutableMap<String?, Any?> = HashMap()
        params["activeCode"] = code
        val data = LoginConfigManager.getUserData()
        // When no user data is stored, uid falls back to an empty string and the request is still
        // sent.
        val uid = data?.uid ?: ""
        params["uid"] = uid
        SDKHttpUtils.request("/v1/auth/activePlayer", params, object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                view?.onSuccess()
            }

            override fun onFailed(error: ApiError) {
                // A failure here never reaches the view. It is posted on the default EventBus as a
                // LoginEvent with the action "action.active_invite_code", so only subscribers to
                // that event see it. This flow records no stats.
                EventBus.getDefault().post(LoginEvent("action.active_invite_code", error.message))
            }
        })
    }

    fun resetPassword(email: String, verifyNumber: String, newPassword: String) {
        AccountApi.resetPassword(email, verifyNumber, newPassword, object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                view?.onSuccess()
            }

            override fun onFailed(error: ApiError) {
                view?.onFailure(error.message)
            }
        })
    }

    fun sendVerifyCode(email: String, type: Int) {
        AccountApi.sendVerifyCode(email, type, object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                // Both outcomes echo back the email and type, so the view can tell which send
                // request answered.
                view?.onCodeSent(email, type)
            }

            override fun onFailed(error: ApiError) {
                view?.onCodeError(email, type, error.message)
            }
        })
    }

    fun login(account: String, password: String) {
        LoginStatsTracker.startLogin()
        AccountApi.login(account, password, object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                LoginStatsTracker.loginSucceeded()
                view?.onSuccess()
            }

            override fun onFailed(error: ApiError) {
                LoginStatsTracker.loginFailed(error.message)
                view?.onFailure(error.message)
            }
        })
    }

    fun registerWithCode(email: String, code: String, password: String) {
        AccountApi.registerWithCode(email, code, password, object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                view?.onSuccess()
            }

            override fun onFailed(error: ApiError) {
                view?.onFailure(error.message)
            }
        })
    }

    fun registerWithEmail(email: String, password: String, inviteCode: String?, channelCode: String?) {
        LoginStatsTracker.startRegister()
        // RegisterCallback is given channelCode, not inviteCode, and saves that value on success.
        // The inviteCode argument is only sent to the API.
        AccountApi.registerWithEmail(email, password, inviteCode, RegisterCallback(channelCode, this))
    }

    fun loginThirdParty(openType: String, userOpenId: String, nickname: String?, accessToken: String, appToken: String) {
        LoginStatsTracker.startThirdPartyLogin(openType)
        // openType is passed on so the success or failure stats are tagged with the same provider
        // as the start call.
        AccountApi.loginThirdParty(openType, userOpenId, nickname, accessToken, appToken, ThirdPartyLoginCallback(openType, this))
    }

    /**
     * onSuccess carries no data. Failures arrive through onFailure, except token login, which uses
     * onTokenError, and verify-code sending, which uses onCodeError.
     */
    interface Callback {
        fun onSuccess()
        fun onFailure(message: String)
        fun onTokenError(message: String)
        fun onCodeSent(account: String, type: Int)
        fun onCodeError(account: String, type: Int, message: String)
    }
}
