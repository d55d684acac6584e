/*
 * Single-method callback that reports whether an operation succeeded.
 */
package com.torrelia.login

interface ResultCallback {
    fun onResult(success: Boolean)
}
