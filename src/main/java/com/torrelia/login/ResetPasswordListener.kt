package com.torrelia.login

/**
 * What the reset-password screen asks of its host.
 */
interface ResetPasswordListener {
    fun resetPassword(account: String, code: String, newPassword: String)
    fun sendVerifyCode(account: String, type: Int)
    fun closePage()
}
