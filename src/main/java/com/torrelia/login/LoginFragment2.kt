/*
 * Shows a screen of login options, hides each one whose InitData flag is off, and routes a tap
 * either to a provider helper or straight to the host listener. Provider helpers are built lazily
 * and all report through one shared callback, which passes results on to the listener. Views must
 * be bound before click listeners are set, since bindClickListeners reads the fields that
 * bindViews fills. Results from a launched provider screen come back through onActivityResult and
 * go to each enabled helper in turn.
 */
package com.torrelia.login

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torrora.android.sdk.R
import com.torrora.android.sdk.http.bean.InitData
import com.torrora.android.sdk.login.HWLoginActivity

class LoginFragment2 : BaseWaitingFragment() {

    /**
     * These are null until onCreateView binds them, and stay null if the layout lacks the id, so
     * every use goes through a safe call.
     */
    private var lineLayout: LinearLayout? = null
    private var facebookLayout: LinearLayout? = null
    private var googleLayout: LinearLayout? = null
    private var guestLayout: LinearLayout? = null
    private var emailLayout: LinearLayout? = null
    private var appleLayout: LinearLayout? = null
    private var twitterLayout: LinearLayout? = null
    private var logoImage: ImageView? = null
    private var titleText: TextView? = null

    /**
     * Cancel is reported as a failure with the message "cancel", so the receiver can tell it apart
     * only by that text. openType is passed on with both.
     */
    private val loginListener = object : LoginCallback2() {
        override fun onLoginError(openType: String, message: String) {
            listener?.onLoginError(openType, message)
        }

        override fun onLoginCancel(openType: String) {
            listener?.onLoginError(openType, "cancel")
        }

        override fun onLoginSuccess(
            uid: String,
            userName: String,
            accessToken: String,
            appToken: String,
            openType: String
        ) {
            listener?.onLoginSuccess(uid, userName, accessToken, appToken, openType)
        }
    }

    /**
     * Built on first use, so a provider that is never tapped or routed a result is never set up.
     * Facebook and Apple get only the callback, while the others also take the host activity.
     */
    private val facebookHelper: FacebookLoginHelper by lazy {
        FacebookLoginHelper().apply {
            setup(loginListener)
        }
    }
    /**
     * requireActivity throws IllegalStateException if the fragment is detached, so this helper,
     * like the Twitter and Line ones below, must first be touched only while attached.
     */
    private val googleHelper: GoogleLoginHelper by lazy {
        GoogleLoginHelper().apply {
            setup(requireActivity(), loginListener)
        }
    }
    private val twitterHelper: TwitterLoginHelper by lazy {
        TwitterLoginHelper().apply {
            setup(requireActivity(), loginListener)
        }
    }
    private val lineHelper: LineLoginHelper by lazy {
        LineLoginHelper().apply {
            setup(requireActivity(), loginListener)
        }
    }

    private val appleHelper: AppleLoginHelper by lazy {
        AppleLoginHelper().apply {
            setup(loginListener)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Log.d("LoginFragmentV2", "onCreateView")
        // attachToRoot is false, so the view is returned for the fragment manager to add rather
        // than added to container here.
        val view = inflater.inflate(R.layout.hw_fragment_login_v2, container, false)
        // Order matters: bindClickListeners reads the fields this fills, and where a field is null
        // no listener is set.
        bindViews(view)
        bindClickListeners()
        setupDefaults()
        return view
    }

    private fun bindViews(view: View) {
        lineLayout = view.findViewById(R.id.ll_line)
        facebookLayout = view.findViewById(R.id.ll_facebook)
        googleLayout = view.findViewById(R.id.ll_google)
        appleLayout = view.findViewById(R.id.ll_apple)
        emailLayout = view.findViewById(R.id.ll_email)
        twitterLayout = view.findViewById(R.id.ll_twitter)
        guestLayout = view.findViewById(R.id.ll_guest)
        logoImage = view.findViewById(R.id.iv_login_logo)
        titleText = view.findViewById(R.id.tv_title)

        //初始化默认选项
        facebookLayout?.visibility = if (InitData.showFBLogin) View.VISIBLE else View.GONE
        // These flags are read once, when the view is created; a flag changed later does not
        // change the shown options until the view is created again.
        googleLayout?.visibility = if (InitData.showGoogleLogin) View.VISIBLE else View.GONE
        appleLayout?.visibility = if (InitData.showAppleLogin) View.VISIBLE else View.GONE
        lineLayout?.visibility = if (InitData.showLineLogin) View.VISIBLE else View.GONE
        emailLayout?.visibility = if (InitData.showEmailLogin) View.VISIBLE else View.GONE
        twitterLayout?.visibility = if (InitData.showTwitterLogin) View.VISIBLE else View.GONE
        guestLayout?.visibility = if (InitData.showGuestLogin) View.VISIBLE else View.GONE

//        是否显示LOGO
        if (!SdkConfig.showLogo) {
            // Exactly one of logo and title is shown: the title when the logo is off, otherwise
            // the fixed login_logo drawable.
            logoImage?.visibility = View.GONE
            titleText?.visibility = View.VISIBLE
        } else {
            logoImage?.visibility = View.VISIBLE
            logoImage?.setImageResource(R.drawable.login_logo)
            titleText?.visibility = View.GONE
        }
    }

    private fun setupDefaults() {
    }

    private fun bindClickListeners() {
        // Each tap hands its view to a handler, but no handler reads it.
        lineLayout?.setOnClickListener { view -> onLineClick(view) }
        googleLayout?.setOnClickListener { view -> onGoogleClick(view) }
        appleLayout?.setOnClickListener { view ->  onAppleClick(view) }
        facebookLayout?.setOnClickListener { view -> onFacebookClick(view) }
        emailLayout?.setOnClickListener { view -> onEmailClick(view) }
        twitterLayout?.setOnClickListener { view -> onTwitterClick(view) }
        guestLayout?.setOnClickListener { view -> onGuestClick(view) }
    }

    private fun onGoogleClick(view: View) {
        Log.d("LoginFragmentV2", "googleTV")
        // activity is passed as is rather than through requireActivity, so the helper receives
        // null if the fragment has detached.
        googleHelper.login(activity)
    }
    private fun onAppleClick(view: View) {
        Log.d("LoginFragmentV2", "googleTV")
        appleHelper.login(activity)
    }

    private fun onFacebookClick(view: View) {
        Log.d("LoginFragmentV2", "facebookTV")
        facebookHelper.login(activity)
    }

    private fun onTwitterClick(view: View) {
        Log.d("LoginFragmentV2", "twitter")
        twitterHelper.login(activity)
    }

    private fun onLineClick(view: View) {
        Log.d("LoginFragmentV2", "lineTV")
        lineHelper.login(activity)
    }

    private fun onEmailClick(view: View) {
        Log.d("LoginFragmentV2", "email")
        // Email has no helper here; the host is only asked to switch to its email page.
        listener?.switchToPage(HWLoginActivity.PAGE_EMAIL)
    }

    private fun onGuestClick(view: View) {
        Log.d("LoginFragmentV2", "guest")
        // Guest login is left wholly to the host listener.
        listener?.onGuestLogin()
    }

    override fun onBackPressed(): Boolean {
        // Tells the host about the back press and returns false whatever the listener does.
        listener?.onBack()
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every enabled helper gets the same result, with no request code filtering here. The flag
        // check also keeps a hidden provider's lazy helper from being built just to receive it.
        if (InitData.showGoogleLogin) {
            googleHelper.handleActivityResult(requestCode, resultCode, data)
        }
        if (InitData.showFBLogin) {
            facebookHelper.handleActivityResult(requestCode, resultCode, data)
        }
        if (InitData.showLineLogin) {
            lineHelper.handleActivityResult(requestCode, resultCode, data)
        }
        if (InitData.showTwitterLogin) {
            twitterHelper.handleActivityResult(requestCode, resultCode, data)
        }
    }
}
