/*
 * Sends the login paths through one AccountPresenter, whose answers come back to this activity's
 * onSuccess, onFailure and code callbacks. Each request first records its kind in pending, so one
 * shared success callback can tell a password reset or an invite activation from a login.
 * Fragments get this activity as their listener as they attach, and their actions pass email,
 * guest or provider credentials to the presenter. A successful login may go through invite-code
 * activation before finishLogin reports to the registered SDK callback and closes with OK. When
 * the intent opens the switch-account page, each step also logs a SwitchAccountEventLogger event.
 */
package com.torrora.android.sdk.login

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.torrelia.login.AccountPresenter
import com.torrelia.login.AgreementPrefs
import com.torrelia.login.BaseWaitingFragment
import com.torrelia.login.GuestTipsFragment
import com.torrelia.login.InviteCodeFragment
import com.torrelia.login.InviteCodeListener
import com.torrelia.login.LoginCache
import com.torrelia.login.LoginCallback
import com.torrelia.login.LoginConfigManager
import com.torrelia.login.LoginEvent
import com.torrelia.login.LoginFragment
import com.torrelia.login.LoginFragment2
import com.torrelia.login.LoginFragment3
import com.torrelia.login.LoginFragment4
import com.torrelia.login.LoginValidator
import com.torrelia.login.RegisterFragment
import com.torrelia.login.RegisterListener
import com.torrelia.login.ResetPasswordFragment
import com.torrelia.login.ResetPasswordListener
import com.torrelia.login.SdkCallbackRegistry
import com.torrelia.login.SwitchAccountEventLogger
import com.torrora.android.sdk.QuickGameManager
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.model.QGUserHolder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Start of the login flow. It hosts the login, register, reset, invite and guest-tips screens,
 * turns each user action into an AccountPresenter call and tells SDKCallback.onLoginFinished when
 * a login succeeds. The first screen is the intent's "page": login, provider list or switch account.
 */
class HWLoginActivity : BaseActivity(), LoginCallback, RegisterListener, ResetPasswordListener, InviteCodeListener,
    GuestTipsFragment.GuestTipsListener, AccountPresenter.Callback {
    /**
     * Built with this activity, which implements AccountPresenter.Callback, so request outcomes
     * return here.
     */
    private val presenter = AccountPresenter(this)
    /**
     * Kind of the last request started through request(): LOGIN, RESET or INVITE; onSuccess and
     * onFailure branch on it, and it keeps its value until the next request.
     */
    private var pending = LOGIN
    /**
     * Email of the last email login or register; it is added to LoginCache only after that login
     * succeeds.
     */
    private var email = ""
    /**
     * Referral code typed at register or code submitted on the invite screen; when it is empty,
     * loginSucceeded shows the invite screen instead of activating a code.
     */
    private var inviteCode = ""
    /**
     * Read from the intent on each access, so it stays true for the whole activity when it was
     * opened with PAGE_SWITCH; it gates the switch-account logging.
     */
    private val switching get() = intent.getIntExtra(EXTRA_PAGE, PAGE_LOGIN) == PAGE_SWITCH

    /**
     * Whichever fragment fills the content view; null before the first transaction commits.
     */
    private val current: Fragment? get() = supportFragmentManager.findFragmentById(android.R.id.content)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered before super.onCreate because fragments restored from saved state attach
        // during that call and would otherwise miss their listener.
        supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
            (fragment as? BaseWaitingFragment)?.setListener(this)
            (fragment as? GuestTipsFragment)?.setListener(this)
        }
        super.onCreate(savedInstanceState)
        QuickGameManager.getInstance().setActivity(this)
        // Runs only on a fresh start, since after recreation the restored fragment is already in
        // place; the first page gets no back-stack entry.
        if (savedInstanceState == null) show(page(intent.getIntExtra(EXTRA_PAGE, PAGE_LOGIN)), false)
    }

    /**
     * Maps a page code to its screen; any other code, including PAGE_LOGIN 0, gives
     * LoginFragment3, so page 10 gives LoginFragment and page 0 gives LoginFragment3.
     */
    private fun page(page: Int): Fragment = when (page) {
        PAGE_PROVIDERS -> LoginFragment2()
        PAGE_SWITCH -> LoginFragment4()
        PAGE_EMAIL -> LoginFragment()
        else -> LoginFragment3()
    }

    /**
     * With back true the replaced screen returns on back press or popBackStack; with false it is
     * gone for good.
     */
    private fun show(fragment: Fragment, back: Boolean) {
        val transaction = supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment)
        if (back) transaction.addToBackStack(null)
        transaction.commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards activity results to the fragment on screen only.
        current?.onActivityResult(requestCode, resultCode, data)
    }

    override fun switchToPage(page: Int) = show(page(page), true)

    override fun onEmailLogin(email: String, password: String) {
        // Open type 13 marks an email login; it is set before the request so onFailure and
        // loginSucceeded take the email branch.
        currentOpenType = "13"
        this.email = email
        if (switching) SwitchAccountEventLogger.logEmailLoginStart()
        request(LOGIN) { presenter.login(email, password) }
    }

    override fun onGuestLogin() {
        currentOpenType = "1"
        // While isGuestTipsShown is true and the tips screen is not already up, the tips screen
        // comes first, and its onContinue later calls guestLogin.
        if (GuestTipsFragment.isGuestTipsShown(this) && current !is GuestTipsFragment) {
            show(GuestTipsFragment.create(), true)
        } else {
            guestLogin()
        }
    }

    private fun guestLogin() {
        if (switching) SwitchAccountEventLogger.logGuestLoginStart()
        // The device's ANDROID_ID is the guest's id; a null value becomes an empty string.
        val device = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
        // A guest login goes through loginThirdParty with open type 1.
        request(LOGIN) { presenter.loginThirdParty("1", device, null, "", "") }
    }

    override fun onLoginSuccess(uid: String, userName: String, accessToken: String, appToken: String, openType: String) {
        currentOpenType = openType
        if (switching) {
            when (openType) {
                "8" -> SwitchAccountEventLogger.logGoogleLoginSuccess()
                "6" -> SwitchAccountEventLogger.logFacebookLoginSuccess()
            }
            SwitchAccountEventLogger.logThirdLoginAuthStart(openType)
        }
        // The provider's uid and tokens go to loginThirdParty as a LOGIN request under the open
        // type the provider reported.
        request(LOGIN) { presenter.loginThirdParty(openType, uid, userName, accessToken, appToken) }
    }

    override fun onLoginError(openType: String, message: String) {
        if (switching) when (openType) {
            "8" -> SwitchAccountEventLogger.logGoogleLoginFailure(message)
            "6" -> SwitchAccountEventLogger.logFacebookLoginFailure(message)
        }
        // No request was started for a provider error, so pending and the loading dialog are left
        // alone.
        showToast(message)
    }

    override fun onLoginCancel(openType: String) {
        if (switching) when (openType) {
            "8" -> SwitchAccountEventLogger.logGoogleLoginCancel()
            "6" -> SwitchAccountEventLogger.logFacebookLoginCancel()
        }
    }

    override fun onForgotPassword() {
        // Reads the address from the visible screen's et_email field, or an empty string when
        // there is no such field or text.
        val account = current?.view?.findViewById<EditText>(R.id.et_email)?.text?.toString().orEmpty()
        // Returns early without sending a code when the address fails validation.
        if (!LoginValidator.isValidEmail(account)) return showToast(R.string.hw_enter_email_first)
        if (switching) SwitchAccountEventLogger.logResetPasswordStart()
        // Type 4 is the reset code; onCodeSent opens ResetPasswordFragment only for that type.
        sendVerifyCode(account, 4)
    }

    override fun onRegister() = show(RegisterFragment.newInstance(), true)

    override fun onBack() {
        if (switching) SwitchAccountEventLogger.logSwitchCancel()
        finishWithCancel()
    }

    override fun onContinue() {
        // Pops the tips screen, then starts the guest login it was shown in front of.
        supportFragmentManager.popBackStack()
        guestLogin()
    }

    override fun onTomato() = switchToPage(PAGE_EMAIL)

    override fun onSendEmailCode(email: String, type: Int) = presenter.sendVerifyCode(email, type)

    override fun onRegister(email: String, password: String, verifyCode: String?, referralCode: String) {
        currentOpenType = "13"
        this.email = email
        inviteCode = referralCode
        request(LOGIN) {
            // An empty or null verify code takes the plain email register; otherwise the register
            // is checked with the code.
            if (verifyCode.isNullOrEmpty()) presenter.registerWithEmail(email, password, referralCode, referralCode)
            else presenter.registerWithCode(email, verifyCode, password)
        }
    }

    /**
     * RESET makes onSuccess pop back to the previous screen instead of finishing the login.
     */
    override fun resetPassword(account: String, code: String, newPassword: String) =
        request(RESET) { presenter.resetPassword(account, code, newPassword) }

    override fun sendVerifyCode(account: String, type: Int) = presenter.sendVerifyCode(account, type)

    override fun closePage() = supportFragmentManager.popBackStack()

    override fun onCodeSubmit(code: String) {
        // Kept so onSuccess can store it in AgreementPrefs once activation succeeds.
        inviteCode = code
        request(INVITE) { presenter.activateInviteCode(code) }
    }

    /**
     * Leaving the invite screen still completes the login, without a code.
     */
    override fun onInviteCodeExit() = finishLogin()

    /**
     * Sets pending before the call so a callback that arrives at once already sees the right kind;
     * the loading dialog shown here is dismissed in onSuccess or onFailure.
     */
    private fun request(kind: Int, call: () -> Unit) {
        pending = kind
        showLoading("")
        call()
    }

    /**
     * For example, a register with referral code X runs as LOGIN, then loginSucceeded starts
     * request(INVITE) when invites are open and none is stored, and the second onSuccess saves X
     * and calls finishLogin.
     */
    override fun onSuccess() {
        dismissLoading()
        when (pending) {
            RESET -> {
                if (switching) SwitchAccountEventLogger.logResetPasswordSuccess()
                showToast(R.string.hw_reset_success)
                supportFragmentManager.popBackStack()
            }
            INVITE -> {
                AgreementPrefs.save(this, inviteCode)
                // This activity's own onMessageEvent returns early for successful activation
                // events, so this post only informs other subscribers.
                EventBus.getDefault().post(LoginEvent("action.active_invite_code", null, true))
                finishLogin()
            }
            else -> loginSucceeded()
        }
    }

    /**
     * When the product's invites are open, a user who has given no invite code yet activates the
     * one typed at register, or is asked for one.
     */
    private fun loginSucceeded() {
        // Only email accounts go into the login cache.
        if (currentOpenType == "13") LoginCache.getInstance().addAccount(email)
        if (switching) when (currentOpenType) {
            "13" -> SwitchAccountEventLogger.logEmailLoginSuccess()
            "1" -> SwitchAccountEventLogger.logGuestLoginSuccess()
            else -> SwitchAccountEventLogger.logThirdLoginAuthSuccess(currentOpenType)
        }
        // The invite step applies only when the product config opens invites and no code is stored
        // under QG_SDK / invite_code.
        if (LoginConfigManager.getInitData().productConfig.regInvite.isOpen &&
            AgreementPrefs.get(this, "QG_SDK", "invite_code", "").isNullOrEmpty()
        ) {
            // Shown without a back-stack entry, so back does not return to the login screen.
            if (inviteCode.isEmpty()) show(InviteCodeFragment(), false)
            else request(INVITE) { presenter.activateInviteCode(inviteCode) }
        } else {
            finishLogin()
        }
    }

    /**
     * The SDK callback is skipped when none is registered; the activity still closes with OK.
     */
    private fun finishLogin() {
        if (switching) SwitchAccountEventLogger.logSwitchSuccess()
        SdkCallbackRegistry.sdkCallback?.onLoginFinished(
            LoginConfigManager.getUserData(), QGUserHolder(QGUserHolder.LOGIN_SUCCESS, "")
        )
        finishWithOK()
    }

    override fun onFailure(message: String) {
        // Also closes the waiting dialog of a BaseWaitingFragment on screen.
        dismissLoading()
        (current as? BaseWaitingFragment)?.dismissWaitingDialog()
        showToast(message)
        // A reset failure is logged as such first; otherwise the open type of the last login picks
        // the event.
        if (switching) when {
            pending == RESET -> SwitchAccountEventLogger.logResetPasswordFailure(message)
            currentOpenType == "13" -> SwitchAccountEventLogger.logEmailLoginFailure(message)
            currentOpenType == "1" -> SwitchAccountEventLogger.logGuestLoginFailure(message)
            else -> SwitchAccountEventLogger.logThirdLoginAuthFailure(currentOpenType, message)
        }
        // Only a failed LOGIN request counts as a failed switch, not a failed reset or invite
        // activation.
        if (switching && pending == LOGIN) SwitchAccountEventLogger.logSwitchFailure(message)
        EventBus.getDefault().post(LoginEvent("action.login_failed", message))
    }

    /**
     * A failed activation leaves the user logged in, on the invite-code screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(event: LoginEvent) {
        // super sees every event first; below, only failed invite activations are handled.
        super.onMessageEvent(event)
        if (event.action != "action.active_invite_code" || event.success) return
        dismissLoading()
        // When the invite screen is already showing, nothing more happens; otherwise the message
        // is shown and the invite screen replaces the current one.
        if (current !is InviteCodeFragment) {
            showToast(event.message)
            show(InviteCodeFragment(), false)
        }
    }

    /**
     * Token errors take the same failure path as request failures.
     */
    override fun onTokenError(message: String) = onFailure(message)

    override fun onCodeSent(account: String, type: Int) {
        // Only the reset code moves screens; every type posts the send_code success event.
        if (type == 4) {
            showToast(getString(R.string.hw_reset_sent, account))
            // Skipped when the reset screen is already up, so a resend does not stack a second
            // one.
            if (current !is ResetPasswordFragment) show(ResetPasswordFragment().also { it.account = account }, true)
        }
        EventBus.getDefault().post(LoginEvent("action.send_code", "send_code.success", true))
    }

    override fun onCodeError(account: String, type: Int, message: String) {
        showToast(message)
        EventBus.getDefault().post(LoginEvent("action.send_code", "send_code.failed", false, message))
    }

    companion object {
        /**
         * The PAGE values are intent page codes, while LOGIN, RESET and INVITE are the private
         * kinds held in pending.
         */
        const val EXTRA_PAGE = "page"
        const val PAGE_LOGIN = 0
        const val PAGE_PROVIDERS = 1
        const val PAGE_SWITCH = 2
        const val PAGE_EMAIL = 10
        private const val LOGIN = 0
        private const val RESET = 1
        private const val INVITE = 2

        /**
         * Open type of the login under way: "13" email, "1" guest, else the provider's.
         */
        @JvmStatic
        var currentOpenType = ""
    }
}
