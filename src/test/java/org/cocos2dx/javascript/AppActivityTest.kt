/*
 * Robolectric tests of AppActivity working with the login SDK. Activities started through game()
 * and open() are recorded in started. tearDown then clears the switch-account listener, logs out
 * the SDK's current activity, destroys every recorded controller and idles the main looper. The
 * tests cover launcher start-up, the login and switch-account screens started from the game,
 * floating views and heartbeats across pause and resume, and which game activity the SDK holds
 * after login.
 */
package org.cocos2dx.javascript

import android.content.Intent
import android.os.Looper
import android.view.View
import com.torrelia.login.FloatingViewRegistry
import com.torrelia.login.LoginConfigManager
import com.torrelia.login.LoginFragment3
import com.torrelia.login.LoginFragment4
import com.torrelia.login.SdkCallbackRegistry
import com.torrora.android.sdk.QuickGameManager
import com.torrora.android.sdk.R
import com.torrora.android.sdk.listener.SwitchAccountEventTraceListener
import com.torrora.android.sdk.login.HWLoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppActivityTest {
    /**
     * A getter, so each use fetches the shadow of the current main looper.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())
    private val started = mutableListOf<ActivityController<*>>()

    private fun game() = TestApp.start().also { started += it }

    /**
     * Builds HWLoginActivity from an intent the game fired, runs it through setup and records it
     * for teardown.
     */
    private fun open(intent: Intent) = Robolectric.buildActivity(HWLoginActivity::class.java, intent).setup().also { started += it }.get()

    @After
    fun tearDown() {
        // The registry is static, so a listener left here would still receive events in later
        // tests.
        SdkCallbackRegistry.switchAccountEventListener = null
        // Logs out while the SDK still holds an activity, so the next test starts logged out.
        QuickGameManager.getInstance().getActivity()?.let { QuickGameManager.getInstance().logout(it) }
        started.forEach { it.pause().stop().destroy() }
        // Runs callbacks posted during destruction before the next test begins.
        looper.idle()
    }

    @Test
    fun launcherStartsDeviceInfoBillingAndTheSdk() {
        // Not started through game(): this test destroys the controller itself, and teardown would
        // otherwise destroy it a second time.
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

    @Test
    fun loginAndSwitchAccountOpenTheSdkScreens() {
        val events = mutableListOf<String>()
        SdkCallbackRegistry.switchAccountEventListener = SwitchAccountEventTraceListener { event, _ -> events += event.name }
        val game = game().get()
        QuickGameManager.getInstance().login(game)
        // nextStartedActivity is the intent that login fired from the game activity.
        val login = open(shadowOf(game).nextStartedActivity)
        assertTrue(login.supportFragmentManager.findFragmentById(android.R.id.content) is LoginFragment3)
        QuickGameManager.getInstance().switchAccount(game)
        // The switch is reported as CLICK_SWITCH before its screen is opened.
        assertEquals(listOf("CLICK_SWITCH"), events)
        val switch = open(shadowOf(game).nextStartedActivity)
        assertTrue(switch.supportFragmentManager.findFragmentById(android.R.id.content) is LoginFragment4)
    }

    @Test
    fun gamePauseClosesTheMenuAndSkipsBeatsUntilResume() {
        val controller = game()
        val uid = TestApp.login("1")
        // Clicking iv_icon in the view registered under "1" must add a registry entry under "3".
        FloatingViewRegistry.get("1")!!.view.findViewById<View>(R.id.iv_icon).performClick()
        assertNotNull(FloatingViewRegistry.get("3"))
        controller.pause()
        // Idling lets the pause handling run, which removes entry "3".
        looper.idle()
        assertNull(FloatingViewRegistry.get("3"))
        // A minute of looper time passes and the sleep gives background threads time to act, yet
        // no heartbeat is recorded for uid while paused.
        looper.idleFor(Duration.ofMinutes(1))
        Thread.sleep(200)
        assertEquals(0, TestApp.server.heartbeatsOf(uid))
        assertNotNull(FloatingViewRegistry.get("1"))
        controller.resume()
        looper.idleFor(Duration.ofMinutes(1))
        assertNotNull(FloatingViewRegistry.get("2"))
        // await polls until exactly one heartbeat has arrived after resume.
        TestApp.await { TestApp.server.heartbeatsOf(uid) == 1 }
    }

    @Test
    fun aNewGameActivityTakesTheFloatAfterLogin() {
        // The first game activity goes through the whole lifecycle before the second one is
        // started.
        TestApp.start().pause().stop().destroy()
        val game = game().get()
        TestApp.login("1")
        assertSame(game, QuickGameManager.getInstance().getActivity())
    }
}
