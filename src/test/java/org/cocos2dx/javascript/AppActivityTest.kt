package org.cocos2dx.javascript

import com.torrelia.login.LoginConfigManager
import com.torrora.android.sdk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppActivityTest {
    @Test
    fun launcherStartsDeviceInfoBillingAndTheSdk() {
        val controller = TestApp.start()
        val activity = controller.get()
        assertTrue(LoginConfigManager.isInitSuccess)
        val launch = activity.packageManager.getLaunchIntentForPackage(activity.packageName)
        assertEquals(AppActivity::class.java.name, launch!!.component!!.className)
        assertEquals(activity.getString(R.string.app_name), DeviceInfo.getAppName())
        assertEquals(0, activity.billingManager.billingClientResponseCode)
        controller.pause().stop().destroy()
        assertTrue(activity.isDestroyed)
    }
}
