/*
 * Tapjoy earned-currency listener that forwards each callback to a wrapped listener; a null
 * wrapped listener turns every callback into a silent no-op.
 */
package com.torrelia.login;

import com.tapjoy.TJEarnedCurrencyListener;

public final class EarnedCurrencyListenerWrapper implements TJEarnedCurrencyListener {
    public final TJEarnedCurrencyListener listener;

    public EarnedCurrencyListenerWrapper(TJEarnedCurrencyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onEarnedCurrency(String currencyName, int amount) {
        if (listener != null) listener.onEarnedCurrency(currencyName, amount);
    }
}
