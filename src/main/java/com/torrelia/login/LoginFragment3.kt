/*
 * Builds the SDK login screen and routes each sign-in choice to its provider. onCreateView
 * inflates the layout and then calls bindViews, bindClickListeners and setupAgreement in that
 * order. bindViews and updateFbGuestVisibility decide which views show, based on InitData flags,
 * the UI config and the login type list. Each entry sets HWLoginActivity.currentOpenType before it
 * starts, and provider results come back through the shared loginCallback, which records Google
 * and Facebook stats and forwards to the listener. onActivityResult passes results to the helpers
 * of enabled providers and decodes VK and TikTok results itself, and a failed-login LoginEvent
 * makes the email button clickable again.
 */
package com.torrelia.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torrora.android.sdk.QuickGameManager
import com.torrora.android.sdk.R
import com.torrora.android.sdk.http.bean.InitData
import com.torrora.android.sdk.login.HWLoginActivity
import com.torrora.android.sdk.thirdlogin.VKLoginHelper
import com.sdk.TikTokLoginHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Login page fragment whose view references stay null until bindViews runs, which is why every
 * access uses a safe call.
 */
class LoginFragment3 : BaseWaitingFragment(), View.OnClickListener {

    /**
     * Created in bindViews from the inflated view; supplies the typed email and password and owns
     * a popup that onStop dismisses.
     */
    private var emailHelper: AccountInputPanel? = null
    private var logoView: ImageView? = null
    private var titleText: TextView? = null
    private var forgotText: TextView? = null
    private var registerText: TextView? = null
    private var loginButton: TextView? = null
    private var facebookButton: ImageButton? = null
    private var googleButton: ImageButton? = null
    private var guestButton: ImageButton? = null
    private var twitterButton: ImageButton? = null
    private var naverButton: ImageButton? = null
    private var lineButton: ImageButton? = null
    private var vkButton: ImageButton? = null
    private var appleButton: ImageButton? = null
    private var playGameButton: ImageButton? = null
    private var taptapButton: ImageButton? = null
    private var qooButton: ImageButton? = null
    private var tiktokButton: ImageButton? = null
    private var googleLoginLayout: LinearLayout? = null
    private var fbLoginLayout: LinearLayout? = null
    private var guestLoginLayout: LinearLayout? = null
    /**
     * Combined row that holds guestLoginLayout and fbLoginNewLayout, separated by intervalText;
     * updateFbGuestVisibility shows it or hides it.
     */
    private var guestAndFbLayout: LinearLayout? = null
    private var fbLoginNewLayout: LinearLayout? = null
    private var intervalText: TextView? = null
    private var emailPasswordLayout: LinearLayout? = null
    private var forgotRegisterLayout: LinearLayout? = null
    private var loginIbLayout: LinearLayout? = null

    private var clauseContentText: TextView? = null
    /**
     * Gate for most entries: hasUncheckedAgreement reads it, and setupAgreement forces it to
     * checked when the agreement row is hidden.
     */
    private var agreeCheckBox: CheckBox? = null
    private var agreementLayout: LinearLayout? = null

    /**
     * One callback shared by every provider helper. Open type "8" is counted as Google and "6" as
     * Facebook, matching what onClick sets; other types only log and forward.
     */
    private val loginCallback: LoginCallback2 = object : LoginCallback2() {

        override fun onLoginSuccess(uid: String, userName: String, accessToken: String, appToken: String, openType: String) {
            Log.d("GSLoginFragment", "loginSuccessful $openType")
            when (openType) {
                "8" -> LoginStatsTracker.googleLoginSuccess()
                "6" -> LoginStatsTracker.facebookLoginSuccess()
            }
            listener?.onLoginSuccess(uid, userName, accessToken, appToken, openType)
        }

        override fun onLoginError(openType: String, message: String) {
            Log.d("GSLoginFragment", "loginError $message")
            when (openType) {
                "8" -> LoginStatsTracker.googleLoginError(message)
                "6" -> LoginStatsTracker.facebookLoginError(message)
            }
            // Closes the waiting dialog opened by the Google or Qoo entries before the listener
            // hears about the failure.
            dismissWaitingDialog()
            listener?.onLoginError(openType, message)
        }

        override fun onLoginCancel(openType: String) {
            Log.d("GSLoginFragment", "loginCancel")
            when (openType) {
                "8" -> LoginStatsTracker.googleLoginCancel()
                "6" -> LoginStatsTracker.facebookLoginCancel()
            }
            // Cancel closes the dialog the same way as an error, so a user who backs out of a
            // provider screen is not left with the spinner.
            dismissWaitingDialog()
            listener?.onLoginCancel(openType)
        }
    }

    /**
     * The helpers are lazy, so each setup runs on first use, either a click or an onActivityResult
     * with that provider's flag on. requireActivity in their setup means first use must happen
     * while the fragment is attached.
     */
    private val facebookHelper: FacebookLoginHelper by lazy {
        FacebookLoginHelper().apply {
            setup(loginCallback)
        }
    }

    private val googleHelper: GoogleLoginHelper by lazy {
        GoogleLoginHelper().apply { setup(requireActivity(), loginCallback) }
    }

    private val naverHelper: NaverLoginHelper by lazy {
        NaverLoginHelper().apply { setup(requireActivity(), loginCallback) }
    }

    private val twitterHelper by lazy { TwitterLoginHelper().apply { setup(requireActivity(), loginCallback) } }


    private val lineHelper by lazy { LineLoginHelper().apply { setup(requireActivity(), loginCallback) } }
    /**
     * Unlike the other helpers, this one takes no setup; the callback is handed over on each login
     * call.
     */
    private val taptapHelper by lazy { TapTapLoginHelper() }
    private val appleHelper: AppleLoginHelper by lazy {
        AppleLoginHelper().apply { setup(loginCallback) }
    }

    /**
     * Chooses between the standalone Facebook button, the combined guest/Facebook row and the
     * small icons. It runs only from bindViews, after the per-provider visibility flags have been
     * applied.
     */
    private fun updateFbGuestVisibility() {

        // When the UI config asks for a large Facebook button, the standalone layout replaces the
        // small icon, and the return below skips all row logic.
        if (InitData.showFBLogin && QuickGameManager.getInstance().uiConfig.showFacebookLargeBtn()) {
            fbLoginLayout?.visibility = View.VISIBLE
            facebookButton?.visibility = View.GONE
        }

        // Any visible standalone Facebook layout ends the method here, whether the config branch
        // above set it or not.
        if (fbLoginLayout?.visibility == View.VISIBLE) return
        val loginTypeSize = LoginConfigManager.getInitData().loginTypes.size
        val fbShowFlat = InitData.showFBLogin
        val guestShowFlat = InitData.showGuestLogin
        val emailSupport = LoginConfigManager.getInitData().loginTypes.contains("13")
        // The row is also used with four login types, but only if those include "13" and both
        // guest and Facebook are on.
        val hasEmail = loginTypeSize == 4 && emailSupport && guestShowFlat && fbShowFlat
        // Example: types ["1","6","8"] with Facebook on gives size 3 and takes the row branch.
        // Five types, or four without "13", hide the row.
        if (loginTypeSize <= 3 && (fbShowFlat || guestShowFlat) || hasEmail) {
            guestAndFbLayout?.visibility = View.VISIBLE
            // Inside the row, an enabled guest entry appears as the wide layout and its small icon
            // is hidden; otherwise the wide guest layout is hidden.
            if (InitData.showGuestLogin) guestButton?.visibility = View.GONE else guestLoginLayout?.visibility = View.GONE
            if (InitData.showFBLogin) facebookButton?.visibility = View.GONE else fbLoginNewLayout?.visibility = View.GONE
            if (guestLoginLayout?.visibility == View.VISIBLE && fbLoginNewLayout?.visibility == View.VISIBLE)
                // The separator shows only when both row entries remain visible.
                intervalText?.visibility = View.VISIBLE
            else intervalText?.visibility = View.GONE
            if (guestLoginLayout?.visibility == View.GONE && fbLoginNewLayout?.visibility == View.VISIBLE) {
                guestAndFbLayout?.visibility = View.GONE
                fbLoginLayout?.visibility = View.VISIBLE
            }
        } else {
            guestAndFbLayout?.visibility = View.GONE
        }
    }

    /**
     * Shows or hides the agreement row and syncs the checkbox with the stored preference. Called
     * after bindViews, because it needs clauseContentText and agreeCheckBox.
     */
    private fun setupAgreement() {
        AccountApi.refreshAgreement()
        if (QuickGameManager.getInstance().uiConfig.showLoginServicesAndPrivacyPolicy()) {
            agreementLayout?.visibility = View.VISIBLE
            AgreementLinkHelper.setupClauseText(requireActivity(), clauseContentText)
            agreeCheckBox?.isChecked = AgreementPrefs.isAgreed(requireContext())
        } else {
            agreementLayout?.visibility = View.GONE
            // With the row hidden, checking the box makes hasUncheckedAgreement pass for every
            // entry.
            agreeCheckBox?.isChecked = true
        }
        // Registered after the initial isChecked assignment, so restoring the stored value does
        // not write it back; later user toggles are persisted.
        agreeCheckBox?.setOnCheckedChangeListener { button, checked ->
            AgreementPrefs.setAgreed(requireContext(), checked)
        }
    }

    /**
     * Wires every entry. Most handlers first call hasUncheckedAgreement and stop if it returns
     * true, then set currentOpenType, then start their provider.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun bindClickListeners() {
        // Guest, Facebook and Google views share onClick, which dispatches by view id.
        googleLoginLayout?.setOnClickListener(this)
        googleButton?.setOnClickListener(this)
        guestButton?.setOnClickListener(this)
        guestLoginLayout?.setOnClickListener(this)
        facebookButton?.setOnClickListener(this)
        fbLoginLayout?.setOnClickListener(this)
        fbLoginNewLayout?.setOnClickListener(this)

        forgotText?.setOnClickListener {
            if (!hasUncheckedAgreement()) listener?.onForgotPassword()
        }

        registerText?.setOnClickListener {
            if (!hasUncheckedAgreement()) listener?.onRegister()
        }

        loginButton?.setOnClickListener(ClickActionListener {
            if (hasUncheckedAgreement()) return@ClickActionListener
            val email = emailHelper?.getEmail()
            val password = emailHelper?.getPassword()
            // TextUtils.isEmpty is true for null, so the !! below cannot throw once both checks
            // pass.
            if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
                HWLoginActivity.currentOpenType = "13"
                listener?.onEmailLogin(email!!, password!!)
                // Disabling the button blocks repeated submits until onMessageEvent receives a
                // failed-login event.
                loginButton?.isClickable = false
            }
        })

        playGameButton?.setOnClickListener {
            if (hasUncheckedAgreement()) return@setOnClickListener
            HWLoginActivity.currentOpenType = "17"
            // Play Game login gets the shared callback directly, so its results flow through the
            // same stats and listener path.
            LoginPlatformHelper.login(requireActivity(), loginCallback)
        }

        naverButton?.setOnClickListener {
            if (hasUncheckedAgreement()) return@setOnClickListener
            HWLoginActivity.currentOpenType = "9"
            naverHelper.login(activity)
        }

        twitterButton?.setOnClickListener {
            if (hasUncheckedAgreement()) return@setOnClickListener
            HWLoginActivity.currentOpenType = "10"
            twitterHelper.login(activity)
        }

        lineButton?.setOnClickListener {
            if (hasUncheckedAgreement()) return@setOnClickListener
            HWLoginActivity.currentOpenType = "11"
            lineHelper.login(activity)
        }

        vkButton?.setOnClickListener {
            if (hasUncheckedAgreement()) return@setOnClickListener
            HWLoginActivity.currentOpenType = "14"
            // The VK result comes back through onActivityResult under the request code that is
            // checked alongside showVKLogin.
            VKLoginHelper.login(requireActivity())
        }

        appleButton?.setOnClickListener {
            Log.d("GSLoginFragment", "appleLogin")
            if (hasUncheckedAgreement()) return@setOnClickListener
            HWLoginActivity.currentOpenType = "16"
            appleHelper.login(activity)
        }

        taptapButton?.setOnClickListener {
            HWLoginActivity.currentOpenType = "21"
            taptapHelper.login(requireActivity(), loginCallback)
        }

        qooButton?.setOnClickListener {
            // The dialog is closed by loginCallback's onLoginError or onLoginCancel.
            showWaitingDialog("")
            HWLoginActivity.currentOpenType = "24"
            QooLoginManager.login(requireActivity(), loginCallback)
        }

        tiktokButton?.setOnClickListener {
            HWLoginActivity.currentOpenType = "27"
            // The TikTok result is likewise decoded in onActivityResult under the request code
            // checked with showTiktok.
            TikTokLoginHelper.login(requireActivity())
        }

        // 按下时半透明，抬起或取消时恢复
        val touchAlpha = View.OnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> v.alpha = 0.6f
                MotionEvent.ACTION_MOVE -> {}
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.alpha = 1f
            }
            // Returning false leaves the event unconsumed, so click listeners still fire after the
            // alpha change.
            false
        }
        googleButton?.setOnTouchListener(touchAlpha)
        guestButton?.setOnTouchListener(touchAlpha)
        facebookButton?.setOnTouchListener(touchAlpha)
        naverButton?.setOnTouchListener(touchAlpha)
        lineButton?.setOnTouchListener(touchAlpha)
        twitterButton?.setOnTouchListener(touchAlpha)
        vkButton?.setOnTouchListener(touchAlpha)
        appleButton?.setOnTouchListener(touchAlpha)
        playGameButton?.setOnTouchListener(touchAlpha)
        taptapButton?.setOnTouchListener(touchAlpha)
        qooButton?.setOnTouchListener(touchAlpha)
    }

    /**
     * Returns true, and shows a toast as a side effect, only when the checkbox exists and is
     * unchecked; a null checkbox never blocks.
     */
    private fun hasUncheckedAgreement(): Boolean {
        val button = agreeCheckBox
        if (button != null && !button.isChecked) {
            ToastUtils.showToast(activity, getString(R.string.sdk_agreement_content3))
            return true
        }
        return false
    }

    /**
     * Records the back press, clears the login config cache and hands navigation to the listener.
     * Returning true marks the key as handled; the exit button calls this same path.
     */
    override fun onExitKey(): Boolean {
        LoginStatsTracker.backPressed()
        LoginConfigManager.clearCache()
        listener?.onBack()
        return true
    }

    /**
     * Each enabled provider's helper is offered the result, and the Google branch closes the
     * waiting dialog on any result while Google is enabled. VK and TikTok results are decoded here
     * and sent into loginCallback.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (InitData.showGoogleLogin) {
            googleHelper.handleActivityResult(requestCode, resultCode, data)
            dismissWaitingDialog()
        }

        if (InitData.showFBLogin) {
            facebookHelper.handleActivityResult(requestCode, resultCode, data)
        }

        if (InitData.showTwitterLogin) {
            twitterHelper.handleActivityResult(requestCode, resultCode, data)
        }

        if (InitData.showLineLogin) lineHelper.handleActivityResult(requestCode, resultCode, data)
        // VK登录结果
        if (InitData.showVKLogin && requestCode == 20231211) {
            when (resultCode) {
                Activity.RESULT_CANCELED -> {
                    loginCallback.onLoginCancel("14")
                }

                Activity.RESULT_OK -> {
                    // getLongExtra falls back to -1, so a missing uid extra yields "-1", while a
                    // null Intent makes uid null and yields "null".
                    val uid = data?.getLongExtra("uid", -1)
                    val token = data?.getStringExtra("token")
                    Log.d("GSLoginFragment", "vk login success uid=$uid token=$token")
                    loginCallback.onLoginSuccess(uid.toString(), "", token ?: "", "", "14")
                }

                else -> {
                    // Any result code other than cancel or OK is reported as an error, with an
                    // empty message when the Intent carries no "error" extra.
                    loginCallback.onLoginError(
                        "14", data?.getStringExtra("error").orEmpty()
                    )
                }
            }
        } else if (InitData.showTiktok && requestCode == 20240118) {
            // TikTok登录结果
            when (resultCode) {
                Activity.RESULT_CANCELED -> {
                    loginCallback.onLoginCancel("27")
                }

                Activity.RESULT_OK -> {
                    val accessToken = data?.getStringExtra("Access_Token")
                    val codeVerifier = data?.getStringExtra("Code_Verifier")
                    Log.d("GSLoginFragment", "tiktok login success")
                    // The code verifier is passed in the appToken position of onLoginSuccess.
                    loginCallback.onLoginSuccess("null", "", accessToken ?: "", codeVerifier ?: "", "27")
                }

                else -> {
                    loginCallback.onLoginError(
                        "27", data?.getStringExtra("error").orEmpty()
                    )
                }
            }
        }
    }

    /**
     * 游客、Facebook和Google登录按钮
     */
    override fun onClick(v: View) {
        // One agreement check covers the guest, Facebook and Google entries before dispatch.
        if (hasUncheckedAgreement()) return
        when (v.id) {
            R.id.ll_guest_login_new, R.id.ib_guest -> {
                HWLoginActivity.currentOpenType = "1"
                listener?.onGuestLogin()
            }

            R.id.ll_fb_login_new, R.id.ll_fb_login, R.id.ib_facebook -> {
                HWLoginActivity.currentOpenType = "6"
                LoginStatsTracker.facebookLoginClick()
                facebookHelper.login(activity)
            }

            R.id.ib_google, R.id.ll_google_login -> {
                HWLoginActivity.currentOpenType = "8"
                LoginStatsTracker.googleLoginClick()
                // The dialog is closed by loginCallback on error or cancel, or by the Google
                // branch of onActivityResult.
                showWaitingDialog("")
                googleHelper.login(activity)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stats are recorded once per fragment creation, not on each view inflation.
        LoginStatsTracker.trackPageCreate()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        Log.d("GSLoginFragment", "onCreateView")
        val view = inflater.inflate(R.layout.hw_fragment_login, container, false)
        // bindViews must run first, since bindClickListeners and setupAgreement act on the fields
        // it assigns.
        bindViews(view)
        bindClickListeners()
        setupAgreement()
        return view
    }

    override fun onStop() {
        Log.d("GSLoginFragment", "onStop")
        // The email panel's popup is dismissed before the fragment stops.
        emailHelper?.dismissPopup()
        super.onStop()
    }

    private fun bindViews(view: View) {
        // The panel is built over the inflated view, so it must be created before the view is
        // returned.
        emailHelper = AccountInputPanel(requireActivity(), view)

        logoView = view.findViewById<ImageView>(R.id.iv_login_logo)
        titleText = view.findViewById<TextView>(R.id.tv_title)
        forgotText = view.findViewById<TextView>(R.id.tv_forgot)
        registerText = view.findViewById<TextView>(R.id.tv_register)
        loginButton = view.findViewById<TextView>(R.id.btn_login)
        facebookButton = view.findViewById<ImageButton>(R.id.ib_facebook)
        naverButton = view.findViewById<ImageButton>(R.id.ib_naver)
        twitterButton = view.findViewById<ImageButton>(R.id.ib_twitter)
        lineButton = view.findViewById<ImageButton>(R.id.ib_line)
        vkButton = view.findViewById<ImageButton>(R.id.ib_vk)
        appleButton = view.findViewById<ImageButton>(R.id.ib_apple)
        playGameButton = view.findViewById<ImageButton>(R.id.ib_playgame)
        taptapButton = view.findViewById<ImageButton>(R.id.ib_taptap)
        qooButton = view.findViewById<ImageButton>(R.id.ib_qoo)
        tiktokButton = view.findViewById<ImageButton>(R.id.ib_tiktok)
        googleButton = view.findViewById<ImageButton>(R.id.ib_google)
        guestButton = view.findViewById<ImageButton>(R.id.ib_guest)
        googleLoginLayout = view.findViewById<LinearLayout>(R.id.ll_google_login)
        fbLoginLayout = view.findViewById<LinearLayout>(R.id.ll_fb_login)
        guestLoginLayout = view.findViewById<LinearLayout>(R.id.ll_guest_login_new)
        guestAndFbLayout = view.findViewById<LinearLayout>(R.id.ll_guest_and_fb)
        fbLoginNewLayout = view.findViewById<LinearLayout>(R.id.ll_fb_login_new)
        intervalText = view.findViewById<TextView>(R.id.interval_tv)
        emailPasswordLayout = view.findViewById<LinearLayout>(R.id.email_password_layout)
        forgotRegisterLayout = view.findViewById<LinearLayout>(R.id.ll_forgot_regist)
        loginIbLayout = view.findViewById<LinearLayout>(R.id.layout_login_ib)
        clauseContentText = view.findViewById<TextView>(R.id.tv_clause_content)
        agreeCheckBox = view.findViewById<CheckBox>(R.id.cb_agree)
        agreementLayout = view.findViewById<LinearLayout>(R.id.ll_agreement)

        val exitButton = view.findViewById<View>(R.id.ib_exit)
        exitButton?.setOnClickListener {
            onExitKey()
        }

        // getIdentifier returns 0 when the host package has no such drawable, so the background
        // changes only if the host provides one.
        var bgId = resources.getIdentifier(
            "bg_login_hw", "drawable", requireActivity().packageName
        )
        if (bgId != 0) view.findViewById<FrameLayout>(R.id.frame_login)?.setBackgroundResource(bgId)

        // Without email login, the inputs, forgot/register row and login button are hidden, and a
        // second optional drawable may replace the background.
        if (!InitData.showEmailLogin) {
            emailPasswordLayout?.visibility = View.GONE
            forgotRegisterLayout?.visibility = View.GONE
            loginButton?.visibility = View.GONE
            bgId = resources.getIdentifier(
                "bg_automatic_hw", "drawable", requireActivity().packageName
            )
            if (bgId != 0) view.findViewById<FrameLayout>(R.id.frame_login)
                ?.setBackgroundResource(bgId)
        }

        // The logo and the text title are mutually exclusive, both driven by SdkConfig.showLogo.
        logoView?.visibility = if (SdkConfig.showLogo) View.VISIBLE else View.GONE
        titleText?.visibility = if (SdkConfig.showLogo) View.GONE else View.VISIBLE
        googleLoginLayout?.visibility = if (InitData.showGoogleLogin) View.VISIBLE else View.GONE
        guestButton?.visibility = if (InitData.showGuestLogin) View.VISIBLE else View.GONE
        twitterButton?.visibility = if (InitData.showTwitterLogin) View.VISIBLE else View.GONE
        facebookButton?.visibility = if (InitData.showFBLogin) View.VISIBLE else View.GONE
        naverButton?.visibility = if (InitData.showNaverLogin) View.VISIBLE else View.GONE
        lineButton?.visibility = if (InitData.showLineLogin) View.VISIBLE else View.GONE
        vkButton?.visibility = if (InitData.showVKLogin) View.VISIBLE else View.GONE
        appleButton?.visibility = if (InitData.showAppleLogin) View.VISIBLE else View.GONE
        playGameButton?.visibility = if (InitData.showPlayGameLogin) View.VISIBLE else View.GONE
        taptapButton?.visibility = if (InitData.showTapTapLogin) View.VISIBLE else View.GONE
        qooButton?.visibility = if (InitData.showQooLogin) View.VISIBLE else View.GONE
        // Each provider view here follows its own InitData flag; layout adjustments below may
        // override Google's.
        tiktokButton?.visibility = if (InitData.showTiktok) View.VISIBLE else View.GONE

        val needsAgreement = AgreementLinkHelper.needsAgreement(requireContext())
        // The fb/guest layout logic runs if agreement is not required, email login is off, or auto
        // login is disabled; otherwise the compact branch below applies.
        if (!needsAgreement || !InitData.showEmailLogin || SdkConfig.disableAutoLogin) {
            updateFbGuestVisibility()
        } else {
            val loginTypes = LoginConfigManager.getInitData()?.loginTypes ?: emptyList()
            // && binds tighter than ||, so this reads (no "13" and more than one type) or more
            // than two types. Example: ["13","8"] gives false, ["8","6"] gives true, and any three
            // types give true.
            if (!loginTypes.contains("13") && loginTypes.size > 1 || loginTypes.size > 2) {
                logoView?.visibility = View.GONE
                titleText?.visibility = View.GONE
                // In the compact layout, Google moves from its wide layout to the small icon.
                if (InitData.showGoogleLogin) {
                    googleButton?.visibility = View.VISIBLE
                    googleLoginLayout?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * EventBus delivers this on the main thread, so touching the button here is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        if ("action.login_failed" == event.action) {
            // Re-enables the email button that its click handler made unclickable.
            loginButton?.isClickable = true
        }
    }
}
