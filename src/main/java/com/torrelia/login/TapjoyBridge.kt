/*
 * Gives the app one entry point to the Tapjoy SDK: it connects with settings read through
 * ConfigReader, requests placement content, and runs currency and user calls. Most of these calls
 * first check tapjoyPresent, found once by loading the Tapjoy class, and return silently when it
 * is absent, without calling back. Each caller listener is wrapped in a logging proxy before
 * reaching Tapjoy. The connect result flows through TapjoyConnectListener, which sets the
 * connected flag and reads the listener stored by setConnectListener at the moment the result
 * arrives.
 */
package com.torrelia.login

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import com.tapjoy.TJAwardCurrencyListener
import com.tapjoy.TJConnectListener
import com.tapjoy.TJEarnedCurrencyListener
import com.tapjoy.TJEntryPoint
import com.tapjoy.TJError
import com.tapjoy.TJGetCurrencyBalanceListener
import com.tapjoy.TJPlacementListener
import com.tapjoy.TJSegment
import com.tapjoy.TJSetUserIDListener
import com.tapjoy.TJSpendCurrencyListener
import com.tapjoy.Tapjoy
import java.util.Hashtable

object TapjoyBridge {

    /**
     * Evaluated once, when the object is first used; any exception from the class lookup counts as
     * absent.
     */
    private val tapjoyPresent = try {
        Class.forName("com.tapjoy.Tapjoy")
        true
    } catch(e: Exception) {
        Log.d("GSTapjoyImpl", "no tapjoy")
        false
    }

    fun setMaxLevel(maxLevel: Int) {
        if(!tapjoyPresent) {
            return
        }
        Tapjoy.setMaxLevel(maxLevel)
    }

    fun awardCurrency(amount: Int, callback: TJAwardCurrencyListener?) {
        if(!tapjoyPresent) {
            return
        }
        Tapjoy.awardCurrency(amount, TapjoyAwardCurrencyListener(callback))
    }

    fun spendCurrency(amount: Int, callback: TJSpendCurrencyListener?) {
        if(!tapjoyPresent) {
            return
        }
        Tapjoy.spendCurrency(amount, TapjoySpendCurrencyListener(callback))
    }

    private var connected = false


    fun connect(activity: Activity) {
        val sdkKey: String? = ConfigReader.readString(activity, "Tapjoy_SDK_KEY")
        // A null or empty SDK key, or a missing SDK, makes connect do nothing, so no connect
        // listener is ever called.
        if (tapjoyPresent && !TextUtils.isEmpty(sdkKey)) {
            val loggingEnabled = ConfigReader.readBoolean(activity, "Tapjoy_ENABLE_LOGGING")
            val connectFlags = Hashtable<String, Any>()
            if (loggingEnabled) {
                // Logging is requested only when the config flag is true; otherwise the flags
                // table is passed empty.
                connectFlags["TJC_OPTION_ENABLE_LOGGING"] = "true"
            }
            Tapjoy.connect(
                activity.applicationContext,
                sdkKey,
                connectFlags,
                TapjoyConnectListener()
            )
        }
    }

    fun requestContent(
        activity: Activity,
        placementName: String,
        callback: TJPlacementListener?,
        tjEntryPoint : TJEntryPoint?
    ) {
        Tapjoy.setActivity(activity)
        val placement = Tapjoy.getPlacement(
            placementName,
            PlacementListenerProxy(callback)
        )
        // Only when connected is the entry point applied and content requested; otherwise the
        // caller gets a failure with code -1 at once, bypassing the proxy.
        if (Tapjoy.isConnected()) {
            if(tjEntryPoint !=null)
            {placement.setEntryPoint(tjEntryPoint)}
            placement.requestContent()
        } else {
            Log.w("GSTapjoyImpl", "requestContent Tapjoy not Connected ")
            callback?.onRequestFailure(placement, TJError(-1, "Tapjoy not Connected"))
        }
    }

    private var connectListener: TJConnectListener? = null

    @JvmStatic
    fun getConnectListener(): TJConnectListener? = connectListener

    /**
     * Must be set before the connect result arrives, since TapjoyConnectListener reads it only at
     * that moment.
     */
    fun setConnectListener(listener: TJConnectListener) {
        this.connectListener = listener
    }

    fun setEarnedCurrencyListener(listener: TJEarnedCurrencyListener?) {
        if(!tapjoyPresent) {
            return
        }
        // The lambda captures this listener, so each earned-currency event is logged and then
        // passed to it.
        Tapjoy.setEarnedCurrencyListener { currency, amount ->
            notifyEarnedCurrency(listener, currency, amount)
        }
    }

    private fun notifyEarnedCurrency(callback: TJEarnedCurrencyListener?, currency: String?, amount: Int) {
        Log.i("Tapjoy", "You've just earned $amount $currency")
        callback?.onEarnedCurrency(currency, amount)
    }


    fun getCurrencyBalance(callback: TJGetCurrencyBalanceListener?) {
        if(!tapjoyPresent) {
            return
        }
        Tapjoy.getCurrencyBalance(CurrencyBalanceListenerProxy(callback))
    }

    fun setUserSegment(userSegment: TJSegment) {
        if(!tapjoyPresent) {
            return
        }
        Tapjoy.setUserSegment(userSegment)
    }

    fun setUserID(userID: String, listener: TJSetUserIDListener?) {
        if(!tapjoyPresent) {
            return
        }
        Tapjoy.setUserID(userID, SetUserIdListenerProxy(listener))
    }

    @JvmStatic
    fun setConnected(connected: Boolean) {
        this.connected = connected
    }

}
