/*
 * Single-method callback that hands a MotionEvent to whoever implements it.
 */
package com.torrelia.login

import android.view.MotionEvent

interface TouchEventListener {
    fun onTouchEvent(event: MotionEvent)
}
