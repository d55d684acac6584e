package com.torrelia.login

/** An SDK event on the EventBus: an action such as "action.login_failed", its type and outcome. */
class LoginEvent(
    val action: String,
    val type: String? = null,
    val success: Boolean = false,
    val message: String = ""
) {
    constructor(action: String, message: String) : this(action, null, false, message)
}
