package com.torrelia.login

/** Holds the view a presenter reports to; a view that has gone is set to null. */
open class BasePresenter<V>(var view: V?) {
    fun detachView() {
        view = null
    }
}
