/*
 * A no-title dialog with confirm and cancel buttons. Either button dismisses first, so the
 * listener gets onDismiss as well as onConfirm or onCancel.
 */
package com.torrelia.login

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window
import com.torrora.android.sdk.R

/** Asks a guest to bind an account: confirm, cancel, and dismiss go to the listener. */
class BindDialog(activity: Activity, cancelable: Boolean, private val listener: BindDialogListener) : Dialog(activity) {
    interface BindDialogListener {
        fun onConfirm()
        fun onCancel()
        fun onDismiss()
    }

    init {
        setCancelable(cancelable)
        // Also runs when a cancelable dialog is closed by back, which then gives onDismiss alone.
        setOnDismissListener { listener.onDismiss() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.hw_dialog_bind)
        findViewById<View>(R.id.btn_confirm).setOnClickListener {
            dismiss()
            listener.onConfirm()
        }
        findViewById<View>(R.id.btn_cancel).setOnClickListener {
            dismiss()
            listener.onCancel()
        }
    }
}
