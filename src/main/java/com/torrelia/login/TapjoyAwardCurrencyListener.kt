package com.torrelia.login

import android.util.Log
import com.tapjoy.TJAwardCurrencyListener

/**
 * Logs the outcome of an award, then passes it on to the caller's listener, if any.
 */
class TapjoyAwardCurrencyListener(private val listener: TJAwardCurrencyListener?) : TJAwardCurrencyListener {
    override fun onAwardCurrencyResponse(currencyName: String, amount: Int) {
        Log.i("Tapjoy", "$currencyName: $amount")
        listener?.onAwardCurrencyResponse(currencyName, amount)
    }

    override fun onAwardCurrencyResponseFailure(error: String) {
        Log.i("Tapjoy", "awardCurrency error: $error")
        listener?.onAwardCurrencyResponseFailure(error)
    }

}
