/*
 * Holds navigation helpers for the login SDK: opening the user center after init succeeds, mapping
 * floating-menu clicks to user center, home page, customer service or binding, and launching the
 * bind help screen for a result.
 */
package com.torrelia.login

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import com.torrora.android.sdk.QuickGameManager
import com.torrora.android.sdk.activity.HWWebViewActivity
import com.torrora.android.sdk.activity.ThirdBindHelpActivity
import com.torrora.android.sdk.user.activity.UserCenterActivity
import com.safedk.android.utils.Logger

/**
 * Login API interface.
 */
interface SdkLoginApi {

    /**
     * Default implementations of navigation/UI methods.
     */
    object LoginNavigator {
        /**
         * Posts an open event on the default EventBus rather than starting the activity directly;
         * a null activity or unfinished init only logs a warning.
         */
        fun openUserCenter(api: SdkLoginApi, activity: Activity?) {
            if (activity != null && LoginConfigManager.isInitSuccess) {
                org.greenrobot.eventbus.EventBus.getDefault().post(UserCenterActivity.OpenEvent())
            } else {
                Log.w("GSILoginManager", "call userCenter fail: init not success")
            }
        }

        /**
         * Opens the user center directly and then records the activity on the game manager; it
         * needs the same non-null activity and init success as openUserCenter.
         */
        fun openUserCenterChecked(api: SdkLoginApi, activity: Activity?) {
            if (activity != null && LoginConfigManager.isInitSuccess) {
                UserCenterActivity.Opener.open(activity)
                QuickGameManager.getInstance().setActivity(activity)
            } else {
                Log.w("GSILoginManager", "call userCenter fail: init not success")
            }
        }

        fun showUserCenterMenu(api: SdkLoginApi, activity: Activity) {
            // The click listener is installed only when the user center is enabled in config;
            // otherwise this call leaves the floating menu untouched.
            if (SdkConfig.isUserCenterEnabled) {
                FloatManager.setOnMenuClickListener(object : MenuClickListener {
                    override fun onMenuClick(view: View, clickType: Short) {
                        // Click types: 1 opens the user center, 2 the home page web view, 3 the
                        // customer service callback, 4 binding; any other value does nothing.
                        if (clickType.toInt() == 1) {
                            QuickGameManager.getInstance().enterUserCenter(QuickGameManager.getInstance().activity)
                        } else if (clickType.toInt() == 2) {
                            HWWebViewActivity.startWebUrl(QuickGameManager.getInstance().activity, "", com.torrora.android.sdk.SdkUrls.homePageUrl)
                        } else if (clickType.toInt() == 3) {
                            SdkCallbackRegistry.customerServiceCallback?.onCustomerServiceClicked()
                        } else if (clickType.toInt() == 4) {
                            // Guests see the bind dialog first only when the product config asks
                            // for it; everyone else goes straight to account binding.
                            if (LoginConfigManager.getUserData() != null && LoginConfigManager.getUserData()!!.isGuest && LoginConfigManager.getInitData().productConfig.guestShowBind) {
                                BindDialog(QuickGameManager.getInstance().activity, true, BindDialogCallback()).show()
                            } else {
                                QuickGameManager.getInstance().bindAccount(QuickGameManager.getInstance().activity)
                            }
                        }
                    }
                })
            }
        }

        fun openBindHelp(api: SdkLoginApi, activity: Activity, unbind: Boolean, loginOpenType: String) {
            LoginConfigManager.setEnabled(false)
            val intent = Intent(activity, ThirdBindHelpActivity::class.java)
            // unbind false gives type "bind" and true gives "unbind"; openType passes the login
            // type through unchanged.
            intent.putExtra("type", if (!unbind) "bind" else "unbind")
            intent.putExtra("openType", loginOpenType)
            startActivityForResultSafely(activity, intent, 0x1fb)
        }

        /**
         * Logs the call and starts the activity for a result, skipping a null intent.
         */
        fun startActivityForResultSafely(activity: Activity, intent: Intent?, requestCode: Int) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V")
            // A null intent returns after the log line, so nothing starts and no result arrives.
            if (intent == null) {
                return
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
