package org.cocos2dx.javascript

import accountserver.AccountServer
import android.os.Looper
import com.torrelia.login.LoginConfigManager
import com.torrelia.login.SdkConfig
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
        val end = System.currentTimeMillis() + 5000
        while (!LoginConfigManager.isInitSuccess) {
            if (System.currentTimeMillis() > end) fail("SDK init did not finish")
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return controller
    }
}
