/*
 * Wraps an optional balance listener so that each balance response or failure is first logged and
 * then forwarded; a null listener leaves only the log entry.
 */
package com.torrelia.login

import android.util.Log
import com.tapjoy.TJGetCurrencyBalanceListener

class CurrencyBalanceListenerProxy internal constructor(private val listener: TJGetCurrencyBalanceListener?) :
    TJGetCurrencyBalanceListener {
    override fun onGetCurrencyBalanceResponse(currencyName: String, balance: Int) {
        Log.i("GSTapjoyImpl", "getCurrencyBalance returned $currencyName:$balance")

        if (listener != null) {
            listener.onGetCurrencyBalanceResponse(currencyName, balance)
        }
    }

    override fun onGetCurrencyBalanceResponseFailure(error: String) {
        // Failures log under the tag Tapjoy, while successes log under GSTapjoyImpl.
        Log.i("Tapjoy", "getCurrencyBalance error: $error")

        if (listener != null) {
            listener.onGetCurrencyBalanceResponseFailure(error)
        }
    }
}
