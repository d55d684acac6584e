/*
 * Builds the email and password login screen, checks the terms checkbox before every user action,
 * and hands each choice to the listener. onCreateView inflates the layout and then runs bindViews,
 * bindClickListeners and setupAgreement in that order; the later two only work on the views that
 * bindViews looked up. The login, forgot, register and guest actions all call checkAgreed first
 * and stop when the box is unticked. Once a login is sent, the button stays unclickable until a
 * LoginEvent with the login-failed action arrives on the main thread.
 */
package com.torrelia.login

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.torrora.android.sdk.R
import com.torrora.android.sdk.http.bean.InitData

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginFragment : BaseWaitingFragment(), View.OnClickListener {
    /**
     * Every view field stays null until bindViews runs. A layout without one of these ids leaves
     * that field null, and safe calls then turn its handling into a no-op.
     */
    private var inputPanel: AccountInputPanel? = null
    private var emailPasswordLayout: LinearLayout? = null
    private var forgotRegisterLayout: LinearLayout? = null
    private var agreementLayout: LinearLayout? = null
    private var logoImage: ImageView? = null
    private var titleText: TextView? =null
    private var forgotText: TextView? =null
    private var registerText: TextView? =null
    private var loginButton: TextView? =null
    private var clauseText: TextView? =null
    private var agreeCheckBox: CheckBox? =null

    private fun bindViews(view: View) {
        inputPanel = AccountInputPanel(requireActivity(), view)
        logoImage = view.findViewById(R.id.iv_login_logo)
        titleText = view.findViewById(R.id.tv_title)
        forgotText = view.findViewById(R.id.tv_forgot)
        registerText = view.findViewById(R.id.tv_register)
        loginButton = view.findViewById(R.id.btn_login)
        emailPasswordLayout = view.findViewById(R.id.email_password_layout)
        forgotRegisterLayout = view.findViewById(R.id.ll_forgot_regist)
        clauseText = view.findViewById(R.id.tv_clause_content)
        agreeCheckBox = view.findViewById(R.id.cb_agree)
        agreementLayout = view.findViewById(R.id.ll_agreement)
        val exitImageButton = view.findViewById<View?>(R.id.ib_exit)
        if (exitImageButton != null) {
            exitImageButton.setOnClickListener { v -> onExitClick(v) }
        }

        // getIdentifier returns 0 when the app has no drawable with that name, and the layout's
        // own background then stays. Looking it up by name means the drawable needs no
        // compile-time reference.
        val id:Int = resources.getIdentifier("bg_login_hw","drawable", requireActivity().packageName)
        if (id != 0){
            val frameLogin: FrameLayout? = view.findViewById(R.id.frame_login)
            frameLogin?.setBackgroundResource(id)
        }
        // With email login off, the fields, the forgot/register row and the login button are
        // hidden. If bg_automatic_hw exists, it replaces any bg_login_hw set above, because it is
        // applied later.
        if( !InitData.showEmailLogin){
            emailPasswordLayout?.visibility = View.GONE
            forgotRegisterLayout?.visibility = View.GONE
            loginButton?.visibility = View.GONE
            val bgAutomaticId:Int = resources.getIdentifier("bg_automatic_hw","drawable", requireActivity().packageName)
            if (bgAutomaticId != 0){
                val frameLogin: FrameLayout? = view.findViewById(R.id.frame_login)
                frameLogin?.setBackgroundResource(bgAutomaticId)
            }
        }
        // Logo and title are mutually exclusive: showLogo true shows only the logo, and false
        // shows only the title.
        logoImage?.visibility = if (SdkConfig.showLogo) View.VISIBLE else View.GONE
        titleText?.visibility = if (SdkConfig.showLogo) View.GONE else View.VISIBLE
    }

    private fun onExitClick(v: View) {
        onBackPressed()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindClickListeners() {
        forgotText?.setOnClickListener(::onForgotClick)
        registerText?.setOnClickListener(::onRegisterClick)
        loginButton?.setOnClickListener(ClickActionListener(::onLoginClick))
        val onTouchListener =
            View.OnTouchListener { v: View, event: MotionEvent ->
                onTouchAlpha(
                    v,
                    event
                )
            }
        // Only the login button gets the press-dimming effect.
        loginButton?.setOnTouchListener(onTouchListener)
    }

    private fun onLoginClick(v: View) {
        if (checkAgreed()) return
        val username = inputPanel?.getEmail()
        val password = inputPanel?.getPassword()
        // TextUtils.isEmpty treats null as empty, so passing this check makes the !! below safe.
        // With an empty field, nothing is sent and the button stays clickable.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            return
        }
        listener?.onEmailLogin(username!!, password!!)
        // 登录结果返回前禁用登录按钮，登录失败时恢复
        loginButton?.isClickable = false
    }

    private fun setupAgreement() {
        AccountApi.refreshAgreement()
        if (com.torrora.android.sdk.QuickGameManager.getInstance().uiConfig.showLoginServicesAndPrivacyPolicy()) {
            agreementLayout?.visibility = View.VISIBLE
            AgreementLinkHelper.setupClauseText(requireActivity(), clauseText)
            agreeCheckBox?.isChecked = AgreementPrefs.isAgreed(requireContext())
        } else {
            agreementLayout?.visibility = View.GONE
            // When the agreement row is hidden, the box is forced checked, so checkAgreed never
            // blocks.
            agreeCheckBox?.isChecked = true
        }
        // The listener is attached last, so the isChecked values set above, including the forced
        // true, are not written back to AgreementPrefs. Only later toggles are saved.
        agreeCheckBox?.setOnCheckedChangeListener(::onAgreeChanged)
    }

    /**
     * Returns true when the action must be blocked, after showing a toast. A missing checkbox
     * counts as agreed and returns false.
     */
    private fun checkAgreed(): Boolean {
        if (agreeCheckBox != null && !agreeCheckBox!!.isChecked) {
            ToastUtils.showToast(activity, getString(R.string.sdk_agreement_content3))
            return true
        }
        return false
    }

    private fun onForgotClick(v: View) {
        if (checkAgreed()) return
        listener?.onForgotPassword()
    }

    override fun onClick(v: View) {
        // The agreement check runs before the id dispatch, so while the box is unticked any click
        // shows the toast, even for ids that the when ignores.
        if (checkAgreed()) return
        when (v.id) {
            R.id.ll_guest_login_new, R.id.ib_guest -> listener?.onGuestLogin()
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LoginStatsTracker.trackPageCreate()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.d("GSLoginFragment", "onCreateView")
        val view = inflater.inflate(R.layout.hw_fragment_email_login, container, false)
        bindViews(view)
        bindClickListeners()
        setupAgreement()
        return view
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        // Only the failure action re-enables the button. Any other action leaves it unclickable.
        if ("action.login_failed" == event.action) {
            // 恢复登录按钮的可点击状态
            loginButton?.isClickable = true
        }
    }

    override fun onStop() {
        Log.d("GSLoginFragment", "onStop")
        // The input panel's popup is dismissed before super.onStop so it does not stay open once
        // the fragment stops.
        inputPanel?.dismissPopup()
        super.onStop()
    }

    private fun onRegisterClick(v: View) {
        if (checkAgreed()) return
        listener?.onRegister()
    }

    override fun onBackPressed(): Boolean {
        // If fragmentManager is null, nothing is popped, but true is still returned.
        fragmentManager?.popBackStack()
        return true
    }

    private fun onAgreeChanged(buttonView: CompoundButton, isChecked: Boolean) {
        AgreementPrefs.setAgreed(requireContext(), isChecked)
    }

    /**
     * ACTION_DOWN dims the view to 0.6; ACTION_UP or ACTION_CANCEL restores it to 1. Other actions
     * such as MOVE leave alpha as it is. Returning false means the touch is not consumed, so the
     * click listener still fires.
     */
    private fun onTouchAlpha(v: View, event: MotionEvent): Boolean {
        val alpha: Float = when (event.action) {
            MotionEvent.ACTION_DOWN -> 0.6f
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> 1f
            else -> return false
        }
        v.alpha = alpha
        return false
    }
}
