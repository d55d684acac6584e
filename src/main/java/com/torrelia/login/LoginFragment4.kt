/*
 * Builds the account login screen. onCreateView inflates the layout, bindViews looks up each
 * widget and shows or hides provider buttons from InitData and SdkConfig flags, bindClickListeners
 * wires the buttons, and setupAgreementView restores the terms checkbox. Most provider clicks
 * first pass blockIfAgreementUnchecked, then start a lazily built helper or a static login call.
 * Outcomes return through loginCallback, or through onActivityResult for providers that answer
 * with an activity result, and are forwarded to the inherited listener. Email login disables
 * loginButton until a failure LoginEvent re-enables it.
 */
package com.torrelia.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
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
import com.torrora.android.sdk.thirdlogin.VKLoginHelper
import com.sdk.TikTokLoginHelper

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 登录页
 */
class LoginFragment4 : BaseWaitingFragment(), View.OnClickListener {
    /**
     * Shared by every helper set up below and by the VK and TikTok branches of onActivityResult,
     * so all providers report through these three paths. Error and cancel dismiss the waiting
     * dialog before forwarding; success only logs and forwards.
     */
    private val loginCallback: LoginCallback2 = object : LoginCallback2() {
        override fun onLoginError(openType: String, message: String) {
            Log.d(
                "GSLoginFragment",
                "loginError $message"
            )
            dismissWaitingDialog()
            listener?.onLoginError(openType, message)
        }

        override fun onLoginCancel(openType: String) {
            Log.d(
                "GSLoginFragment",
                "loginCancel"
            )
            dismissWaitingDialog()
            listener?.onLoginCancel(openType)
        }

        override fun onLoginSuccess(
            uid: String,
            userName: String,
            accessToken: String,
            appToken: String,
            openType: String
        ) {
            Log.d(
                "GSLoginFragment",
                "loginSuccessful $openType"
            )
            listener?.onLoginSuccess(uid, userName, accessToken, appToken, openType)
        }
    }

    /**
     * This helper is created without setup(); the callback is passed on every login() call
     * instead.
     */
    private val taptapLogin by lazy {
        TapTapLoginHelper()
    }

    /**
     * Each lazy helper is built on first access, so the first tap or activity result must come
     * while the fragment is attached, because requireActivity throws otherwise. The same instance
     * later receives onActivityResult, which keeps login and its result on one object.
     */
    private val lineLogin by lazy {
        LineLoginHelper().apply { setup(requireActivity(), loginCallback) }
    }
    
    private val twitterLogin by lazy {
        TwitterLoginHelper().apply { setup(requireActivity(), loginCallback) }
    }
    private val googleLogin by lazy {
        GoogleLoginHelper().apply {
            setup(requireActivity(), loginCallback)
        }
    }
    /**
     * Unlike the other helpers, setup here takes only the callback and no activity.
     */
    private val facebookLogin by lazy {
        FacebookLoginHelper().apply {
            setup(loginCallback)
        }
    }
    private val naverLogin by lazy {
        NaverLoginHelper().apply { setup(requireActivity(), loginCallback) }
    }

    /**
     * 账号输入面板，见 [AccountInputPanel]
     */
    private var inputHelper: AccountInputPanel? = null

    /**
     * All view fields are nullable and filled in bindViews. Every access uses ?., so an id missing
     * from the layout leaves that control untouched rather than failing.
     */
    private var appleButton: ImageButton? = null
    private var playGameButton: ImageButton? = null
    private var taptapButton: ImageButton? = null
    private var qooButton: ImageButton? = null
    private var googleLoginLayout: LinearLayout? = null
    private var guestButton: ImageButton? = null
    private var guestAndFbLayout: LinearLayout? = null
    private var guestLoginLayout: LinearLayout? = null
    private var facebookLoginLayout: LinearLayout? = null
    private var facebookNewLoginLayout: LinearLayout? = null
    private var intervalText: TextView? = null
    private var emailPasswordLayout: LinearLayout? = null
    private var forgotRegisterLayout: LinearLayout? = null
    private var lineButton: ImageButton? = null
    private var twitterButton: ImageButton? = null
    private var clauseText: TextView? = null
    private var agreeCheckBox: CheckBox? = null
    private var loginIbLayout: LinearLayout? = null
    private var agreementLayout: LinearLayout? = null
    /**
     * Built on first tap like the other helpers, with setup taking only the callback.
     */
    private val appleLogin by lazy {
        AppleLoginHelper().apply { setup(loginCallback) }
    }
    private var tiktokButton: ImageButton? = null
    private var logoImage: ImageView? = null

    private var loginButton: TextView? = null
    private var forgotText: TextView? = null

    /**
     *
     * facebook button
     *
     */
    private var facebookButton: ImageButton? = null
    private var naverButton: ImageButton? = null
    /**
     *
     * vk button
     *
     */
    private var vkButton: ImageButton? = null
    private var googleButton: ImageButton? = null
    private var titleText: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs once per fragment creation, not on each recreation of the view.
        SwitchAccountEventLogger.logShowLoginView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Log.d("GSLoginFragment", "onCreateView")
        val view =
            inflater.inflate(R.layout.hw_fragment_login_for_switch, container, false)
        // bindViews must run first, because the listener and agreement setup read the fields it
        // fills.
        bindViews(view)
        bindClickListeners()
        setupAgreementView()
        return view
    }

    private fun bindViews(view: View) {
        inputHelper = AccountInputPanel(requireActivity(), view)
        logoImage = view.findViewById(R.id.iv_login_logo)
        titleText = view.findViewById(R.id.tv_title)
        forgotText = view.findViewById(R.id.tv_forgot)
        loginButton = view.findViewById(R.id.btn_login)
        facebookButton = view.findViewById(R.id.ib_facebook)
        naverButton = view.findViewById(R.id.ib_naver)
        twitterButton = view.findViewById(R.id.ib_twitter)
        lineButton = view.findViewById(R.id.ib_line)
        vkButton = view.findViewById(R.id.ib_vk)
        appleButton = view.findViewById(R.id.ib_apple)
        playGameButton = view.findViewById(R.id.ib_playgame)
        taptapButton = view.findViewById(R.id.ib_taptap)
        qooButton = view.findViewById(R.id.ib_qoo)
        tiktokButton = view.findViewById(R.id.ib_tiktok)

        googleButton = view.findViewById(R.id.ib_google)

        guestButton = view.findViewById(R.id.ib_guest)

        googleLoginLayout = view.findViewById(R.id.ll_google_login)
        facebookLoginLayout = view.findViewById(R.id.ll_fb_login)
        guestLoginLayout = view.findViewById(R.id.ll_guest_login_new)
        guestAndFbLayout = view.findViewById(R.id.ll_guest_and_fb)
        facebookNewLoginLayout = view.findViewById(R.id.ll_fb_login_new)

        intervalText = view.findViewById(R.id.interval_tv)
        emailPasswordLayout = view.findViewById(R.id.email_password_layout)
        forgotRegisterLayout = view.findViewById(R.id.ll_forgot_regist)

        loginIbLayout = view.findViewById(R.id.layout_login_ib)

        clauseText = view.findViewById(R.id.tv_clause_content)
        agreeCheckBox = view.findViewById(R.id.cb_agree)
        agreementLayout = view.findViewById(R.id.ll_agreement)

        view.findViewById<View>(R.id.ib_exit)?.setOnClickListener {
            onBackPressed()
        }

        // getIdentifier returns 0 when the host app has no drawable of that name, and the layout's
        // own background then stays.
        val loginBg = resources.getIdentifier("bg_login_hw", "drawable", requireActivity().packageName)
        if(loginBg != 0) {
            view.findViewById<FrameLayout>(R.id.frame_login)?.setBackgroundResource(loginBg)
        }
        // With email login off, the form and its buttons are hidden, and bg_automatic_hw, if
        // present, replaces the background set just above because it is applied later.
        if (!InitData.showEmailLogin) {
            emailPasswordLayout?.visibility = View.GONE
            forgotRegisterLayout?.visibility = View.GONE
            loginButton?.visibility = View.GONE
            val autologinBg = resources.getIdentifier("bg_automatic_hw", "drawable", requireActivity().packageName)
            if(autologinBg != 0) {
                view.findViewById<FrameLayout>(R.id.frame_login)?.setBackgroundResource(autologinBg)
            }
        }
        // Logo and title are exclusive: exactly one of the two is shown.
        logoImage?.visibility =
            if (SdkConfig.showLogo) View.VISIBLE else View.GONE
        titleText?.visibility =
            if (SdkConfig.showLogo) View.GONE else View.VISIBLE
        googleLoginLayout?.visibility =
            if (InitData.showGoogleLogin) View.VISIBLE else View.GONE
        guestButton?.visibility =
            if (InitData.showGuestLogin) View.VISIBLE else View.GONE

        twitterButton?.visibility =
            if (InitData.showTwitterLogin) View.VISIBLE else View.GONE
        facebookButton?.visibility =
            if (InitData.showFBLogin) View.VISIBLE else View.GONE
        naverButton?.visibility =
            if (InitData.showNaverLogin) View.VISIBLE else View.GONE
        lineButton?.visibility =
            if (InitData.showLineLogin) View.VISIBLE else View.GONE
        vkButton?.visibility =
            if (InitData.showVKLogin) View.VISIBLE else View.GONE
        appleButton?.visibility =
            if (InitData.showAppleLogin) View.VISIBLE else View.GONE
        playGameButton?.visibility =
            if (InitData.showPlayGameLogin) View.VISIBLE else View.GONE
        taptapButton?.visibility =
            if (InitData.showTapTapLogin) View.VISIBLE else View.GONE
        qooButton?.visibility =
            if (InitData.showQooLogin) View.VISIBLE else View.GONE
        tiktokButton?.visibility =
            if (InitData.showTiktok) View.VISIBLE else View.GONE

        // updateButtonVisibility runs when no agreement is needed, email login is off, or
        // auto-login is disabled. Otherwise the header may be dropped to make room for the
        // buttons.
        if (!AgreementLinkHelper.needsAgreement(requireContext())
            || !InitData.showEmailLogin
            || SdkConfig.disableAutoLogin
        ) {
            updateButtonVisibility()
        } else {
            val config = LoginConfigManager.getInitData()
            // A null config counts as no login types, so the condition below is false and the
            // header stays.
            val loginTypes = config?.loginTypes ?: emptyList()
            // Worked cases: ["13","5"] contains "13" and has size 2, not above 2, so it is false
            // and the header stays. ["1","5"] has no "13" and size above 1, so it is true. Any
            // three types give true, and the small google icon then replaces the wide layout.
            if ((!loginTypes.contains("13") && loginTypes.size > 1) || loginTypes.size > 2) {
                logoImage?.visibility = View.GONE
                titleText?.visibility = View.GONE
                if (InitData.showGoogleLogin) {
                    googleButton?.visibility = View.VISIBLE
                    googleLoginLayout?.visibility = View.GONE
                }
            }
        }
    }

    private fun updateButtonVisibility() {
        // When uiConfig asks for the large Facebook button, the wide layout replaces the icon.
        if (InitData.showFBLogin && QuickGameManager.getInstance().uiConfig.showFacebookLargeBtn()) {
            facebookLoginLayout?.visibility = View.VISIBLE
            facebookButton?.visibility = View.GONE
        }

        // If the large Facebook layout is already visible, every change to the guest/Facebook row
        // is skipped.
        if (facebookLoginLayout?.visibility == View.VISIBLE) {
        } else {
            val loginTypeCount = LoginConfigManager.getInitData().loginTypes.size
            // Worked cases: 3 types with guest on shows the combined row. 4 types need "13" plus
            // both guest and Facebook. 4 types without "13", or 5 or more, hide the row.
            if ((loginTypeCount <= 3 && (InitData.showFBLogin || InitData.showGuestLogin))
                || (loginTypeCount == 4
                            && LoginConfigManager.getInitData().loginTypes.contains("13")
                            && InitData.showGuestLogin
                            && InitData.showFBLogin)
            ) {
                guestAndFbLayout?.visibility = View.VISIBLE

                // Each provider appears once. When enabled, its icon hides in favour of the row
                // entry; when disabled, its row entry hides.
                if (InitData.showGuestLogin) {
                    guestButton?.visibility = View.GONE
                } else {
                    guestLoginLayout?.visibility = View.GONE
                }
                if (InitData.showFBLogin) {
                    facebookButton?.visibility = View.GONE
                } else {
                    facebookNewLoginLayout?.visibility = View.GONE
                }
                // The separator text shows only when both row entries remain.
                if (guestLoginLayout?.getVisibility() == View.VISIBLE
                    && facebookNewLoginLayout?.getVisibility() == View.VISIBLE
                ) {
                    intervalText?.visibility = View.VISIBLE
                } else {
                    intervalText?.visibility = View.GONE
                }

                // Guest off with Facebook on collapses the row into the large Facebook layout.
                if (guestLoginLayout?.getVisibility() == View.GONE
                    && facebookNewLoginLayout?.getVisibility() == View.VISIBLE
                ) {
                    guestAndFbLayout?.visibility = View.GONE
                    facebookLoginLayout?.visibility = View.VISIBLE
                }
            } else {
                guestAndFbLayout?.visibility = View.GONE
            }
        }
    }

    private fun setupAgreementView() {
        // Refreshes agreement data before the clause text below is built.
        AccountApi.refreshAgreement()
        if (QuickGameManager.getInstance().uiConfig.showLoginServicesAndPrivacyPolicy()) {
            agreementLayout?.visibility = View.VISIBLE
            AgreementLinkHelper.setupClauseText(requireActivity(), clauseText)
            agreeCheckBox?.isChecked = AgreementPrefs.isAgreed(requireContext())
        } else {
            agreementLayout?.visibility = View.GONE
            // When the terms are not shown, the box is forced checked, so
            // blockIfAgreementUnchecked never blocks.
            agreeCheckBox?.isChecked = true
        }
        // Attached after the initial isChecked assignment, so restoring the saved state does not
        // write it back. Each later toggle is persisted.
        agreeCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            AgreementPrefs.setAgreed(requireContext(), isChecked)
        }
    }

    /**
     * Touch listeners are set without calling performClick. onTouchAlpha returns false, so the
     * normal click is still dispatched.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun bindClickListeners() {
        // These views route to onClick, which does the agreement check once for all of them.
        googleLoginLayout?.setOnClickListener(this)
        googleButton?.setOnClickListener(this)
        guestButton?.setOnClickListener(this)
        guestLoginLayout?.setOnClickListener(this)
        facebookButton?.setOnClickListener(this)
        facebookLoginLayout?.setOnClickListener(this)
        facebookNewLoginLayout?.setOnClickListener(this)
        forgotText?.setOnClickListener {
            if (blockIfAgreementUnchecked()) return@setOnClickListener
            listener?.onForgotPassword()
        }
        loginButton?.setOnClickListener(ClickActionListener {
            if (blockIfAgreementUnchecked()) return@ClickActionListener
            val username = inputHelper?.getEmail() ?: ""
            val pwd = inputHelper?.getPassword() ?: ""

            // Both fields must be non-empty. Otherwise the tap does nothing and shows no message.
            if (!username.isNullOrEmpty() && !pwd.isNullOrEmpty()) {
                listener?.onEmailLogin(username, pwd)
                // Blocks repeated taps after submitting; only onMessageEvent with
                // "action.login_failed" re-enables it.
                loginButton?.isClickable = false
            }
        })

        playGameButton?.setOnClickListener {
            if (blockIfAgreementUnchecked()) return@setOnClickListener
            // Static login that takes the callback on each call instead of a lazy helper.
            LoginPlatformHelper.login(requireActivity(), loginCallback)
        }

        naverButton?.setOnClickListener {
            if (blockIfAgreementUnchecked()) return@setOnClickListener
            // Passes the nullable activity, unlike the calls that use requireActivity.
            naverLogin.login(activity)
        }

        twitterButton?.setOnClickListener {
            if (blockIfAgreementUnchecked()) return@setOnClickListener
            twitterLogin.login(activity)
        }

        lineButton?.setOnClickListener {
            if (blockIfAgreementUnchecked()) return@setOnClickListener
            lineLogin.login(activity)
        }

        vkButton?.setOnClickListener {
            if (blockIfAgreementUnchecked()) return@setOnClickListener
            // VK's result comes back through onActivityResult under request code 20231211, not
            // through loginCallback directly.
            VKLoginHelper.login(requireActivity())
        }

        appleButton?.setOnClickListener {
            Log.d("GSLoginFragment", "appleLogin")
            if (blockIfAgreementUnchecked()) return@setOnClickListener
            appleLogin.login(activity)
        }
        taptapButton?.setOnClickListener {
            // The callback is passed here on each call because this helper was never given one in
            // setup.
            taptapLogin.login(requireActivity(),loginCallback)
        }

        qooButton?.setOnClickListener {
            // The waiting dialog opened here is closed by loginCallback on error or cancel.
            showWaitingDialog("")
            QooLoginManager.login(requireActivity(), loginCallback)
        }
        tiktokButton?.setOnClickListener {
            // TikTok's result comes back through onActivityResult under request code 20240118.
            TikTokLoginHelper.login(requireActivity())
        }

        // One listener handles the press dimming for all listed buttons; tiktokButton is not given
        // it.
        val touchListener = View.OnTouchListener { view, motionEvent -> onTouchAlpha(view, motionEvent) }
        googleButton?.setOnTouchListener(touchListener)
        guestButton?.setOnTouchListener(touchListener)
        facebookButton?.setOnTouchListener(touchListener)
        naverButton?.setOnTouchListener(touchListener)
        lineButton?.setOnTouchListener(touchListener)
        twitterButton?.setOnTouchListener(touchListener)
        vkButton?.setOnTouchListener(touchListener)
        appleButton?.setOnTouchListener(touchListener)
        playGameButton?.setOnTouchListener(touchListener)
        taptapButton?.setOnTouchListener(touchListener)
        qooButton?.setOnTouchListener(touchListener)
    }

    /**
     * Returns true and shows a toast only when the checkbox exists and is unchecked. A null
     * checkbox never blocks.
     */
    private fun blockIfAgreementUnchecked(): Boolean {
        val cb = agreeCheckBox
        if (cb != null && !cb.isChecked) {
            ToastUtils.showToast(activity, getString(R.string.sdk_agreement_content3))
            return true
        }
        return false
    }

    /**
     * Logs the click and forwards to the listener. Returning true reports the back press as
     * handled here.
     */
    override fun onBackPressed(): Boolean {
        SwitchAccountEventLogger.logClickBack()
        listener?.onBack()
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Each enabled helper below receives the result unchanged; no requestCode filtering
        // happens before these calls.
        super.onActivityResult(requestCode, resultCode, data)
        //Google登录返回后关闭等待窗
        if (InitData.showGoogleLogin) {
            googleLogin.handleActivityResult(requestCode, resultCode, data)
            // Runs after any activity result while Google login is enabled, not only Google's,
            // closing the dialog opened in onClick.
            dismissWaitingDialog()
        }
        if (InitData.showFBLogin){
            facebookLogin.handleActivityResult(requestCode, resultCode, data)
        }
        if (InitData.showTwitterLogin){
            twitterLogin.handleActivityResult(requestCode, resultCode, data)
        }
        if (InitData.showLineLogin){
            lineLogin.handleActivityResult(requestCode, resultCode, data)
        }
        // A VK result maps resultCode to success, cancel or error. A missing uid extra gives -1,
        // and a null intent turns userId into the text "null". The token goes in the accessToken
        // slot, and userName and appToken stay empty.
        if (InitData.showVKLogin && requestCode == 20231211){// vk授权回调
            var platform = "14"
            if (resultCode == Activity.RESULT_OK){
                val userId = data?.getLongExtra("uid", -1)
                val token = data?.getStringExtra("token")
                Log.d("GSLoginFragment","vk login success uid=$userId")
                loginCallback.onLoginSuccess(userId.toString(),"",token ?: "","",platform)
            }else if (resultCode == Activity.RESULT_CANCELED){
                loginCallback.onLoginCancel(platform)
            }else{
                loginCallback.onLoginError(platform,data?.getStringExtra("error") ?: "")
            }
        }
        // A TikTok result passes the literal "null" as uid, the access token as accessToken and
        // the code verifier in the appToken slot. Missing extras become empty strings.
        if (InitData.showTiktok && requestCode == 20240118){
            val platform = "27"
            if (resultCode == Activity.RESULT_OK){
                val accessToken = data?.getStringExtra("Access_Token")
                val codeVerifier = data?.getStringExtra("Code_Verifier")
                Log.d("GSLoginFragment","tiktok login success")
                loginCallback.onLoginSuccess("null","",accessToken ?: "",codeVerifier ?: "", platform)
            }else if (resultCode == Activity.RESULT_CANCELED){
                loginCallback.onLoginCancel(platform)
            }else{
                loginCallback.onLoginError(platform,data?.getStringExtra("error") ?: "")
            }
        }
    }

    override fun onClick(v: View) {
        // The agreement is checked once before dispatch. Ids not matched below are ignored.
        if (blockIfAgreementUnchecked()) return
        when (v.id) {
            R.id.ll_guest_login_new, R.id.ib_guest -> listener?.onGuestLogin()
            R.id.ll_fb_login_new, R.id.ll_fb_login, R.id.ib_facebook -> {
                SwitchAccountEventLogger.logFacebookLoginStart()
                facebookLogin.login(activity)
            }
            R.id.ib_google, R.id.ll_google_login -> {
                SwitchAccountEventLogger.logGoogleLoginStart()
                // The dialog stays open until onActivityResult or an error or cancel callback
                // closes it.
                showWaitingDialog("")
                googleLogin.login(activity)
            }
        }
    }


    /**
     * Delivered on the main thread, so the view can be changed directly. Only the failure action
     * re-enables the login button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(e: LoginEvent) {
        if ("action.login_failed" == e.action) {
            // 登录失败，需再登录
            loginButton?.isClickable = true
        }
    }

    override fun onStop() {
        Log.d("GSLoginFragment", "onStop")
        // Closes the input panel's popup before the fragment stops.
        inputHelper?.dismissPopup()
        super.onStop()
    }

    /**
     * Down dims the view to 0.6, and up or cancel restores 1.0. Other actions return early without
     * changing alpha. The result is always false, so the click still proceeds.
     */
    private fun onTouchAlpha(view: View, event: MotionEvent): Boolean {
        val alpha: Float
        when (event.action){
            MotionEvent.ACTION_DOWN -> alpha = 0.6f
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> alpha = 1.0f
            else -> return false
        }
        view.alpha = alpha
        return false
    }
    
}
