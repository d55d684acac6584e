/*
 * Shows short toasts. With a live activity it inflates the custom qg_toast layout and centres it
 * on screen. Otherwise it falls back to a plain toast on the QuickGameManager context. The
 * resource overload resolves its string through the activity, so a null activity gives null text,
 * which the fallback then drops.
 */
package com.torrelia.login

import android.app.Activity
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import com.torrora.android.sdk.R
import com.torrora.android.sdk.QuickGameManager

object ToastUtils {
    fun showToast(activity: Activity?, @StringRes resId: Int) {
        showToast(activity, activity?.getString(resId))
    }

    fun showToast(activity: Activity?, text: String?) {
        // A missing, destroyed or finishing activity is not used to inflate the layout. The toast
        // goes through the global context instead.
        if (activity == null || activity.isDestroyed || activity.isFinishing) {
            showGlobalToast(text)
            return
        }
        //加载 Toast布局
        val toastRoot = android.view.View.inflate(
            activity,
            R.layout.qg_toast, activity.findViewById<ViewGroup>(R.id.toast_layout)
        )
        //初始化布局 控件
        val mTextView = toastRoot.findViewById<View>(android.R.id.message) as TextView
        //为控件设置属性
        mTextView.text = text

        //Toast的初始化
        val toast = Toast(activity.applicationContext)
        // Gravity.CENTER with zero offsets places the custom view in the middle of the screen.
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.setDuration(Toast.LENGTH_SHORT)
        toast.setView(toastRoot)
        toast.show()
    }

    private fun showGlobalToast(text: String?) {
        // Nothing is shown for null or empty text, or when the manager has no context.
        if (text != null && !TextUtils.isEmpty(text)) {
            if (QuickGameManager.getInstance().getContext() != null) {
                val toast = Toast.makeText(QuickGameManager.getInstance().getContext(), text, Toast.LENGTH_SHORT)
                toast.show()
            }
        }
    }
}
