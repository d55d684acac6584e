// Stand-in for the Tapjoy offerwall SDK: connects when given a key, keeps the currency balance and what it was asked in memory.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.Hashtable;

public class Tapjoy {
    public static final String CURRENCY = "coins";
    public static String sdkKey;
    public static Hashtable<String, Object> connectFlags;
    public static Activity activity;
    public static int balance;
    public static int maxLevel;
    public static String userId;
    public static TJSegment userSegment;
    public static TJEarnedCurrencyListener earnedCurrencyListener;
    public static boolean connected;

    public static void connect(Context context, String key, Hashtable<String, Object> flags, TJConnectListener listener) {
        sdkKey = key;
        connectFlags = flags;
        // Connected just when the key is non-empty, at once and without the network; the real SDK
        // connects asynchronously.
        connected = !TextUtils.isEmpty(key);
        if (connected) {
            listener.onConnectSuccess();
        } else {
            listener.onConnectFailure(-1, "no SDK key");
        }
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void setActivity(Activity current) {
        activity = current;
    }

    public static TJPlacement getPlacement(String name, TJPlacementListener listener) {
        return new TJPlacement(name, listener);
    }

    public static void setMaxLevel(int level) {
        maxLevel = level;
    }

    public static void setUserSegment(TJSegment segment) {
        userSegment = segment;
    }

    public static void setUserID(String id, TJSetUserIDListener listener) {
        if (TextUtils.isEmpty(id)) {
            listener.onSetUserIDFailure("empty user id");
        } else {
            userId = id;
            listener.onSetUserIDSuccess();
        }
    }

    public static void setEarnedCurrencyListener(TJEarnedCurrencyListener listener) {
        earnedCurrencyListener = listener;
    }

    public static void getCurrencyBalance(TJGetCurrencyBalanceListener listener) {
        // Reports the in-memory balance, starting at 0; the real SDK asks the server.
        listener.onGetCurrencyBalanceResponse(CURRENCY, balance);
    }

    public static void awardCurrency(int amount, TJAwardCurrencyListener listener) {
        balance += amount;
        listener.onAwardCurrencyResponse(CURRENCY, balance);
    }

    public static void spendCurrency(int amount, TJSpendCurrencyListener listener) {
        if (amount > balance) {
            listener.onSpendCurrencyResponseFailure("balance too low");
        } else {
            balance -= amount;
            listener.onSpendCurrencyResponse(CURRENCY, balance);
        }
    }
}
