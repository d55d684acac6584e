package org.cocos2dx.javascript

import android.os.Looper
import com.torrora.android.sdk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppActivityTest {
    @Test
    fun launcherStartsDeviceInfoAndConnectedBilling() {
        val controller = Robolectric.buildActivity(AppActivity::class.java).setup()
        val activity = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        val launch = activity.packageManager.getLaunchIntentForPackage(activity.packageName)
        assertEquals(AppActivity::class.java.name, launch!!.component!!.className)
        assertEquals(activity.getString(R.string.app_name), DeviceInfo.getAppName())
        assertEquals(0, activity.billingManager.billingClientResponseCode)
        controller.destroy()
        assertTrue(activity.isDestroyed)
    }
}
