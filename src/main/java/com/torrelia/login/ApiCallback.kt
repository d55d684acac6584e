package com.torrelia.login

/** The answer of one account server request, delivered on the main thread. */
interface ApiCallback<T> {
    fun onSuccess(result: T)
    fun onFailed(error: ApiError)
}
