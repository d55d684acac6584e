/*
 * Tests BillingManager against the test BillingClient, whose static paid list decides what a
 * purchase flow returns and what is owned on connect. A JS bridge records evaluated scripts in its
 * scripts list. Before each test, both shared lists are cleared and the app is started; after it,
 * the activity is destroyed. The listener collects setup, consume results and purchase updates
 * into fields. The tests idle the main looper and then read those fields, the scripts and the
 * "GooglePay--" log messages.
 */
package org.cocos2dx.javascript

import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class BillingManagerTest {
    private lateinit var controller: ActivityController<AppActivity>
    private lateinit var activity: AppActivity
    /**
     * Pairs of the result's b() code and the purchase token, in the order the consumes finish.
     */
    private val consumed = mutableListOf<Pair<Int, String>>()
    private val updated = mutableListOf<Purchase>()
    private var ready = false
    private val listener = object : BillingManager.BillingUpdatesListener {
        override fun onBillingClientSetupFinished() { ready = true }
        override fun onConsumeFinished(result: BillingResult, token: String) { consumed += result.b() to token }
        override fun onPurchasesUpdated(purchases: List<Purchase>) { updated += purchases }
    }

    @After
    fun stop() {
        controller.pause().stop().destroy()
    }

    @Before
    fun start() {
        // paid is static, so purchases from an earlier test would otherwise be bought again or
        // found owned on connect.
        BillingClient.paid.clear()
        Cocos2dxJavascriptJavaBridge.scripts.clear()
        controller = TestApp.start()
        activity = controller.get()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * extra is spliced in before the closing brace: extra ","autoRenewing":true" yields
     * ...,"purchaseState":1,"autoRenewing":true}.
     */
    private fun purchase(token: String, product: String = "gem", state: Int = 1, extra: String = "") = Purchase(
        """{"orderId":"GPA.$token","productId":"$product","purchaseToken":"$token","purchaseState":$state$extra}""", "sig")

    /**
     * Idling lets the connection finish and the setup callbacks fire before the test uses the
     * manager.
     */
    private fun manager() = BillingManager(activity, activity, listener).also { idle() }

    private fun details(manager: BillingManager, type: String, id: String): ProductDetails {
        val found = mutableListOf<ProductDetails>()
        // Requires code 0, and single() fails unless exactly one product is found.
        manager.querySkuDetailsAsync(type, id) { result, list -> assertEquals(0, result.b()); found += list }
        idle()
        return found.single()
    }

    private fun logs() = ShadowLog.getLogsForTag("GooglePay--").map { it.msg }

    @Test
    fun queriedProductsBuyNothingOnTheUnpaidStore() {
        val manager = manager()
        assertTrue(ready && manager.areSubscriptionsSupported() && manager.isSupportedDetails())
        val gem = details(manager, "inapp", "gem")
        assertEquals("inapp", gem.c())
        assertTrue(gem.toString().contains("gem"))
        // With paid empty, both flows log responseCode=0 and a user cancel, which gives two of
        // each.
        manager.initiatePurchaseFlow(gem, 1)
        manager.initiatePurchaseFlow(details(manager, "subs", "vip"), 1)
        idle()
        assertEquals(2, logs().count { it.contains("responseCode=0") })
        assertEquals(2, logs().count { it.contains("user cancelled the purchase flow") })
        assertTrue(updated.isEmpty() && Cocos2dxJavascriptJavaBridge.scripts.isEmpty())
    }

    @Test
    fun paidPurchaseReachesGameScriptThenIsConsumedAndAcknowledged() {
        val manager = manager()
        val paid = purchase("t1")
        BillingClient.paid += paid
        manager.setPayParams("o1", "s1", "n1", "0.99")
        manager.initiatePurchaseFlow(details(manager, "inapp", "gem"), 1)
        idle()
        assertEquals(listOf(paid), updated)
        // The script passes the four setPayParams values in order, then the purchase JSON, then
        // its orderId.
        assertEquals("cc.txy.event.fire(cc.txy.msg.EVENT_PAY_SUCCESS, 'o1', 's1', 'n1', '0.99', '${paid.originalJson}', 'GPA.t1');",
            Cocos2dxJavascriptJavaBridge.scripts.single())
        manager.consumeGoods()
        idle()
        assertEquals(listOf(0 to "t1"), consumed)
        assertTrue(logs().contains("Acknowledge purchase success"))
        // Consuming t1 again still gives 0, while an unknown token gives 8.
        manager.consumeAsync(paid)
        manager.consumeAsync(purchase("unknown"))
        idle()
        assertEquals(listOf(0 to "t1", 8 to "unknown"), consumed)
    }

    @Test
    fun ownedPurchasesAreConsumedOnConnect() {
        // t3 is a subscription already acknowledged and t4 has state 2; only t2 and t3 are
        // consumed, and the success message is logged once.
        BillingClient.paid += listOf(purchase("t2"), purchase("t3", "vip", extra = ""","autoRenewing":true,"acknowledged":true"""),
            purchase("t4", state = 2))
        manager()
        assertEquals(setOf(0 to "t2", 0 to "t3"), consumed.toSet())
        assertEquals(1, logs().count { it == "Acknowledge purchase success" })
    }

    @Test
    fun purchaseWithoutTokenIsNotReportedToGameScript() {
        val manager = manager()
        // The JSON lacks purchaseToken; the purchase still reaches the listener, but no script is
        // run.
        BillingClient.paid += Purchase("""{"orderId":"GPA.x","productId":"gem","purchaseState":1}""", "sig")
        manager.initiatePurchaseFlow(details(manager, "inapp", "gem"), 1)
        idle()
        assertEquals(1, updated.size)
        assertTrue(Cocos2dxJavascriptJavaBridge.scripts.isEmpty())
    }
}
