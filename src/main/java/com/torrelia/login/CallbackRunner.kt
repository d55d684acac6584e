package com.torrelia.login

/**
 * Invokes the given callback immediately.
 */
object CallbackRunner {
    /**
     * Runs synchronously on the caller's thread, and any exception goes to the caller.
     */
    fun runCallback(callback: () -> Unit) {
        callback.invoke()
    }
}
