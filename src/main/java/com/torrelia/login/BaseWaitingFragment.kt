package com.torrelia.login

import android.util.Log

/**
 * Abstract base fragment for waiting-dialog-enabled screens.
 */
abstract class BaseWaitingFragment : BaseFragment() {
    private var dialog: WaitingDialog? = null
    @JvmField
    protected var listener: LoginCallback? = null

    fun setListener(l: LoginCallback?) {
        listener = l
    }

    /**
     * Never returns null. With no listener set, each call returns a new no-op listener.
     */
    fun getListener(): LoginCallback {
        return listener ?: EmptyLoginListener()
    }

    fun dismissWaitingDialog() {
        dialog?.let {
            // dismissAllowingStateLoss avoids an exception when the host state is already saved.
            it.dismissAllowingStateLoss()
            dialog = null
        }
    }

    fun showWaitingDialog(tag: String?) {
        Log.d(this.javaClass.simpleName, "showWaitingDialog")
        // A dialog still showing is closed first, so the one kept here is the only one up.
        dismissWaitingDialog()
        dialog = WaitingDialog.newInstance()
        dialog?.show(parentFragmentManager, tag)
    }
}
