package com.torrelia.login

import android.util.Log
import com.tapjoy.TJSpendCurrencyListener

/**
 * Logs the outcome of a spend and forwards nothing to other listeners.
 */
public class TapjoySpendCurrencyListener : TJSpendCurrencyListener {
    override fun onSpendCurrencyResponse(currencyName: String, balance: Int) {
        Log.i("Tapjoy", "$currencyName: $balance")
    }

    override fun onSpendCurrencyResponseFailure(error: String) {
        Log.i("Tapjoy", "spendCurrency error: $error")
    }
}
