/*
 * Main Cocos2d-x activity. On create it initializes DeviceInfo and the SDK with the registered
 * callback, then builds a BillingManager that reports back to this activity. Resume and pause
 * forward to FloatManager and HeartBeatHelper, and destroy shuts down billing before the activity.
 * The billing callbacks only log.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.torrelia.login.FloatManager;
import com.torrelia.login.HeartBeatHelper;
import com.torrelia.login.SdkCallbackRegistry;
import com.torrora.android.sdk.QuickGameManager;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity implements BillingManager.BillingUpdatesListener {
    BillingManager billingManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceInfo.init(this);
        // Uses whatever callback SdkCallbackRegistry holds at this point.
        QuickGameManager.getInstance().init(this, SdkCallbackRegistry.INSTANCE.getSdkCallback());
        billingManager = new BillingManager(this, this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FloatManager.INSTANCE.onResume(this);
        HeartBeatHelper.INSTANCE.resume();
    }

    @Override
    protected void onPause() {
        // The pause hooks run before super.onPause, just as the resume hooks run after
        // super.onResume.
        FloatManager.INSTANCE.onPause(this);
        HeartBeatHelper.INSTANCE.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // billingManager is only assigned in onCreate, so this step depends on onCreate having
        // run.
        billingManager.destroy();
        super.onDestroy();
    }

    @Override
    public void onBillingClientSetupFinished() {
        Log.d("GooglePay--", "billing ready");
    }

    @Override
    public void onConsumeFinished(BillingResult result, String token) {
        Log.d("GooglePay--", "consume finished: " + result + " token " + token);
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        // Reads size() directly, so this callback expects a non-null list.
        Log.d("GooglePay--", "purchases updated: " + purchases.size());
    }
}
