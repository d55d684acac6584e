package com.torrelia.login

/** Takes the QooApp results: the values of a success, of an error, or none for a logout. */
interface Emitter {
    fun emit(vararg args: String?)
}
