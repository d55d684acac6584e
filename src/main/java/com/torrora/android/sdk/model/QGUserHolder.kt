package com.torrora.android.sdk.model

/** The outcome of a login that SDKCallback.onLoginFinished reports beside the user data. */
class QGUserHolder(val stateCode: Int, val message: String) {
    companion object {
        const val LOGIN_SUCCESS = 1
        const val LOGIN_FAILED = -1
    }
}
