package com.torrelia.login

import android.util.Log
import com.tapjoy.TJAwardCurrencyListener

/**
 * Logs the outcome of an award; neither success nor failure is forwarded.
 */
class TapjoyAwardCurrencyListener : TJAwardCurrencyListener {
    override fun onAwardCurrencyResponse(currencyName: String, amount: Int) {
        Log.i("Tapjoy", "$currencyName: $amount")
    }

    override fun onAwardCurrencyResponseFailure(error: String) {
        Log.i("Tapjoy", "awardCurrency error: $error")
    }

}
