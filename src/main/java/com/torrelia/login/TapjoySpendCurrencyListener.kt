package com.torrelia.login

import android.util.Log
import com.tapjoy.TJSpendCurrencyListener

/**
 * Logs the outcome of a spend, then passes it on to the caller's listener, if any.
 */
public class TapjoySpendCurrencyListener(private val listener: TJSpendCurrencyListener?) : TJSpendCurrencyListener {
    override fun onSpendCurrencyResponse(currencyName: String, balance: Int) {
        Log.i("Tapjoy", "$currencyName: $balance")
        listener?.onSpendCurrencyResponse(currencyName, balance)
    }

    override fun onSpendCurrencyResponseFailure(error: String) {
        Log.i("Tapjoy", "spendCurrency error: $error")
        listener?.onSpendCurrencyResponseFailure(error)
    }
}
