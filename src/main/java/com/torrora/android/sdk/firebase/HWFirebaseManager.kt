/*
 * A singleton that writes the DMA choice as an int under key "firebase" in the "SDK_DMA_OPTION"
 * preferences, using the context held by QuickGameManager.
 */
package com.torrora.android.sdk.firebase

import com.torrelia.login.AgreementPrefs
import com.torrora.android.sdk.QuickGameManager

/** Keeps the user's DMA choice for Firebase measurement: 1 allowed, 0 denied. */
class HWFirebaseManager private constructor() {
    companion object {
        private val instance = HWFirebaseManager()

        @JvmStatic
        fun getInstance() = instance
    }

    fun setDMAConfig(granted: Boolean) {
        AgreementPrefs.put(QuickGameManager.getInstance().context, "SDK_DMA_OPTION", "firebase", if (granted) 1 else 0)
    }
}
