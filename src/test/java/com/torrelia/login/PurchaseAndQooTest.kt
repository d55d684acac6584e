/*
 * Covers how PurchaseHelper keeps and consumes saved purchases, and how QooLoginManager
 * initialises the QooApp SDK before it signs in or out. Saved purchases are JSON strings in
 * AgreementPrefs under the QG_Purchase group, keyed by game order id. Consuming either clears that
 * entry or marks the order finished. Billing results are checked only after the main looper is
 * idled. Setup resets the static state of the billing client, the SDK and the manager's ready
 * flag, so each test starts with nothing paid and the SDK not ready.
 */
package com.torrelia.login

import android.app.Activity
import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.qooapp.opensdk.QooAppOpenSDK
import com.torrora.android.sdk.QuickGameManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PurchaseAndQooTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Each emit call becomes one list of its arguments, with nulls kept, so a test can compare the
     * whole call sequence.
     */
    private val emitted = mutableListOf<List<String?>>()
    private val emitter = object : Emitter {
        override fun emit(vararg args: String?) { emitted += args.toList() }
    }

    @Before
    fun setUp() {
        QuickGameManager.getInstance().setActivity(activity)
        // Seeds a public_key entry in the same preference group that holds the saved orders.
        AgreementPrefs.put(activity, "QG_Purchase", "public_key", "store-key")
        BillingClient.paid.clear()
        QooLoginManager.setSdkReady(false)
        QooAppOpenSDK.initCount = 0
        QooAppOpenSDK.answer = null
    }

    private fun stored(orderId: String) = AgreementPrefs.get(activity, "QG_Purchase", orderId, "")

    @Test
    fun keptPurchaseConsumedOnceThenRemoved() {
        val json = """{"orderId":"GPA.1","productId":"gem","purchaseToken":"tok-1"}"""
        BillingClient.paid += Purchase(json, "sig")
        PurchaseHelper.savePurchase("Q1", json)
        // A paid purchase matching the saved JSON exists, so consuming succeeds: the entry reads
        // back empty and the order is not marked finished.
        PurchaseHelper.consumePurchase("Q1")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("", stored("Q1"))
        assertFalse(PurchaseHelper.isOrderFinished("Q1"))
    }

    @Test
    fun failedConsumeAndMissingPurchaseMarkOrderFinished() {
        val json = """{"orderId":"GPA.2","productId":"gem","purchaseToken":"tok-2"}"""
        // There are three failure paths: Q2 is saved but was never paid, Q3 was never saved, and
        // Q4 holds text that is not JSON.
        PurchaseHelper.savePurchase("Q2", json)
        PurchaseHelper.consumePurchase("Q2")
        PurchaseHelper.consumePurchase("Q3")
        PurchaseHelper.savePurchase("Q4", "not json")
        PurchaseHelper.consumePurchase("Q4")
        shadowOf(Looper.getMainLooper()).idle()
        // A failed consume leaves Q2's JSON stored but marks the order finished. Only
        // removePurchase clears the entry.
        assertEquals(json, stored("Q2"))
        assertTrue(listOf("Q2", "Q3", "Q4").all { PurchaseHelper.isOrderFinished(it) })
        PurchaseHelper.removePurchase("Q2")
        assertEquals("", stored("Q2"))
    }

    @Test
    fun qooLoginInitsFirstThenSignsInDirectly() {
        // The first login finds the SDK not ready, so it initialises it and, with no answer
        // scripted, reports a cancel under open type 24.
        QooLoginManager.login(activity, emitter)
        assertEquals(1, QooAppOpenSDK.initCount)
        QooAppOpenSDK.answer = """{"data":{"name":"Qoo User","user_id":"q-7"}}"""
        QooLoginManager.login(activity, emitter)
        // The second login does not initialise again. Success emits user id, name, the text null,
        // an empty string and open type 24.
        assertEquals(1, QooAppOpenSDK.initCount)
        assertEquals(listOf(listOf("24", "login cancelled"), listOf("q-7", "Qoo User", "null", "", "24")), emitted)
    }

    @Test
    fun qooAnswersWithoutUserDataAreErrors() {
        QooAppOpenSDK.answer = """{"code":0}"""
        QooLoginManager.login(activity, emitter)
        QooAppOpenSDK.answer = """{"data":{"name":"Qoo User"}}"""
        QooLoginManager.login(activity, emitter)
        // Both an answer with no data and data with no user_id emit an error under 24. Only the
        // first message is pinned.
        assertEquals(listOf("24", "data is null"), emitted[0])
        assertEquals("24", emitted[1][0])
        assertEquals(2, emitted.size)
    }

    @Test
    fun qooLogoutInitsWhenNeededAndEmitsNothingElse() {
        QooLoginManager.logout(activity, emitter)
        QooLoginManager.logout(activity, emitter)
        assertEquals(1, QooAppOpenSDK.initCount)
        // Each logout emits once with no arguments, and only the first one initialises the SDK.
        assertEquals(listOf(emptyList<String?>(), emptyList()), emitted)
    }
}
