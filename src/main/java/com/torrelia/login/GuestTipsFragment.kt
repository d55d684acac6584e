/*
 * Shows a guest tips screen whose three buttons forward to a GuestTipsListener. It also shows a
 * "don't show again" checkbox whose state is written to the "information" SharedPreferences under
 * "guestTipsShow" every time the fragment stops. isGuestTipsShown reads the same flag, so the
 * caller can skip the screen once it has been turned off. Clicks made before setListener is called
 * are ignored.
 */
package com.torrelia.login

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.torrora.android.sdk.R

class GuestTipsFragment : BaseFragment() {
    private var continueView: TextView? = null
    private var registerView: TextView? = null
    private var registerTomatoView: TextView? = null
    private var ignoreBox: CheckBox? = null
    private var listener: GuestTipsListener? = null
    private var account: String = ""
    /**
     * Only read in bindViews, so it must be set before onCreateView. INVISIBLE keeps the
     * checkbox's space in the layout. A hidden box cannot be checked, so onStop then saves true.
     */
    @JvmField
    var hideIgnoreCheckBox = false

    private fun bindViews(root: View) {
        continueView = root.findViewById(R.id.tv_continue)
        registerView = root.findViewById(R.id.tv_register)
        registerTomatoView = root.findViewById(R.id.tv_register_tomato)
        ignoreBox = root.findViewById(R.id.cb_ignore)
        if (hideIgnoreCheckBox && ignoreBox != null) {
            ignoreBox?.visibility = View.INVISIBLE
        }
        continueView?.setOnClickListener { listener?.onContinue() }
        registerView?.setOnClickListener { listener?.onRegister() }
        registerTomatoView?.setOnClickListener { listener?.onTomato() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.hw_fragment_gametips, container, false)
        bindViews(root)
        return root
    }

    override fun onStop() {
        super.onStop()
        // A checked box saves false. An unchecked box saves true, and so does a missing one. Each
        // stop overwrites the earlier choice, so unchecking the box later brings the tips back.
        if (ignoreBox != null && ignoreBox!!.isChecked) {
            saveShowTips(requireContext(), false)
        } else {
            saveShowTips(requireContext(), true)
        }
    }

    fun setListener(listener: GuestTipsListener?) {
        this.listener = listener
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    interface GuestTipsListener {
        fun onContinue()
        fun onRegister()
        fun onTomato()
    }

    companion object {
        @JvmStatic
        fun create(): GuestTipsFragment {
            return GuestTipsFragment()
        }

        @JvmStatic
        fun isGuestTipsShown(activity: Activity): Boolean {
            // Defaults to true, so the tips show until a stop saves false.
            return activity.getSharedPreferences("information", Activity.MODE_PRIVATE)
                .getBoolean("guestTipsShow", true)
        }

        fun saveShowTips(context: Context, show: Boolean) {
            // 获取编辑器
            val prefs = context.getSharedPreferences("information", Activity.MODE_PRIVATE)
            val editor = prefs.edit()
            editor.putBoolean("guestTipsShow", show)
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so an isGuestTipsShown call right after sees the new value.
            editor.apply()
        }
    }
}
