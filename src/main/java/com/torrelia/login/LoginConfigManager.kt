package com.torrelia.login

import com.torrora.android.sdk.bean.QGUserData
import com.torrora.android.sdk.http.bean.InitData

/** Holds the account server's init data and the logged-in user. */
object LoginConfigManager {
    private var initData = InitData()
    private var userData: QGUserData? = null
    var isInitSuccess = false
    var isEnabled = true
        private set

    fun getInitData(): InitData = initData

    fun setInitData(data: InitData) {
        initData = data
    }

    fun getUserData(): QGUserData? = userData

    fun setUserData(data: QGUserData?) {
        userData = data
    }

    fun getAgreementUrl(): String = initData.agreementUrl

    fun getPrivacyUrl(): String = initData.privacyUrl

    fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    /** Forgets the user of an unfinished login; the init data stays. */
    fun clearCache() {
        userData = null
    }
}
