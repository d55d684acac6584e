/*
 * Switches the focusability of a floating window, found by tag in FloatingViewRegistry, so a soft
 * keyboard can open inside it. focusInput leaves only FLAG_NOT_TOUCH_MODAL set, pushes the new
 * params to the WindowManager, and then shows the keyboard 100 ms later on the main thread.
 * disableWindowFocus puts FLAG_NOT_FOCUSABLE back. bindTouchListener calls focusInput on every
 * touch-down.
 */
package com.torrelia.login

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object KeyboardHelper {

    @JvmStatic
    fun disableWindowFocus(floatingViewTag: String?): Unit? {
        val floatingView = FloatingViewRegistry.get(floatingViewTag)
        if (floatingView != null) {
            // The flags are assigned rather than OR-ed in, so any other flag set on the window is
            // cleared.
            floatingView.layoutParams.flags = (
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            )
            // The new flags take effect only once the layout params are passed back through
            // updateViewLayout.
            floatingView.windowManager.updateViewLayout(
                floatingView.view,
                floatingView.layoutParams
            )
            return Unit
        }
        return null
    }

    @JvmStatic
    fun focusInput(editText: EditText, floatingViewTag: String?) {
        val floatingView = FloatingViewRegistry.get(floatingViewTag)
        if (floatingView != null) {
            // Make the floating window focusable so the soft keyboard can attach
            floatingView.layoutParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            floatingView.windowManager.updateViewLayout(
                floatingView.view,
                floatingView.layoutParams
            )
        }
        // The keyboard request is posted 100 ms later on the main looper, after the layout update
        // has been issued; it runs even when no floating window was found for the tag.
        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            val imm = editText.context.getSystemService(
                Context.INPUT_METHOD_SERVICE
            ) as InputMethodManager?
            if (imm != null) {
                imm.showSoftInput(editText, 0)
            }
        }, 100)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun bindTouchListener(editText: EditText, floatingViewTag: String?) {
        editText.setOnTouchListener { v: View?, event: MotionEvent? ->
            if (event!!.action == MotionEvent.ACTION_DOWN) {
                focusInput(editText, floatingViewTag)
            }
            // Returning false leaves the EditText's own touch handling in place, so it still takes
            // focus and places the cursor.
            false
        }
    }
}
