/*
 * Holds callbacks set through a DSL. configure makes a fresh Builder, runs the block on it, and
 * only then stores it.
 */
package com.torrelia.login

import android.view.MotionEvent
import android.view.View

class LoginUiConfig {
    /**
     * lateinit, so reading builder before configure throws. Each configure call replaces the
     * previous Builder completely instead of merging into it.
     */
    lateinit var builder: Builder
    fun configure(builder: Builder.() -> Unit) {
        val config = Builder()
        config.builder()
        this.builder = config
    }

    /**
     * Setters are private, so values can only be assigned through the functions below. Builder is
     * inner, so it needs an enclosing LoginUiConfig.
     */
    inner class Builder {
        var onViewClick: (() -> Unit)? = null
            private set
        var onTouch: ((View) -> Unit)? = null
            private set
        var onTouchDown: ((View) -> Unit)? = null
            private set
        var onShow: ((View, MotionEvent?) -> Unit)? = null
            private set
        var onHide: ((View, MotionEvent?) -> Unit)? = null
            private set
        var onClose: ((View) -> Unit)? = null
            private set
        var onResult: (Function3<Boolean, String, View, Unit>)? =null
            private set

        fun onTouch(action: (View) -> Unit) {
            onTouch = action
        }

        fun onTouchDown(action: (View) -> Unit) {
            onTouchDown = action
        }

        fun onShow(action: (View, MotionEvent?) -> Unit) {
            onShow = action
        }

        fun onResult(action: Function3<Boolean, String, View, Unit>) {
            onResult = action
        }
    }
}
