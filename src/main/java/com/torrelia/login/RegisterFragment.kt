/*
 * Registration screen that collects email, password, an optional verification code and an optional
 * referral code, then passes them to a host that implements RegisterListener. onCreateView
 * inflates the layout and then calls initViews before bindListeners. initViews sets which rows are
 * visible from init data and SdkConfig, and bindListeners wires the exit button and the agreement
 * checkbox. The form controller sends its send-code and submit clicks to sendEmailCode and
 * mayDoRegister. EventBus send-code results start or reset the code timer, and firstStart decides
 * whether onStart clears the inputs.
 */
package com.torrelia.login

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.torrora.android.sdk.QuickGameManager
import com.torrora.android.sdk.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference

class RegisterFragment : BaseFragment() {

    companion object {
        fun newInstance(): RegisterFragment {
            return RegisterFragment()
        }
    }

    private lateinit var parentView: View
    private var registerForm: LoginFormController? = null

    /**
     * Set only in onAttach when the context implements RegisterListener; otherwise every listener
     * call below is skipped without feedback.
     */
    private var listenerRef: WeakReference<RegisterListener>? = null

    private var agreeCheckBox: CheckBox? = null
    /**
     * Mirrors the stored agreement state so the checkbox listener writes to AgreementPrefs only
     * when the value really changes.
     */
    private var agreed: Boolean = false

    private var referralCodeLayout: LinearLayout? = null
    private var referralCodeInput: EditText? = null

    private fun initViews() {
        agreeCheckBox = parentView.findViewById<CheckBox?>(R.id.cb_agree)
        referralCodeInput = parentView.findViewById<EditText>(R.id.et_referral_code)
        referralCodeLayout = parentView.findViewById<LinearLayout>(R.id.ll_referral_code)
        val agreementText = parentView.findViewById<TextView?>(R.id.tv_user_agreement)
        val codeLayout = parentView.findViewById<LinearLayout?>(R.id.ll_code)
        // The verification code row is only shown when mail verification or code sending is enabled
        if (LoginConfigManager.getInitData()?.productConfig?.regMailVerify != true && !SdkConfig.sendCodeEnabled) {
            codeLayout?.visibility = View.GONE
        } else {
            codeLayout?.visibility = View.VISIBLE
        }
        agreed = AgreementPrefs.isAgreed(requireContext())
        agreeCheckBox?.setChecked(agreed)
        // When either UI config flag is on, the checkbox is hidden but forced checked so
        // mayDoRegister passes its agreement check; this runs before bindListeners, so the forced
        // value is not written to AgreementPrefs.
        if (QuickGameManager.getInstance().getUiConfig().showServicesAndPrivacyPolicy() || QuickGameManager.getInstance().getUiConfig().showLoginServicesAndPrivacyPolicy()) {
            agreeCheckBox?.visibility = View.GONE
            agreementText?.visibility = View.GONE
            agreeCheckBox?.setChecked(true)
        } else {
            AgreementLinkHelper.setupClauseText(requireActivity(), agreementText)
        }
        // Needs parentView already inflated, which is why onCreateView inflates before calling
        // initViews.
        this.registerForm = LoginFormController(requireActivity(), this.parentView).apply {
            setSendCodeListener { sendEmailCode() }
            setSubmitListener { mayDoRegister() }
        }
        if (LoginConfigManager.getInitData()?.productConfig?.regInvite?.isOpen == true) {
            referralCodeLayout?.visibility = View.VISIBLE
        } else {
            referralCodeLayout?.visibility = View.GONE
        }
    }

    private fun bindListeners() {

        this.parentView.findViewById<View?>(R.id.ib_exit)?.setOnClickListener {
            requireActivity().onBackPressed()
        }

        agreeCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            if (agreed != isChecked) {
                agreed = isChecked
                AgreementPrefs.setAgreed(requireContext(), isChecked)
            }
        }
    }

    private fun sendEmailCode() {
        registerForm?.let {
            val userName = it.email
            // A blank email sends no request and shows no message.
            if (userName.isNullOrBlank()) return
            listenerRef?.get()?.onSendEmailCode(userName, 1)
        }
    }

    private fun mayDoRegister() {
        val checkBox = agreeCheckBox
        // A checkbox missing from the layout counts as not agreed, so registration stays blocked.
        if (checkBox == null || !checkBox.isChecked) {
            ToastUtils.showToast(activity, getString(R.string.sdk_agreement_content3))
            return
        }
        val formController = registerForm ?: return
        val userName = formController.email
        if (userName.isNullOrEmpty()) {
            return
        }
        val password = formController.password
        if (password.isNullOrEmpty()) {
            return
        }

        // Uses the same condition that shows the code row in initViews; for example,
        // sendCodeEnabled false and regMailVerify null gives false, so onRegister receives a null
        // code.
        val needVerificationCode = if (SdkConfig.sendCodeEnabled) {
            true
        } else {
            LoginConfigManager.getInitData()?.productConfig?.regMailVerify == true
        }
        val verifyCode = if (needVerificationCode) {
            formController.verificationCode
        } else {
            null
        }
        // When a code is required, an empty code field stops the submit without a message.
        if (needVerificationCode && verifyCode.isNullOrEmpty()) {
            return
        }
        // An empty string is sent whenever invites are closed, even if the hidden field holds
        // text.
        val referralCode = if (LoginConfigManager.getInitData()?.productConfig?.regInvite?.isOpen == true) {
            referralCodeInput?.text.toString()
        } else {
            ""
        }
        // Nothing happens if the listener was never set or has been collected.
        listenerRef?.get()?.onRegister(userName, password, verifyCode, referralCode)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is RegisterListener) {
            listenerRef = WeakReference(context)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        this.parentView = inflater.inflate(R.layout.hw_fragment_register, container, false)

        // Runs before initViews, which later sets up the clause text.
        AccountApi.refreshAgreement()

        initViews()
        bindListeners()

        return this.parentView
    }

    /**
     * Runs on the main thread so it can update the form's views; event types other than the two
     * below are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendEmailCodeResult(event: LoginEvent) {
        Log.d("GSRegisterFragment", "onSendEmailCodeResult: ${event.type}")
        when (event.type) {
            "send_code.success" -> {
                // A successful send starts the resend countdown with 60.
                registerForm?.startCodeCountdown(60)
            }
            "send_code.failed" -> {
                registerForm?.resetCodeTimer()
            }
        }
    }

    /**
     * Starts as true so the first onStart clears the form; calling setFirstStart(true) makes the
     * next onStart clear it again.
     */
    private var firstStart = true

    fun setFirstStart(flag: Boolean) {
        this.firstStart = flag
    }

    override fun onStart() {
        super.onStart()
        if (this.firstStart) {
            // onStart runs after onCreateView, so registerForm already exists here unless the view
            // was never created.
            registerForm?.clearInputs()
            firstStart = false
        }
    }
}
