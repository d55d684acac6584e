/*
 * Stores the device's account list as one newline-joined preference string under a fixed file and
 * key. Reads and writes both need QuickGameManager's context: without it, reads give an empty list
 * and writes do nothing.
 */
package com.torrelia.login

import com.torrora.android.sdk.QuickGameManager

/**
 * Accounts logged in with on this device, the latest first, kept in the SDK's preferences.
 */
class LoginCache private constructor() {
    class LoginInfo(val items: List<String>)

    val loginInfo: LoginInfo get() = LoginInfo(read())

    /**
     * Moves the account to the front with no duplicate: stored [b, a] plus a gives [b] after
     * removal, then [a, b].
     */
    fun addAccount(account: String) = write(listOf(account) + (read() - account))

    fun removeAccount(account: String) = write(read() - account)

    private fun read(): List<String> {
        val context = QuickGameManager.getInstance().context ?: return emptyList()
        return AgreementPrefs.get(context, FILE, KEY, "").split('\n').filter { it.isNotEmpty() }
    }

    private fun write(items: List<String>) {
        val context = QuickGameManager.getInstance().context ?: return
        AgreementPrefs.put(context, FILE, KEY, items.joinToString("\n"))
    }

    companion object {
        private const val FILE = "QG_LOGIN_CACHE"
        private const val KEY = "accounts"
        private val instance = LoginCache()

        @JvmStatic
        fun getInstance(): LoginCache = instance
    }
}
