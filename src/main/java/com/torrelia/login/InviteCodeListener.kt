package com.torrelia.login

/**
 * What the invite-code screen asks of its host.
 */
interface InviteCodeListener {
    fun onCodeSubmit(code: String)
    fun onInviteCodeExit()
}
