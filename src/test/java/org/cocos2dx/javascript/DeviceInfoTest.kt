/*
 * Tests DeviceInfo's helpers against an AppActivity started before each test and destroyed after
 * it. Most helpers take no context, so they depend on the app that TestApp.start brought up. The
 * tests cover version and id values, the network status code, notes saved and read back, the
 * clipboard with its toast, opening a URL, vibration lengths and the logged key hash. Shadows let
 * each result be checked without a device.
 */
package org.cocos2dx.javascript

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.Signature
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.os.Vibrator
import android.provider.Settings
import android.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import java.security.MessageDigest

@RunWith(RobolectricTestRunner::class)
class DeviceInfoTest {
    private lateinit var controller: ActivityController<AppActivity>
    private lateinit var activity: AppActivity

    @After
    fun stop() {
        controller.pause().stop().destroy()
    }

    @Before
    fun start() {
        controller = TestApp.start()
        activity = controller.get()
    }

    @Test
    fun answersDeviceAndAppInfo() {
        // Written through Settings.System with the Secure key name; both getAndroidId and getIMEI
        // must return it.
        Settings.System.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        assertEquals("1.0", DeviceInfo.getVersionName())
        assertEquals(1, DeviceInfo.getVersionCode())
        assertEquals(Build.VERSION.SDK_INT, DeviceInfo.getSdkVersion())
        assertEquals("a1b2c3", DeviceInfo.getAndroidId())
        assertEquals("a1b2c3", DeviceInfo.getIMEI())
        assertEquals("", DeviceInfo.getAssetPaths("fonts"))
    }

    @Test
    fun internetStatusIsWifiMobileOrNone() {
        val cm = shadowOf(activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // Builds a NetworkInfo for type with subtype 0, marked available, and a detailed state of
        // the same name as state.
        fun network(type: Int, state: NetworkInfo.State) = cm.setNetworkInfo(type, ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.valueOf(state.name), type, 0, true, state))
        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED)
        network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED)
        // Both connected gives 1, only mobile gives 2, both down gives 0, and missing Wi-Fi info
        // also gives 0.
        assertEquals(1, DeviceInfo.getInternetConnectionStatus())
        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED)
        assertEquals(2, DeviceInfo.getInternetConnectionStatus())
        network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED)
        assertEquals(0, DeviceInfo.getInternetConnectionStatus())
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null)
        assertEquals(0, DeviceInfo.getInternetConnectionStatus())
    }

    @Test
    fun settingNotesAreSavedAndReadBack() {
        DeviceInfo.saveSettingNote(activity, "notes", mapOf("music" to "off", "lang" to "en"))
        assertEquals("off", DeviceInfo.getSettingNote(activity, "notes", "music"))
        assertEquals("en", DeviceInfo.getSettingNote(activity, "notes", "lang"))
        // A key that was never saved reads back as null.
        assertNull(DeviceInfo.getSettingNote(activity, "notes", "sound"))
    }

    @Test
    fun copiesOpensVibratesAndLogsKeyHash() {
        DeviceInfo.copyText("GIFT-42")
        // Runs pending main-thread work before the clipboard and toast are read.
        shadowOf(Looper.getMainLooper()).idle()
        val clip = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("GIFT-42", clip.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("已复制到剪贴板了!", ShadowToast.getTextOfLatestToast())

        DeviceInfo.openUrl22222("https://example.org/news")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(Uri.parse("https://example.org/news"), started.data)

        val vibrator = shadowOf(activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
        DeviceInfo.vibrateShort()
        // The shadow keeps the last requested duration: 15 ms for the short vibration, then 400 ms
        // for the long one.
        assertEquals(15L, vibrator.milliseconds)
        DeviceInfo.vibrateLong()
        assertEquals(400L, vibrator.milliseconds)

        val signature = Signature(byteArrayOf(1, 2, 3, 4))
        @Suppress("DEPRECATION")
        shadowOf(activity.packageManager).getInternalMutablePackageInfo(activity.packageName).signatures = arrayOf(signature)
        DeviceInfo.facebookHashKey()
        // The expected value is the SHA digest Base64-encoded with DEFAULT flags, trailing newline
        // included, as it must appear under the "KeyHash:" tag.
        val hash = Base64.encodeToString(MessageDigest.getInstance("SHA").digest(signature.toByteArray()), Base64.DEFAULT)
        assertTrue(ShadowLog.getLogsForTag("KeyHash:").any { it.msg == hash })
    }
}
