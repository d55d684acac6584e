/*
 * Covers the defaults and overrides in SdkCallbackRegistry, how switch-account log calls reach the
 * registered trace listener, and a few small SDK helpers. The registry is global static state.
 * Tests set its callbacks directly, and tearDown clears the two settable ones so the defaults come
 * back for the next test.
 */
package com.torrelia.login

import android.view.View
import org.robolectric.RuntimeEnvironment
import com.torrora.android.sdk.QuickGameManager
import com.torrora.android.sdk.listener.SwitchAccountEventTraceListener
import com.torrora.android.sdk.listener.SwitchAccountEventTraceListener.LoginEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The callback registry, switch-account tracing and the small SDK helpers. */
@RunWith(RobolectricTestRunner::class)
class SdkRegistryTest {
    @After
    fun tearDown() {
        // Restoring null brings back the defaults, such as a fresh EmptySdkCallback.
        SdkCallbackRegistry.sdkCallback = null
        SdkCallbackRegistry.switchAccountEventListener = null
    }

    @Test
    fun registryDefaultsAndSetCallbacks() {
        val first = SdkCallbackRegistry.sdkCallback
        assertTrue(first is SdkCallbackRegistry.EmptySdkCallback)
        // While nothing is set, each read returns a new EmptySdkCallback, so two reads are
        // different objects.
        assertNotSame(first, SdkCallbackRegistry.sdkCallback)
        assertTrue(SdkCallbackRegistry.userBindCallback is QuickGameManager.QGUserBindCallback)
        assertNotNull(SdkCallbackRegistry.paymentCallback)
        // The pre-register and third-login listeners have no default, so they read as null.
        assertNull(SdkCallbackRegistry.googlePreRegisterListener)
        assertNull(SdkCallbackRegistry.checkThirdLoginListener)
        val callback = SdkCallbackRegistry.EmptySdkCallback()
        SdkCallbackRegistry.sdkCallback = callback
        // Once a callback is set, reads return that same instance.
        assertSame(callback, SdkCallbackRegistry.sdkCallback)
    }

    @Test
    fun switchAccountEventsReachTheRegisteredListener() {
        // This is logged before any listener is registered, so it must not throw and must not
        // appear in the events below.
        SwitchAccountEventLogger.logGuestLoginFailure("before")
        val events = mutableListOf<String>()
        SdkCallbackRegistry.switchAccountEventListener =
            SwitchAccountEventTraceListener { event, message -> events += "$event:$message" }
        SwitchAccountEventLogger.logGuestLoginFailure("timeout")
        SwitchAccountEventLogger.logThirdLoginAuthStart("6")
        // Open type 6 is traced as a Facebook event and 8 as a Google one, and a failure reason
        // follows a comma.
        SwitchAccountEventLogger.logThirdLoginAuthFailure("8", "denied")
        // A null failure message is passed on as the text null.
        SwitchAccountEventLogger.logSwitchFailure(null)
        assertEquals(
            listOf(
                "${LoginEvent.GUEST_LOGIN_END_WITH_FAILED}:guest login failed,timeout",
                "${LoginEvent.FACEBOOK_LOGIN_VERIFY_START}:third login auth start",
                "${LoginEvent.GOOGLE_LOGIN_VERIFY_FAILED}:third login auth failed,denied",
                "${LoginEvent.SWITCH_END_WITH_FAILED}:null"
            ),
            events
        )
    }

    @Test
    fun uiConfigChannelRunnerAndFieldHolder() {
        val config = LoginUiConfig()
        var touched: View? = null
        config.configure { onTouch { touched = it } }
        val view = View(RuntimeEnvironment.getApplication())
        config.builder.onTouch!!(view)
        assertSame(view, touched)
        // Each configure call starts a new builder, so setting onShow drops the onTouch set
        // before.
        config.configure { onShow { _, _ -> } }
        assertNull(config.builder.onTouch)
        assertNotNull(config.builder.onShow)

        // Under the test application the channel code is 0.
        assertEquals(0, ChannelProviderImpl().getChannelCode(RuntimeEnvironment.getApplication()))
        var ran = false
        CallbackRunner.runCallback { ran = true }
        assertTrue(ran)
        FieldHolder(String::class.java.getDeclaredField("value"))
        try {
            // A real reflected field is accepted, but null must throw NullPointerException.
            FieldHolder(null)
            throw AssertionError("a null field was accepted")
        } catch (expected: NullPointerException) {
        }
    }
}
