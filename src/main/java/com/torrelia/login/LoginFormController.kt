/*
 * Drives a login or register form whose email, password and verification-code fields are found by
 * id under the parent view; any of them may be absent. The constructor filters input and wires
 * text watchers that toggle the clear and eye icons and recheck the form. The companion's click
 * handlers forward submit and send-code clicks to listeners the host sets later. The email,
 * password and verificationCode getters validate on read, toast on failure and return an empty
 * string. startCodeCountdown and resetCodeTimer own the send-code button's disabled countdown
 * state.
 */
package com.torrelia.login

import android.app.Activity
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.torrora.android.sdk.R
import java.lang.ref.WeakReference

/**
 * 登录 / 注册 表单组件控制器
 *
 * 职责：
 * 1. 绑定输入（邮箱、密码、验证码）
 * 2. 处理文本变化、清除、显示/隐藏密码等 UI 行为
 * 3. 输入变化时计算表单有效性
 * 4. 验证码倒计时控制（发送验证码按钮）
 * 5. 提供尝试安全获取输入值的方法（失败时 Toast）
 */
class LoginFormController(activity: Activity?, parentView: View) {
    private var emailInput: EditText? = null
    private var passwordInput: EditText? = null
    private var codeInput: EditText? = null

    private var emailClearIcon: ImageView? = null
    private var passwordClearIcon: ImageView? = null
    private var passwordEyeIcon: ImageView? = null

    private var emailContainer: LinearLayout? = null
    private var passwordContainer: LinearLayout? = null
    private var codeContainer: LinearLayout? = null

    private var submitButton: Button? = null
    /**
     * Set by setSubmitListener and setSendCodeListener; the button listeners installed in
     * setupListeners read these fields at click time, so they may be set after construction.
     */
    private var submitListener: View.OnClickListener? = null
    private var sendCodeButton: Button? = null
    private var sendCodeListener: View.OnClickListener? = null
    private var activity: Activity? = null
    private var passwordIconsHidden = false
    private var codeTimer: CountDownTimer? = null
    /**
     * Toasts go through this weak reference; if the activity has been collected, null is passed to
     * ToastUtils.
     */
    private val activityRef: WeakReference<Activity?>
    private var parentView: View = parentView

    init {
        this.activity = activity
        this.parentView = parentView

        emailContainer = this.parentView.findViewById(R.id.ll_email)
        codeContainer = this.parentView.findViewById(R.id.ll_code)
        passwordContainer = this.parentView.findViewById(R.id.ll_password)

        emailInput = this.parentView.findViewById(R.id.et_email)
        passwordInput = this.parentView.findViewById(R.id.et_password)
        codeInput = this.parentView.findViewById(R.id.et_code)


        emailClearIcon = this.parentView.findViewById(R.id.iv_email_clear)
        passwordClearIcon = this.parentView.findViewById(R.id.iv_password_clear)
        passwordEyeIcon = this.parentView.findViewById(R.id.iv_password_eye)

        submitButton = this.parentView.findViewById(R.id.btn_submit)
        sendCodeButton = this.parentView.findViewById(R.id.btn_send_code)

        activityRef = WeakReference(activity)
        // 调用 UI 与监听器初始化
        setupListeners()
    }

    private fun getResString(resId: Int): String {
        // Strings come through the SDK context rather than the activity, so lookups still work
        // after activityRef is cleared.
        return com.torrora.android.sdk.QuickGameManager.getInstance().context.resources.getString(resId)
    }

    /**
     * Must run after all view lookups: each listener attaches through a safe call, so a view not
     * yet found would silently get no filter or listener.
     */
    private fun setupListeners() {
        // 密码输入过滤器：禁止中文字符 + 限制最大长度 20
        val filters = arrayOf<InputFilter>(
            InputFilters.noCjkFilter(),
            InputFilter.LengthFilter(20)
        )
        passwordInput?.filters = filters

        // 邮箱：禁中文 + 最大 50
        emailInput?.filters = arrayOf<InputFilter>(
            InputFilters.noCjkFilter(),
            InputFilter.LengthFilter(50)
        )

        // 监听邮箱变化
        emailInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if ("" != emailInput?.getText().toString()) {
                    emailClearIcon?.visibility = View.VISIBLE
                } else {
                    emailClearIcon?.visibility = View.GONE
                }
                isFormValid()
            }
        }
        )
        // 点击邮箱输入框时不做处理
        emailInput?.setOnClickListener { view -> onEmailClicked(view) }
        // 清除邮箱
        emailClearIcon?.setOnClickListener { v -> onEmailClearClicked(this, v) }

        // 监听密码变化
        passwordInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // 再次过滤密码中的中文字符
                if (s.length > 0) {
                    for (i in 0 until s.length) {
                        val c = s.get(i)
                        if (c.code >= 0x4E00 && c.code < 0xA000) {
                            s.delete(i, i + 1)
                            // 删除包含中文的字符
                        }
                    }
                }
                // Icon state follows the field text; the eye icon is left alone while
                // passwordIconsHidden is set, but the clear icon always follows.
                if ("" != passwordInput?.getText().toString()) {
                    if (!passwordIconsHidden) passwordEyeIcon?.visibility =
                        View.VISIBLE

                    passwordClearIcon?.visibility = View.VISIBLE
                } else {
                    if (!passwordIconsHidden) passwordEyeIcon?.visibility =
                        View.GONE

                    passwordClearIcon?.visibility = View.GONE
                }
                isFormValid()
                // 每次密码变化重新校验
            }
        }
        )
        passwordEyeIcon?.setOnClickListener { v -> onPasswordEyeClicked(this, v) }
        passwordClearIcon?.setOnClickListener { v -> onClearPasswordClicked(this, v) }

        // 监听验证码变化
        codeInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                isFormValid()
            }
        }
        )

        // 提交按钮点击
        submitButton?.setOnClickListener { v -> onSubmitClicked(this, v) }
        // 发送验证码按钮点击
        sendCodeButton?.setOnClickListener { v -> onSendCodeClicked(this, v) }
    }

    /**
     * 获取经过校验的邮箱
     * 无效则清空并提示
     */
    val email: String
        get() {
            var email = emailInput?.getText().toString()

            // Text that LoginValidator rejects produces the invalid-email toast and an empty
            // string, so callers test for empty rather than catching an error.
            if (!LoginValidator.isValidEmail(email)) {
                ToastUtils.showToast(activityRef.get(), getResString(R.string.hw_error_email_invalid))
                email = ""
            }
            return email
        }

    /**
     * 获取经过校验的验证码
     * 无效则清空并提示
     */
    val verificationCode: String
        get() {
            var code = ""
            // Order of checks: a valid typed code wins. Otherwise, when the product config has
            // closeBdMailVerify set, a fixed six-digit code is returned without a toast. Only
            // after that does an empty or malformed entry produce its matching toast and an empty
            // result.
            if (codeInput != null && LoginValidator.isValidCode(codeInput?.getText().toString())) {
                code = codeInput?.getText().toString()
            } else if (LoginConfigManager.getInitData().productConfig
                    .closeBdMailVerify
            ) {
                // 关闭邮件验证配置下返回伪验证码
                code = "000000"
            } else {
                if (codeInput?.getText()
                        .toString().length == 0
                ) {
                    ToastUtils.showToast(
                        activityRef.get(),
                        getResString(R.string.hw_error_code_empty)
                    )
                } else {
                    ToastUtils.showToast(
                        activityRef.get(),
                        getResString(R.string.hw_error_code_invalid)
                    )
                }
                code = ""
            }
            return code
        }

    /**
     * 重置验证码发送按钮倒计时状态
     */
    fun resetCodeTimer() {
        // Cancelling stops onTick and onFinish from rewriting the button after the reset below;
        // with no countdown running, only the label and enabled state are restored.
        if (codeTimer != null) {
            codeTimer?.cancel()
            codeTimer = null
        }
        sendCodeButton?.setText(getResString(R.string.hw_msg_email_code))
        sendCodeButton?.setEnabled(true)
    }

    /**
     * 获取邮箱输入框
     */
    fun getEmailInput(): EditText? {
        return emailInput
    }

    val password: String
        /**
         * 获取经过校验的密码
         * 无效则清空并提示
         */
        get() {
            // Same contract as email: a value LoginValidator rejects shows the invalid-password
            // toast and comes back as an empty string.
            var p = passwordInput?.getText().toString()
            if (!LoginValidator.isValidPassword(p)) {
                ToastUtils.showToast(
                    activityRef.get(),
                    getResString(R.string.hw_error_password_invalid)
                )
                p = ""
            }
            return p
        }


    /**
     * 清空所有输入框内容
     */
    fun clearInputs() {
        // Each setText fires that field's watcher, so the icons hide and validity is rechecked for
        // every cleared field.
        passwordInput?.setText("")
        emailInput?.setText("")
        codeInput?.setText("")
    }

    /**
     * 设置发送验证码按钮监听器
     */
    fun setSendCodeListener(listener: View.OnClickListener?) {
        sendCodeListener = listener
    }

    /**
     * 启动验证码倒计时
     * @param seconds 倒计时秒数
     */
    fun startCodeCountdown(seconds: Int) {
        // The button stays disabled until onFinish or resetCodeTimer enables it again.
        sendCodeButton?.setEnabled(false)
        // Duration is seconds times 1000 ms, with a tick each second. onTick shows whole seconds
        // left by integer division, so 59400 ms left shows "59s". onFinish restores the label and
        // re-enables the button.
        codeTimer = object : CountDownTimer(seconds * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                sendCodeButton?.setText((millisUntilFinished / 1000).toString() + "s")
            }

            override fun onFinish() {
                sendCodeButton?.setText(getResString(R.string.hw_msg_email_code))
                sendCodeButton?.setEnabled(true)
            }
        }
        codeTimer?.start()
    }

    /**
     * 设置提交按钮监听器（外部做实际提交逻辑）
     */
    fun setSubmitListener(listener: View.OnClickListener?) {
        submitListener = listener
    }

    /**
     * 判断整个表单输入是否有效
     * 规则：
     * - 存在的输入项需满足校验规则
     * - 若 codeContainer 被隐藏视为不要求验证码
     */
    private fun isFormValid(): Boolean {
        var valid = true
        // 邮箱有效
        // 密码有效
        // 验证码有效（若存在且未隐藏）
        val emailValid =
            emailInput == null || LoginValidator.isValidEmail(emailInput?.getText().toString())
        val passwordValid =
            passwordInput == null || LoginValidator.isValidPassword(passwordInput?.getText().toString())
        // A code field whose container is GONE counts as valid, so a layout that hides the code
        // row passes on email and password alone; a missing code view also counts as valid.
        val codeValid =
            codeInput == null || (codeContainer != null && codeContainer?.getVisibility() == View.GONE) || LoginValidator.isValidCode(
                codeInput?.getText().toString()
            )

        valid = valid and emailValid and passwordValid and codeValid
        return valid
    }

    companion object {
        private fun onEmailClicked(view: View) {
        }

        private fun onEmailClearClicked(controller: LoginFormController, view: View) {
            controller.emailInput?.setText("")
        }

        private fun onPasswordEyeClicked(controller: LoginFormController, view: View) {
            // Identity comparison against the shared singleton: any other transformation,
            // including null, is treated as hidden and is switched to visible with the open-eye
            // icon.
            if (controller.passwordInput?.getTransformationMethod() !== HideReturnsTransformationMethod.getInstance()) {
                controller.passwordInput?.setTransformationMethod(
                    HideReturnsTransformationMethod.getInstance()
                )
                // Moves the cursor to the end of the text after the switch.
                controller.passwordInput?.getText()?.let { controller.passwordInput?.setSelection(it.length) }
                controller.passwordEyeIcon?.setImageResource(R.drawable.hw_eye_open)
            } else {
                controller.passwordInput?.setTransformationMethod(
                    PasswordTransformationMethod.getInstance()
                )
                controller.passwordInput?.getText()?.let { controller.passwordInput?.setSelection(it.length) }
                controller.passwordEyeIcon?.setImageResource(R.drawable.hw_eye_close)
            }
        }

        private fun onClearPasswordClicked(controller: LoginFormController, view: View) {
            controller.passwordInput?.setText("")
        }

        private fun onSubmitClicked(controller: LoginFormController, view: View) {
            if (controller.submitListener != null) {
                // Forwards the raw click without validating, so the host must read email, password
                // and verificationCode to get checked values.
                controller.submitListener?.onClick(view)
            }
        }

        private fun onSendCodeClicked(controller: LoginFormController, view: View) {
            // Reading controller.email validates and toasts on failure, so an invalid address
            // shows the error and the send-code listener is not called; with no email field the
            // listener is called directly.
            if (controller.emailInput == null || LoginValidator.isValidEmail(controller.email)) {
                if (controller.sendCodeListener != null) {
                    controller.sendCodeListener?.onClick(view)
                }
            }
        }
    }
}
