/*
 * Password reset screen. The user enters a verify code and a new password through InputFormHelper,
 * and the hosting context, if it implements ResetPasswordListener, receives resetPassword,
 * sendVerifyCode and closePage. A 60-second resend countdown starts when the views are bound and
 * restarts on each resend tap. The countdown is cancelled on stop, destroy and back. The listener
 * is held through a WeakReference, so this fragment holds no strong reference to the host.
 */
package com.torrelia.login

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torrora.android.sdk.R
import java.lang.ref.WeakReference

class ResetPasswordFragment : BaseFragment() {
    private var resendView: TextView? = null
    private var countDownTimer: CountDownTimer? = null
    private var listener: WeakReference<ResetPasswordListener>? = null
    private var inputForm: InputFormHelper? = null
    /**
     * Must be set before the user submits or resends. It is sent as is and is empty by default.
     */
    var account: String = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host does not implement the interface, listener stays null, and submit, resend
        // and back call no listener.
        if (context is ResetPasswordListener) {
            listener = WeakReference(context)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.hw_fragment_resetpassword_reset, container, false)
        bindViews(root)
        return root
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    override fun onStart() {
        super.onStart()
        inputForm?.start()
    }

    override fun onStop() {
        super.onStop()
        countDownTimer?.cancel()
        // cancel() stops onFinish from running, so the button is restored here by hand. onStart
        // does not restart the countdown, so after returning, the user can resend at once.
        resendView?.text = getString(R.string.hw_inputBox_resendCode)
        resendView?.isClickable = true
        resendView?.setBackgroundResource(R.drawable.hw_button_send_bg_selector)
    }

    private fun bindViews(root: View) {
        val submit = root.findViewById<TextView>(R.id.tv_submit)
        resendView = root.findViewById(R.id.tv_code_resend)
        inputForm = InputFormHelper(requireActivity(), root)
        root.findViewById<View>(R.id.ib_exit)?.setOnClickListener { onBackPressed() }
        submit?.setOnClickListener {
            val code = inputForm?.verifyCode ?: ""
            val psw = inputForm?.newPassword ?: ""
            // `and` evaluates both sides. Both the code and the password must be non-empty, or the
            // tap does nothing.
            if (("" != code) and ("" != psw)) {
                listener?.get()?.resetPassword(account, code, psw)
            }
        }
        resendView?.setOnClickListener {
            listener?.get()?.sendVerifyCode(account, 4)
            // Each tap sends a request and starts a new timer, replacing the stored reference.
            startCountdown()
        }
        startCountdown()
    }

    private fun startCountdown() {
        // Only the background changes here. The view stays clickable until the first onTick sets
        // isClickable to false.
        resendView?.setBackgroundResource(R.drawable.hw_button_send_bg_unclickable)
        // 60000 ms in total with a 1000 ms tick. The label shows whole seconds left by integer
        // division, for example 59500 ms gives "59s". onFinish restores the text, the clickability
        // and the background.
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onFinish() {
                resendView?.text = getString(R.string.hw_inputBox_resendCode)
                resendView?.isClickable = true
                resendView?.setBackgroundResource(R.drawable.hw_button_send_bg_selector)
            }

            override fun onTick(millisUntilFinished: Long) {
                resendView?.isClickable = false
                resendView?.text = "${millisUntilFinished / 1000}s"
            }
        }.start()
    }

    override fun onBackPressed(): Boolean {
        listener?.get()?.closePage()
        countDownTimer?.cancel()
        // Returns true after asking the host to close the page and stopping the countdown.
        return true
    }

}
