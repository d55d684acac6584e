/*
 * Stores Google Play purchase JSON in the "QG_Purchase" preferences, keyed by order id, so that an
 * order can be consumed later. savePurchase writes the JSON. consumePurchase rebuilds the Purchase
 * through loadPurchase, connects a new BillingManager and consumes through BillingConnectCallback.
 * A successful consume deletes the stored JSON. A missing purchase, a failed connect or a failed
 * consume adds the order id to the "finish_order" set, and isOrderFinished reads that set.
 */
package com.torrelia.login

import android.text.TextUtils
import android.util.Log
import com.android.billingclient.api.Purchase
import com.torrora.android.sdk.QuickGameManager

object PurchaseHelper {

    /** Persist that we finished handling this order. */
    private fun recordFinishOrderId(s: String) {
        // The default is a mutable LinkedHashSet so that add works when nothing is stored yet.
        val ordersStr = AgreementPrefs.get(
            QuickGameManager.getInstance().context,
            "QG_Purchase",
            "finish_order",
            LinkedHashSet<String>()
        )
        // An id that is already present skips both the add and the write, so the stored set holds
        // no duplicates.
        if (!ordersStr.contains(s)) {
            ordersStr.add(s)
            val arrString = ordersStr.toTypedArray<String>().contentToString()
            Log.d("GSSingleHelper", "recordFinishOrderId $arrString")
            AgreementPrefs.put(QuickGameManager.getInstance().context, "QG_Purchase", "finish_order", ordersStr)
        }
    }

    /** Rebuild a Purchase from persisted originalJson; null if missing or public key absent. */
    private fun loadPurchase(s: String): Purchase? {

        val purchaseJson = AgreementPrefs.get(QuickGameManager.getInstance().context, "QG_Purchase", s, "")
        // The key is cached in PurchaseKeys and is read from the stored "public_key" entry only
        // while the cached value is empty.
        if (TextUtils.isEmpty(PurchaseKeys.publicKey)) {
            PurchaseKeys.publicKey =
                AgreementPrefs.get(QuickGameManager.getInstance().context, "QG_Purchase", "public_key", "")
        }
        // Both the JSON and the key must be non-empty. Otherwise the method returns null, and
        // consumePurchase then records the order as finished.
        if (!TextUtils.isEmpty(purchaseJson) && !TextUtils.isEmpty(PurchaseKeys.publicKey)) {
            try {
                Log.d("GSSingleHelper", "sp have purchase $purchaseJson")
                Log.d("GSSingleHelper", "have pubKey " + PurchaseKeys.publicKey)
                // The Purchase constructor parses the JSON and throws on malformed input. The
                // catch below turns that into null.
                return Purchase(purchaseJson, PurchaseKeys.publicKey)
            } catch (e: Exception) {
                Log.e("GSSingleHelper", "new purchase ex:" + e.message)
                return null
            }
        }
        return null
    }

    /** True if this order was previously marked as finished by the SDK. */
    fun isOrderFinished(qkOrderId: String): Boolean {
        // This only reads the set, so a read-only empty default is enough.
        val ordersStr = AgreementPrefs.get(
            QuickGameManager.getInstance().context,
            "QG_Purchase",
            "finish_order",
            setOf<String>()
        )

        val arrString = ordersStr.toTypedArray<String>().contentToString()
        Log.d("GSSingleHelper", "orderIsFinish $arrString")
        // This is an exact string match. An order that was consumed successfully is removed from
        // storage, not added here, so it returns false.
        return ordersStr.contains(qkOrderId)
    }

    /** Remove the persisted purchase of this order. */
    fun removePurchase(s: String) {
        // An empty id is ignored, so no preference entry with an empty key is removed.
        if (!TextUtils.isEmpty(s)) {
            Log.d("GSSingleHelper", "rm purchase $s")
            AgreementPrefs.remove(QuickGameManager.getInstance().context, "QG_Purchase", s)

        }
    }

    /**
     * Reconstruct purchase from local storage and consume; else mark order finished.
     */
    fun consumePurchase(qkOrderId: String) {
        // A null result covers both a missing stored purchase and a missing public key.
        val mPurchase = loadPurchase(qkOrderId)
        if (mPurchase != null) {
            // Each call gets its own manager, which the callback keeps so that it can consume once
            // the connection succeeds.
            val manager = BillingManager()
            manager.connect(
                QuickGameManager.getInstance().context,
                BillingConnectCallback(manager, mPurchase, qkOrderId)
            )
        } else {
            recordFinishOrderId(qkOrderId)
        }
    }

    /** Persist purchase originalJson for a later consume. */
    fun savePurchase(qkOrderId: String, purchaseJson: String) {
        // An empty order id is not saved. An empty purchaseJson is still stored, but loadPurchase
        // later treats it as missing.
        if (!TextUtils.isEmpty(qkOrderId)) {
            Log.d("GSSingleHelper", "save purchase $purchaseJson")
            AgreementPrefs.put(QuickGameManager.getInstance().context, "QG_Purchase", qkOrderId, purchaseJson)
        }
    }

    /**
     * Connection callback: on connect success → consume(success/fail result);
     * on connect failure → mark order finished locally.
     */
    class BillingConnectCallback(
        private val billingManager: BillingManager,
        private val purchase: Purchase,
        private val qkOrderId: String
    ) : BillingManager.ConnectListener {
        /**
         * A failed connection does not retry. It only marks the order as finished locally, and the
         * stored JSON is kept.
         */
        override fun onConnectFailed(message: String) {
            Log.w("GSSingleHelper", "connect failed $message")
            recordFinishOrderId(qkOrderId)
        }

        override fun onConnectSuccess() {
            // The consume result arrives asynchronously in the lambda below.
            billingManager.consume(
                QuickGameManager.getInstance().context,
                purchase
            ) { success, message ->
                if (success) {
                    Log.d("GSSingleHelper", "consume success ")
                    // Success deletes the stored JSON and does not add the id to finish_order.
                    removePurchase(qkOrderId)
                } else {
                    Log.d("GSSingleHelper", "consume failed $message")
                    // On failure the stored JSON stays in place, but isOrderFinished now reports
                    // the order as finished.
                    recordFinishOrderId(qkOrderId)
                }
            }
        }
    }
}
