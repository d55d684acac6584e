package com.torrelia.login

/** A failed account request: the server's code (or -1 for no answer) and its message. */
class ApiError(val code: Int, val message: String)
