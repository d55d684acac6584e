/*
 * Drives TapjoyBridge against the Tapjoy class in the test classpath, whose static fields
 * (connected, sdkKey, balance, userId, activity and the listeners) the tests set and read
 * directly. Connecting depends on the Tapjoy_SDK_KEY meta-data, placement requests fail until
 * Tapjoy reports connected, and currency and user id calls answer through the listeners given to
 * the bridge. Every listener writes into one list, so each test checks the exact order of the
 * callbacks.
 */
package com.torrelia.login

import android.app.Activity
import com.tapjoy.TJAwardCurrencyListener
import com.tapjoy.TJConnectListener
import com.tapjoy.TJEntryPoint
import com.tapjoy.TJError
import com.tapjoy.TJGetCurrencyBalanceListener
import com.tapjoy.TJPlacement
import com.tapjoy.TJSetUserIDListener
import com.tapjoy.TJSpendCurrencyListener
import com.tapjoy.Tapjoy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class TapjoyBridgeTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Holds every callback as text, in arrival order. The placement proxy below adds the method
     * name and then :arg for each argument after the first (the placement), writing a TJError as
     * its code.
     */
    private val told = mutableListOf<String>()

    /** A placement listener that notes each call and its arguments. */
    private val placementListener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(com.tapjoy.TJPlacementListener::class.java)) { _, method, args ->
        told += method.name + args.orEmpty().drop(1).joinToString("") { if (it is TJError) ":${it.code}" else ":$it" }
        null
    } as com.tapjoy.TJPlacementListener

    @Before
    fun reset() {
        // Tapjoy state is static and outlives each test, so the connection flag and key are reset
        // and a fresh connect listener is set before every test.
        Tapjoy.connected = false
        Tapjoy.sdkKey = null
        TapjoyBridge.setConnectListener(object : TJConnectListener() {
            override fun onConnectSuccess() { told += "connected" }
            override fun onConnectFailure(code: Int, message: String?) { told += "failed" }
        })
    }

    /**
     * Values put into this bundle are what the app reads as its manifest meta-data.
     */
    private fun metaData() = shadowOf(activity.packageManager)
        .getInternalMutablePackageInfo(activity.packageName).applicationInfo!!.metaData

    @Test
    fun connectsWithConfiguredKey() {
        metaData().putString("Tapjoy_SDK_KEY", "tj-key")
        metaData().putBoolean("Tapjoy_ENABLE_LOGGING", true)
        TapjoyBridge.connect(activity)
        assertEquals(listOf("connected"), told)
        assertEquals("tj-key", Tapjoy.sdkKey)
        // The logging flag reaches Tapjoy as the string true under TJC_OPTION_ENABLE_LOGGING.
        assertEquals("true", Tapjoy.connectFlags["TJC_OPTION_ENABLE_LOGGING"])
        assertTrue(Tapjoy.isConnected())
    }

    @Test
    fun withoutKeyNothingConnects() {
        // With no key, neither connect callback runs and no key is set.
        TapjoyBridge.connect(activity)
        assertTrue(told.isEmpty())
        assertNull(Tapjoy.sdkKey)
    }

    @Test
    fun placementFailsWithMinusOneUntilConnected() {
        TapjoyBridge.requestContent(activity, "offerwall", placementListener, null)
        // While not connected, the request fails straight away with code -1.
        assertEquals(listOf("onRequestFailure:-1"), told)
        Tapjoy.connected = true
        told.clear()
        lateinit var placement: TJPlacement
        // Delegation keeps the recording proxy for every callback except onRequestSuccess, which
        // keeps the placement.
        TapjoyBridge.requestContent(activity, "offerwall", object : com.tapjoy.TJPlacementListener by placementListener {
            override fun onRequestSuccess(p: TJPlacement?) { placement = p!!; told += "success" }
        }, TJEntryPoint.ENTRY_POINT_STORE)
        assertEquals(listOf("success"), told)
        assertEquals(TJEntryPoint.ENTRY_POINT_STORE, placement.entryPoint)
        // The requested entry point is set on the placement, and the bridge hands the activity to
        // Tapjoy.
        assertEquals(activity, Tapjoy.activity)
    }

    @Test
    fun balanceAndUserIdForwardedThroughProxies() {
        Tapjoy.balance = 0
        val listener = object : TJGetCurrencyBalanceListener, TJSetUserIDListener, TJAwardCurrencyListener, TJSpendCurrencyListener {
            override fun onAwardCurrencyResponse(currencyName: String, balance: Int) { told += "award $currencyName:$balance" }
            override fun onAwardCurrencyResponseFailure(error: String) { told += "awardError" }
            override fun onSpendCurrencyResponse(currencyName: String, balance: Int) { told += "spend $currencyName:$balance" }
            override fun onSpendCurrencyResponseFailure(error: String) { told += "spendError:$error" }
            override fun onGetCurrencyBalanceResponse(currencyName: String, balance: Int) { told += "$currencyName:$balance" }
            override fun onGetCurrencyBalanceResponseFailure(error: String) { told += "balanceError" }
            override fun onSetUserIDSuccess() { told += "userId" }
            override fun onSetUserIDFailure(error: String?) { told += "userIdError:$error" }
        }
        // Starting from 0: awarding 30 gives 30, spending 50 fails as too low, spending 10 leaves
        // 20, and the balance query reports 20.
        TapjoyBridge.awardCurrency(30, listener)
        TapjoyBridge.spendCurrency(50, listener)
        TapjoyBridge.spendCurrency(10, listener)
        TapjoyBridge.getCurrencyBalance(listener)
        TapjoyBridge.setUserID("u1", listener)
        // An empty user id fails with an error, while u1 is stored on Tapjoy.
        TapjoyBridge.setUserID("", listener)
        assertEquals(listOf("award coins:30", "spendError:balance too low", "spend coins:20", "coins:20", "userId",
            "userIdError:empty user id"), told)
        assertEquals("u1", Tapjoy.userId)
    }

    @Test
    fun earnedCurrencyReachesGameListener() {
        var earned = ""
        TapjoyBridge.setEarnedCurrencyListener { currency, amount -> earned = "$currency:$amount" }
        // Firing Tapjoy's stored earned-currency listener directly shows the bridge wrapped the
        // game's lambda into it.
        Tapjoy.earnedCurrencyListener.onEarnedCurrency("coins", 5)
        assertEquals("coins:5", earned)
    }
}
