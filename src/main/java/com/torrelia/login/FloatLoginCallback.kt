package com.torrelia.login

import android.app.Activity
import com.torrora.android.sdk.QuickGameManager
import com.torrora.android.sdk.QuickGameManager.SDKCallback
import com.torrora.android.sdk.bean.QGUserData
import com.torrora.android.sdk.model.QGUserHolder
import java.lang.ref.WeakReference

/** The game's SDKCallback, with the floating icon and its user-center menu shown on the game's activity after a login. */
class FloatLoginCallback(game: Activity, val callback: SDKCallback) : SDKCallback by callback {
    private val gameRef = WeakReference(game)

    override fun onLoginFinished(userData: QGUserData?, holder: QGUserHolder?) {
        val game = gameRef.get()
        if (game != null && holder?.stateCode == QGUserHolder.LOGIN_SUCCESS) {
            val sdk = QuickGameManager.getInstance()
            sdk.setActivity(game)
            SdkLoginApi.LoginNavigator.showUserCenterMenu(sdk, game)
            FloatManager.showWhole(game)
        }
        callback.onLoginFinished(userData, holder)
    }
}
