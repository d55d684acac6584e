/*
 * Wraps the email row of a login or register screen. It limits what can be typed and shows a clear
 * button while the field has text. After each edit it tells an optional ValidityListener whether
 * the text has at least six characters. It checks the address with LoginValidator only when
 * getEmail is called. The activity is held weakly and used only for strings and toasts, so it may
 * already be gone when validation runs.
 */
package com.torrelia.login

import android.app.Activity
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.torrora.android.sdk.R
import java.lang.ref.WeakReference

/**
 * 邮箱输入字段组件。
 *
 * 负责管理登录/注册页面中的邮箱输入框，封装以下功能：
 * 1. 邮箱格式校验
 * 2. 通过 ValidityListener 接口通知外部输入长度是否满足要求
 */
class EmailInputField(
    parentView: View,
    activity: Activity
) {
    private val activityRef: WeakReference<Activity>
    private var emailInput: EditText? = null
    private var emailLayout: LinearLayout? = null
    private var clearButton: ImageView? = null
    private var listener: ValidityListener? = null

    /**
     * 邮箱输入变化回调接口。
     * 宿主界面实现此接口，以在输入变化时接收长度是否满足要求的通知。
     */
    fun interface ValidityListener {
        fun onValidityChanged(isValid: Boolean)
    }

    init {
        activityRef = WeakReference(activity)
        emailInput = parentView.findViewById(R.id.et_email)
        emailLayout = parentView.findViewById(R.id.ll_email)
        clearButton = parentView.findViewById(R.id.iv_email_clear)


        // Rejects CJK input through InputFilters and caps the field at 50 characters.
        emailInput?.filters = arrayOf<InputFilter>(
            InputFilters.noCjkFilter(),
            InputFilter.LengthFilter(50)
        )

        // Setting empty text fires afterTextChanged, which hides this button again and notifies
        // the listener with false.
        clearButton?.setOnClickListener { view -> emailInput?.setText("") }

        emailInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if ("" != s?.toString()) {
                    clearButton?.visibility = View.VISIBLE
                } else {
                    clearButton?.visibility = View.GONE
                }
                // Format is checked only in validateEmail, so any six characters report true here,
                // while null text reports false.
                listener?.onValidityChanged(s != null && s.length >= 6)
            }
        })
    }

    /**
     * 校验邮箱：
     * 1) 调用工具类验证格式
     * 2) 无效时 Toast 提示（区分空值与格式错误）
     * 3) 切换样式背景反映校验结果
     */
    private fun validateEmail(): Boolean {
        val input = emailInput?.text.toString()
        val isValid = LoginValidator.isValidEmail(input)
        if (!isValid) {
            // Empty text picks the empty-field message and anything else the invalid-format
            // message; if the activity has been collected, both lookups give null before reaching
            // ToastUtils.
            val errorMsg = if (TextUtils.isEmpty(input)) {
                activityRef.get()?.getString(R.string.hw_error_email_empty)
            } else {
                activityRef.get()?.getString(R.string.hw_error_email_invalid)
            }
            ToastUtils.showToast(activityRef.get(), errorMsg)
        }
        // 切换背景：有效(normal) / 无效(error)
        emailLayout?.setBackgroundResource(
            if (isValid) R.drawable.hw_inputbox_bg_normal else R.drawable.hw_inputbox_bg_error
        )
        return isValid
    }

    /**
     * 获取已验证的邮箱地址。
     * 若格式无效返回空字符串（并已提示）。
     */
    fun getEmail(): String {
        // Each call re-runs validation, so a failing address shows a toast, switches the box to
        // the error background and returns an empty string instead of the text.
        return if (validateEmail()) emailInput?.text.toString() else ""
    }

    /**
     * 获取当前注册的监听器。
     */
    fun getListener(): ValidityListener? = listener


    /**
     * 清空邮箱输入内容。
     */
    fun clear() {
        if (emailInput != null) {
            emailInput?.setText("")
        }
    }

    /**
     * 设置或移除监听器。
     */
    fun setListener(l: ValidityListener?) {
        listener = l
    }
}
