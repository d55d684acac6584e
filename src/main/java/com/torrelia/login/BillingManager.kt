/*
 * Connects a BillingClient and consumes purchases over it. connect must run first: it stores the
 * client that consume uses, and without one consume answers false with "not connected" at once.
 */
package com.torrelia.login

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase

/** The SDK's own connection to the store, used to consume the purchases it kept. */
class BillingManager {
    private var client: BillingClient? = null

    interface ConnectListener {
        fun onConnectSuccess()

        fun onConnectFailed(message: String)
    }

    fun connect(context: Context, listener: ConnectListener) {
        val billingClient = BillingClient.g(context).d { _, _ -> }.b().a()
        client = billingClient
        // The listener can hear onConnectFailed even after a success, because the service may
        // disconnect later.
        billingClient.l(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.isSuccess()) listener.onConnectSuccess() else listener.onConnectFailed(billingResult.a())
            }

            override fun onBillingServiceDisconnected() {
                listener.onConnectFailed("service disconnected")
            }
        })
    }

    /** Consumes purchase on the connected store; callback gets whether it worked and the store's message. */
    fun consume(context: Context, purchase: Purchase, callback: (Boolean, String) -> Unit) {
        val billingClient = client ?: return callback(false, "not connected")
        billingClient.b(ConsumeParams.b().b(purchase.f()).a()) { billingResult, _ ->
            callback(billingResult.isSuccess(), billingResult.a())
        }
    }
}
