/*
 * Holds one mutable slot per SDK callback or listener type, set by the host and read by SDK code.
 * Nine of the eleven getters return a new do-nothing instance when their field is null. The
 * fallback is never written back, so the field stays null and assigning null restores the
 * fallback. googlePreRegisterListener and checkThirdLoginListener have no fallback, so readers of
 * those two must handle null.
 */
package com.torrelia.login

import com.android.billingclient.api.Purchase
import com.google.firebase.messaging.RemoteMessage
import com.torrora.android.sdk.QuickGameManager.CustomerServiceCallback
import com.torrora.android.sdk.QuickGameManager.QGPaymentCallback
import com.torrora.android.sdk.QuickGameManager.QGUserBindCallback
import com.torrora.android.sdk.QuickGameManager.SDKCallback
import com.torrora.android.sdk.bean.QGUserData
import com.torrora.android.sdk.firebase.HWFirebaseCallback
import com.torrora.android.sdk.listener.BindFailedListener
import com.torrora.android.sdk.listener.CheckThirdLoginListener
import com.torrora.android.sdk.listener.GooglePreRegisterListener
import com.torrora.android.sdk.listener.GooglePurchaseCallback
import com.torrora.android.sdk.listener.LoginEventTraceListener
import com.torrora.android.sdk.listener.SwitchAccountEventTraceListener
import com.torrora.android.sdk.model.QGUserHolder

/**
 * Holds the callbacks and listeners registered with the SDK.
 * Most getters fall back to a no-op default while none is set.
 */
object SdkCallbackRegistry {
    var sdkCallback: SDKCallback? = null
        get() {
            // A new EmptySdkCallback is built on every read while the field is unset, so two reads
            // do not return the same instance.
            return field ?: EmptySdkCallback()
        }

    var firebaseCallback: HWFirebaseCallback? = null
        get() {
            return field ?: EmptyFirebaseCallback()
        }

    var paymentCallback: QGPaymentCallback? = null
        get() {
            return field ?: EmptyPaymentCallback()
        }

    var userBindCallback: QGUserBindCallback? = null
        get() {
            // QGUserBindCallback is instantiated directly here rather than through an empty
            // subclass like the other callbacks.
            return field ?: QGUserBindCallback()
        }

    var customerServiceCallback: CustomerServiceCallback? = null
        get() {
            // The fallback is a lambda that calls the empty customerServiceFallback.
            return field ?: CustomerServiceCallback { customerServiceFallback() }
        }

    var googlePurchaseCallback: GooglePurchaseCallback? = null
        get() {
            // The fallback forwards all four arguments to onGooglePurchase, which ignores them.
            return field
                ?: GooglePurchaseCallback { s: String?, s1: String?, b: Boolean, purchase: Purchase? ->
                    this.onGooglePurchase(
                        s,
                        s1,
                        b,
                        purchase
                    )
                }
        }

    /**
     * This has no custom getter, so it reads as null until it is set.
     */
    var googlePreRegisterListener: GooglePreRegisterListener? = null

    /**
     * This also has no fallback, so readers get null while it is unset.
     */
    var checkThirdLoginListener: CheckThirdLoginListener? = null

    var loginEventListener: LoginEventTraceListener? = null
        get() {
            // The fallback forwards to onLoginEventTrace, which does nothing.
            return field ?: LoginEventTraceListener { event, error ->
                this.onLoginEventTrace(
                    event,
                    error
                )
            }
        }

    var switchAccountEventListener: SwitchAccountEventTraceListener? = null
        get() {
            // The fallback forwards to onSwitchAccountEventTrace, which does nothing.
            return field ?: SwitchAccountEventTraceListener { event, error ->
                this.onSwitchAccountEventTrace(
                    event,
                    error
                )
            }
        }

    var bindFailedListener: BindFailedListener? = null
        get() {
            // The fallback forwards to onBindFailed, which does nothing.
            return field ?: BindFailedListener { error: String? ->
                this.onBindFailed(
                    error
                )
            }
        }

    /**
     * This and the four private methods below it are the empty targets of the lambda fallbacks
     * above.
     */
    private fun onBindFailed(error: String?) {
    }

    private fun onLoginEventTrace(
        event: LoginEventTraceListener.LoginEvent?,
        message: String?
    ) {
    }

    private fun onSwitchAccountEventTrace(
        event: SwitchAccountEventTraceListener.LoginEvent?,
        message: String?
    ) {
    }

    private fun customerServiceFallback() {
    }

    private fun onGooglePurchase(
        s: String?,
        s1: String?,
        b: Boolean,
        purchase: Purchase?
    ) {
    }

    /**
     * Every override has an empty body, so SDK code can call sdkCallback without a null check and
     * nothing happens.
     */
    class EmptySdkCallback : SDKCallback {
        override fun onInitFinished(success: Boolean, error: String) {
        }

        override fun onLoginFinished(qgUserData: QGUserData?, holder: QGUserHolder?) {
        }

        override fun onLogout() {
        }

        override fun onGooglePlaySub(productId: String?, orderId: String?, isAuto: Boolean, isFirst: Boolean) {
        }

    }

    /**
     * This is the fallback for firebaseCallback. Token and message events are dropped.
     */
    class EmptyFirebaseCallback : HWFirebaseCallback {
        override fun onGetToken(success: Boolean, errMsg: String?) {
        }

        override fun onNewToken(token: String?) {
        }

        override fun onMessageReceived(message: RemoteMessage?) {
        }
    }

    /**
     * This is the fallback for paymentCallback. Pay success, cancel and failure results are
     * dropped.
     */
    class EmptyPaymentCallback : QGPaymentCallback {
        override fun onPaySuccess(
            qkOrderId: String?,
            p1: String?,
            fbOrderID: String?,
            afOrderID: String?
        ) {
        }

        override fun onPayCancel(qkOrderId: String?, p1: String?, fbOrderID: String?) {
        }

        override fun onPayFailed(qkOrderId: String?, errMsg: String?, fbOrderID: String?) {
        }
    }
}
