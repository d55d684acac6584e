package com.torrelia.login

/**
 * What the register screen asks of its host.
 */
interface RegisterListener {
    fun onSendEmailCode(email: String, type: Int)
    fun onRegister(email: String, password: String, verifyCode: String?, referralCode: String)
}
