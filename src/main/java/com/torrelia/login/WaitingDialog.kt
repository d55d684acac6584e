/*
 * A dialog fragment whose only content is a progress bar; newInstance creates one for callers to
 * show and dismiss.
 */
package com.torrelia.login

import android.app.Dialog
import android.os.Bundle
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment

/**
 * Modal spinner shown while a request is under way.
 */
class WaitingDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Not cancelable, so back presses and outside touches leave it open.
        isCancelable = false
        return Dialog(requireContext()).apply { setContentView(ProgressBar(context)) }
    }

    companion object {
        @JvmStatic
        fun newInstance(): WaitingDialog = WaitingDialog()
    }
}
