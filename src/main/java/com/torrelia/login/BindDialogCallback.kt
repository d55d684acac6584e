/*
 * Handles the bind dialog's buttons: confirm starts account binding on the game manager's current
 * activity, while cancel and dismiss do nothing.
 */
package com.torrelia.login

/**
 * Callback for BindDialog actions.
 */
internal class BindDialogCallback : BindDialog.BindDialogListener {
    override fun onConfirm() {
        com.torrora.android.sdk.QuickGameManager.getInstance().bindAccount(com.torrora.android.sdk.QuickGameManager.getInstance().activity)
    }

    override fun onCancel() {}
    override fun onDismiss() {}
}
