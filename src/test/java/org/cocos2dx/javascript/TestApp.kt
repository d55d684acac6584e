package org.cocos2dx.javascript

import accountserver.AccountServer
import android.os.Looper
import com.torrelia.login.AccountApi
import com.torrelia.login.ApiCallback
import com.torrelia.login.ApiError
import com.torrelia.login.LoginConfigManager
import com.torrelia.login.SdkCallbackRegistry
import com.torrelia.login.SdkConfig
import com.torrora.android.sdk.model.QGUserHolder
import org.json.JSONObject
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Starts AppActivity as the app runs: the account server stand-in beside it, the SDK's init finished. */
object TestApp {
    val server by lazy { AccountServer(0, AccountServer.defaultInitData()) }

    fun start(): ActivityController<AppActivity> {
        SdkConfig.serverUrl = server.url()
        LoginConfigManager.isInitSuccess = false
        val controller = Robolectric.buildActivity(AppActivity::class.java).setup()
        await { LoginConfigManager.isInitSuccess }
        return controller
    }

    /** Runs the main looper until done holds, for at most 5 s. */
    fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            if (System.currentTimeMillis() > end) fail("timed out")
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Logs a user of openType in against the server, as the login screen does, and tells the SDK's callback; gives the uid. */
    fun login(openType: String): String {
        var done = false
        AccountApi.loginThirdParty(openType, "device-$openType", "n", "token", "", object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) { done = true }
            override fun onFailed(error: ApiError) = fail(error.message)
        })
        await { done }
        SdkCallbackRegistry.sdkCallback!!.onLoginFinished(LoginConfigManager.getUserData(), QGUserHolder(QGUserHolder.LOGIN_SUCCESS, ""))
        return LoginConfigManager.getUserData()!!.uid
    }
}
