/*
 * Starts the Adjust, AppsFlyer and AIHelp SDKs from the evt_tool section of the product config.
 * Each SDK is started only when its key or token is non-empty, and the two methods are independent
 * of each other.
 */
package com.torrelia.login

import android.content.Context
import android.text.TextUtils

/** Initializes Adjust, AppsFlyer and AIHelp from the evt_tool config. */
object SdkInitializer {
    fun initAdjust(context: Context) {
        // A missing evtTool or adjustConfig gives an empty token, and then Adjust is not
        // initialized.
        var adjustToken: String =
            LoginConfigManager.getInitData().productConfig.evtTool?.adjustConfig?.appToken ?: ""
        // A missing or null production flag reads as false, so the init call below receives true.
        var adjustEnv: Boolean =
            LoginConfigManager.getInitData().productConfig.evtTool?.adjustConfig?.production == true

        if (!TextUtils.isEmpty(adjustToken)) {
            // The third argument is the negation of the production flag: production true passes
            // false.
            AdjustTracker.getInstance().init(context, adjustToken, !adjustEnv)
        }
    }

    fun initAppsFlyerAndAiHelp(context: Context) {
        var afDevKey: String = LoginConfigManager.getInitData().productConfig.evtTool?.afConfig?.devKey ?: ""
        // This uses the same inversion as Adjust. An absent config means the init call receives
        // true.
        var afEnv: Boolean = LoginConfigManager.getInitData().productConfig.evtTool?.afConfig?.production == true

        if (!TextUtils.isEmpty(afDevKey)) {
            AppsFlyerTracker.getInstance().init(context, afDevKey, !afEnv)
        }

        val aihelpKey: String =
            LoginConfigManager.getInitData().productConfig.evtTool?.aihelpConfig?.appkey ?: ""
        val aihelpId: String = LoginConfigManager.getInitData().productConfig.evtTool?.aihelpConfig?.appid ?: ""
        val aihelpDomain: String =
            LoginConfigManager.getInitData().productConfig.evtTool?.aihelpConfig?.domain ?: ""
        // Only the app key is checked. An empty domain or app id is still passed through.
        if (!TextUtils.isEmpty(aihelpKey)) {
            AiHelpInitializer.init(context, aihelpKey, aihelpDomain, aihelpId)
        }
    }
}
