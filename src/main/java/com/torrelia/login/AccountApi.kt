/*
 * Each call sends one request through SDKHttpUtils.request with a path and a parameter map, or
 * null. Calls whose answer carries a user wrap the caller's callback in keepUser. The others pass
 * the callback straight through, so sendVerifyCode, resetPassword and changePassword change no
 * local state. refreshAgreement takes no callback and only updates the links inside the stored
 * init data.
 */
package com.torrelia.login

import com.torrora.android.sdk.bean.QGUserData
import com.torrora.android.sdk.http.SDKHttpUtils
import com.torrora.android.sdk.http.bean.InitData
import org.json.JSONObject

/**
 * The account server's calls. Init data and the user that an answer carries are kept in
 * LoginConfigManager before the callback hears it; a login starts the heartbeat.
 */
object AccountApi {
    /**
     * isInitSuccess is written on both outcomes, so a failed retry clears an earlier success.
     */
    fun init(callback: ApiCallback<JSONObject>) {
        SDKHttpUtils.request("/v1/auth/init", null, object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                // setInitData runs before isInitSuccess becomes true, so code that checks the flag
                // finds the data already in place.
                LoginConfigManager.setInitData(InitData.fromJson(result))
                LoginConfigManager.isInitSuccess = true
                callback.onSuccess(result)
            }

            override fun onFailed(error: ApiError) {
                LoginConfigManager.isInitSuccess = false
                callback.onFailed(error)
            }
        })
    }

    /** Fetches the agreement and privacy pages the login screens link to. */
    fun refreshAgreement() {
        SDKHttpUtils.request("/v1/auth/agreement", null, object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                // Changes the InitData object that getInitData returns, rather than storing a new
                // one.
                val data = LoginConfigManager.getInitData()
                // optString keeps the current link when the key is absent; e.g. an answer without
                // privacyUrl leaves privacyUrl as it was.
                data.agreementUrl = result.optString("agreementUrl", data.agreementUrl)
                data.privacyUrl = result.optString("privacyUrl", data.privacyUrl)
            }

            // Failures are dropped and the links keep their earlier values.
            override fun onFailed(error: ApiError) {}
        })
    }

    fun login(account: String, password: String, callback: ApiCallback<JSONObject>) =
        SDKHttpUtils.request("/v1/auth/login", mapOf("account" to account, "password" to password), keepUser(callback, true))

    /**
     * inviteCode may be null and goes into the map as a null value.
     */
    fun registerWithEmail(email: String, password: String, inviteCode: String?, callback: ApiCallback<JSONObject>) =
        SDKHttpUtils.request("/v1/auth/register", mapOf("email" to email, "password" to password, "inviteCode" to inviteCode), keepUser(callback, true))

    fun registerWithCode(email: String, code: String, password: String, callback: ApiCallback<JSONObject>) =
        SDKHttpUtils.request("/v1/auth/registerByCode", mapOf("email" to email, "code" to code, "password" to password), keepUser(callback, true))

    fun sendVerifyCode(email: String, type: Int, callback: ApiCallback<JSONObject>) =
        SDKHttpUtils.request("/v1/auth/sendCode", mapOf("email" to email, "type" to type), callback)

    fun resetPassword(email: String, code: String, newPassword: String, callback: ApiCallback<JSONObject>) =
        SDKHttpUtils.request("/v1/auth/resetPassword", mapOf("email" to email, "code" to code, "password" to newPassword), callback)

    fun changePassword(oldPassword: String, newPassword: String, callback: ApiCallback<JSONObject>) =
        SDKHttpUtils.request("/v1/auth/changePassword", mapOf("oldPassword" to oldPassword, "newPassword" to newPassword), callback)

    fun loginWithToken(authToken: String, callback: ApiCallback<JSONObject>) =
        SDKHttpUtils.request("/v1/auth/tokenLogin", mapOf("authToken" to authToken), keepUser(callback, true))

    /**
     * Stores the returned user but passes login=false, so the heartbeat is not restarted.
     */
    fun getAccountInfo(callback: ApiCallback<JSONObject>) =
        SDKHttpUtils.request("/v1/auth/accountInfo", null, keepUser(callback, false))

    /** openType "1" is the guest login: userOpenId names the device. */
    fun loginThirdParty(openType: String, userOpenId: String, nickname: String?, accessToken: String, appToken: String, callback: ApiCallback<JSONObject>) =
        SDKHttpUtils.request(
            "/v1/auth/thirdLogin",
            mapOf("openType" to openType, "userOpenId" to userOpenId, "nickname" to nickname, "accessToken" to accessToken, "appToken" to appToken),
            keepUser(callback, true)
        )

    /**
     * login chooses whether a success restarts the heartbeat; failures reach the caller untouched.
     */
    private fun keepUser(callback: ApiCallback<JSONObject>, login: Boolean) = object : ApiCallback<JSONObject> {
        override fun onSuccess(result: JSONObject) {
            LoginConfigManager.setUserData(QGUserData.fromJson(result))
            if (login) {
                // Stopped and started again on each login, so the heartbeat begins afresh after
                // the new user is stored.
                HeartBeatHelper.stop()
                HeartBeatHelper.start()
            }
            callback.onSuccess(result)
        }

        override fun onFailed(error: ApiError) = callback.onFailed(error)
    }
}
