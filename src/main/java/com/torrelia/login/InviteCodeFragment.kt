/*
 * Shows a screen for entering and submitting an invite code. The fragment sends no request itself:
 * it passes the submitted code and any exit to the host context, but only if that context
 * implements InviteCodeListener. The result arrives later as a LoginEvent with the action
 * "action.active_invite_code" and is shown as a toast. Input runs through InputFilters and is
 * capped at 50 characters. The submit button is enabled only from 4 characters up, and the clear
 * icon shows while the field is non-empty.
 */
package com.torrelia.login

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.torrora.android.sdk.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference

class InviteCodeFragment : BaseFragment() {
    /**
     * Held weakly so the fragment does not keep the host alive; it stays null when the host does
     * not implement InviteCodeListener.
     */
    private var listener: WeakReference<InviteCodeListener>? = null
    private var etCode: EditText? = null
    private var clearIcon: ImageView? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is InviteCodeListener) {
            listener = WeakReference<InviteCodeListener>(context)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.hw_fragment_invite_code, container, false)
        bindViews(rootView)
        return rootView
    }

    /**
     * A main-thread subscriber, so requireActivity and the toasts run on the UI thread;
     * LoginEvents with any other action are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginEvent?) {
        if (event != null && "action.active_invite_code" == event.action) {
            // Success shows a fixed string resource, while failure shows the message carried by
            // the event.
            if (event.success) {
                ToastUtils.showToast(
                    requireActivity(),
                    R.string.qg_str_success
                )
            } else {
                ToastUtils.showToast(requireActivity(), event.message)
            }
        }
    }

    private fun bindViews(rootView: View) {
        etCode = rootView.findViewById<EditText>(R.id.et_code)
        clearIcon = rootView.findViewById<ImageView>(R.id.iv_clear)
        val tvSubmit: TextView? = rootView.findViewById<TextView>(R.id.tv_submit)
        val icExit = rootView.findViewById<View?>(R.id.ib_exit)

        icExit?.setOnClickListener(View.OnClickListener { view: View? -> onBackPressed() })
        tvSubmit?.setOnClickListener(View.OnClickListener { view: View? ->
            val code: String = etCode?.text.toString()
            // An empty field is ignored on submit, so no call reaches the listener.
            if (TextUtils.isEmpty(code)) {
                return@OnClickListener
            }
            // Nothing happens if there is no listener or the host has already been collected.
            listener?.get()?.onCodeSubmit(code)
        })
        etCode?.setFilters(
            arrayOf<InputFilter>(
                InputFilters.createInputFilter(),
                InputFilter.LengthFilter(50)
            )
        )
        clearIcon?.setOnClickListener(View.OnClickListener { view: View? -> etCode?.setText("") })
        etCode?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // The clear icon is visible whenever the field holds any text and gone when it is
                // empty.
                if ("" != editable?.toString()) {
                    clearIcon?.visibility = View.VISIBLE
                } else {
                    clearIcon?.visibility = View.GONE
                }

                // The length threshold works like this: "abc" leaves submit disabled, while "abcd"
                // enables it.
                if (editable == null || editable.length < 4) {
                    tvSubmit?.isEnabled = false
                } else {
                    tvSubmit?.isEnabled = true
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * Always returns true, so the back press counts as handled even when no listener receives
     * onInviteCodeExit.
     */
    override fun onBackPressed(): Boolean {
        if (listener != null && listener!!.get() != null) {
            listener!!.get()!!.onInviteCodeExit()
        }
        return true
    }
}
