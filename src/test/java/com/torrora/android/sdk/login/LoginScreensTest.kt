/*
 * Runs the pages of HWLoginActivity end to end against a local AccountServer: email login,
 * registration with codes and invite codes, password reset, guest tips, the provider list,
 * switch-account tracing and third-party providers. One server serves the whole class. Before each
 * test, setup points SdkConfig at it, gives agreement and waits for AccountApi.init. A finished
 * login reaches the test through the registered SDKCallback, which stores the user. awaitLogin
 * waits for that user and checks the activity closed. Provider and QooApp answers are scripted per
 * test through SignInService.answer and QooAppOpenSDK.answer.
 */
package com.torrora.android.sdk.login

import accountserver.AccountServer
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.qooapp.opensdk.QooAppOpenSDK
import com.torrelia.login.AccountApi
import com.torrelia.login.AgreementPrefs
import com.torrelia.login.ApiCallback
import com.torrelia.login.ApiError
import com.torrelia.login.BaseWaitingFragment
import com.torrelia.login.GuestTipsFragment
import com.torrelia.login.InviteCodeFragment
import com.torrelia.login.LoginCache
import com.torrelia.login.LoginConfigManager
import com.torrelia.login.LoginFragment
import com.torrelia.login.RegisterFragment
import com.torrelia.login.ResetPasswordFragment
import com.torrelia.login.SdkCallbackRegistry
import com.torrelia.login.SdkConfig
import com.torrelia.login.WaitingDialog
import com.torrora.android.sdk.QuickGameManager
import com.torrora.android.sdk.R
import com.torrora.android.sdk.bean.QGUserData
import com.torrora.android.sdk.http.bean.InitData
import com.torrora.android.sdk.listener.SwitchAccountEventTraceListener
import com.torrora.android.sdk.model.QGUserHolder
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.cocos2dx.javascript.TestApp
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import signin.SignInService
import java.time.Duration

/** The login screens hosted by HWLoginActivity, end to end against the account server stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginScreensTest {
    companion object {
        private lateinit var server: AccountServer
        /**
         * Makes each email unique, since accounts on the shared server outlive each test.
         */
        private var seq = 0

        @BeforeClass @JvmStatic
        fun startServer() {
            server = AccountServer(0, AccountServer.defaultInitData())
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    /**
     * Set only by onLoginFinished, so a non-null value means a login completed.
     */
    private var user: QGUserData? = null
    private lateinit var controller: ActivityController<HWLoginActivity>
    private val activity get() = controller.get()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        SdkConfig.serverUrl = server.url()
        LoginConfigManager.setUserData(null)
        SdkCallbackRegistry.sdkCallback = object : QuickGameManager.SDKCallback {
            override fun onInitFinished(success: Boolean, message: String) {}
            override fun onLoginFinished(userData: QGUserData?, holder: QGUserHolder?) { user = userData }
            override fun onLogout() {}
            override fun onGooglePlaySub(productId: String?, orderId: String?, isAuto: Boolean, isFirst: Boolean) {}
        }
        // Agreement starts as given, because unchecked terms block every login.
        AgreementPrefs.setAgreed(app, true)
        AgreementPrefs.save(app, "given")
        var done = false
        AccountApi.init(callback { done = true })
        // Waits for init to finish before any test calls the server.
        TestApp.await { done }
    }

    @After
    fun tearDown() {
        // Only tests that opened a screen have a controller to destroy.
        if (::controller.isInitialized) controller.pause().stop().destroy()
        SdkCallbackRegistry.sdkCallback = null
        SdkCallbackRegistry.switchAccountEventListener = null
    }

    private fun callback(done: () -> Unit) = object : ApiCallback<JSONObject> {
        override fun onSuccess(result: JSONObject) = done()
        // Any API failure fails the test with the error message.
        override fun onFailed(error: ApiError) = fail(error.message)
    }

    private fun registered(password: String = "secret1"): String {
        val email = "screen${++seq}@mail.test"
        var done = false
        AccountApi.registerWithEmail(email, password, "", callback { done = true })
        TestApp.await { done }
        // Clears the user data after registering, so the screens open signed out.
        LoginConfigManager.setUserData(null)
        return email
    }

    private fun open(page: Int = HWLoginActivity.PAGE_LOGIN): HWLoginActivity {
        // The previous screen is destroyed before a new one is built. EXTRA_PAGE chooses which
        // page opens first.
        if (::controller.isInitialized) controller.pause().stop().destroy()
        controller = Robolectric.buildActivity(HWLoginActivity::class.java, Intent().putExtra(HWLoginActivity.EXTRA_PAGE, page)).setup()
        return activity
    }

    /**
     * Replaces the init data with the given login type codes, an optional product config and, on
     * request, an agreement page on the server. These decide which options each screen shows.
     */
    private fun types(vararg types: String, agreement: Boolean = false, config: JSONObject = JSONObject()) =
        LoginConfigManager.setInitData(InitData.fromJson(JSONObject().put("loginTypes", JSONArray(types.toList()))
            .put("productConfig", config).put("agreementUrl", if (agreement) server.url() + "/page/agreement" else "")))

    private fun view(id: Int): View = activity.findViewById(id)
    private fun type(id: Int, text: String) = (view(id) as EditText).setText(text)
    private fun click(id: Int) {
        view(id).performClick()
        // Idling after each click lets posted fragment changes and toasts land before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle()
    }
    private fun shown(id: Int) = view(id).visibility == View.VISIBLE
    /**
     * The fragment now in the content container, used to tell which page is showing.
     */
    private val screen get() = activity.supportFragmentManager.findFragmentById(android.R.id.content)
    /**
     * Prefers the text of the SDK's custom toast view and falls back to a plain text toast.
     */
    private fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
        ?: ShadowToast.getTextOfLatestToast()
    private fun awaitLogin(): QGUserData {
        TestApp.await { user != null }
        assertTrue(activity.isFinishing)
        return user!!
    }

    @Test
    fun emailLoginHoldsTheUserAndFinishes() {
        val email = registered()
        open()
        type(R.id.et_email, email)
        type(R.id.et_password, "secret1")
        click(R.id.btn_login)
        // Email login reports open type 13.
        assertEquals("13", awaitLogin().openType)
        // The email is first in the cached login history.
        assertEquals(email, LoginCache.getInstance().loginInfo.items.first())
    }

    @Test
    fun wrongPasswordShowsTheMessageAndTheButtonWorksAgain() {
        val email = registered()
        open()
        type(R.id.et_email, email)
        type(R.id.et_password, "secret2")
        view(R.id.btn_login).performClick()
        // Without an idle the request is still pending, so the button is locked. After the error
        // toast it is clickable again and the screen stays open.
        assertFalse(view(R.id.btn_login).isClickable)
        TestApp.await { toast() == "wrong password" }
        assertTrue(view(R.id.btn_login).isClickable)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aSecondWaitingDialogClosesTheFirst() {
        open()
        val page = screen as BaseWaitingFragment
        page.showWaitingDialog("")
        page.showWaitingDialog("")
        // A second dialog replaces the first, so one dismiss leaves none.
        page.dismissWaitingDialog()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.fragments.none { it is WaitingDialog })
    }

    @Test
    fun uncheckedAgreementBlocksEveryLogin() {
        AgreementPrefs.setAgreed(app, false)
        open()
        type(R.id.et_email, registered())
        type(R.id.et_password, "secret1")
        click(R.id.btn_login)
        click(R.id.ib_guest)
        // Both email and guest are refused with the agreement toast.
        assertEquals(app.getString(R.string.sdk_agreement_content3), toast())
        assertTrue(view(R.id.btn_login).isClickable)
        // The login button stays usable and no guest tips open.
        assertTrue(screen !is GuestTipsFragment)
        (view(R.id.cb_agree) as CheckBox).isChecked = true
        // Ticking the box stores the agreement.
        assertTrue(AgreementPrefs.isAgreed(app))
    }

    @Test
    fun optionsFollowTheFlagsAndTheNumberOfLoginTypes() {
        SdkConfig.serverUrl = null
        types("1", "6", "8")
        open()
        // Without type 13 the email fields hide. With three types, guest and Facebook share one
        // row and Google gets a full-width button instead of icons.
        assertFalse(shown(R.id.email_password_layout))
        assertTrue(shown(R.id.ll_guest_and_fb) && shown(R.id.interval_tv) && shown(R.id.ll_google_login))
        assertFalse(shown(R.id.ib_guest) || shown(R.id.ib_facebook))
        types("13", "1", "6", "8")
        open()
        assertTrue(shown(R.id.email_password_layout) && shown(R.id.ll_guest_and_fb))
        types("13", "1", "6", "8", "9")
        open()
        // Five types switch every option to an icon row.
        assertFalse(shown(R.id.ll_guest_and_fb))
        assertTrue(shown(R.id.ib_guest) && shown(R.id.ib_facebook) && shown(R.id.ib_naver))
        types("6", "8")
        open()
        assertFalse(shown(R.id.ll_guest_and_fb))
        // Only 6 and 8 give a Facebook row instead of the shared row.
        assertTrue(shown(R.id.ll_fb_login))
        types("13", "6", "8", agreement = true)
        open()
        // With an agreement link the logo, title and Google row hide, and Google moves to an icon.
        assertFalse(shown(R.id.iv_login_logo) || shown(R.id.tv_title) || shown(R.id.ll_google_login))
        assertTrue(shown(R.id.ib_google))
    }

    @Test
    fun emailPageLeadsToResetAndRegister() {
        val email = registered()
        open(HWLoginActivity.PAGE_EMAIL)
        assertTrue(screen is LoginFragment)
        click(R.id.tv_register)
        assertTrue(screen is RegisterFragment)
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        click(R.id.tv_forgot)
        // Forgot with an empty email asks for the email first.
        assertEquals(app.getString(R.string.hw_enter_email_first), toast())
        type(R.id.et_email, "nobody@mail.test")
        click(R.id.tv_forgot)
        // An unknown address gets the server's error, and the email page stays.
        TestApp.await { toast() == "account does not exist" }
        assertTrue(screen is LoginFragment)
        type(R.id.et_email, email)
        click(R.id.tv_forgot)
        TestApp.await { screen is ResetPasswordFragment }
        // A known address opens the reset page holding that account.
        assertEquals(email, (screen as ResetPasswordFragment).account)
    }

    @Test
    fun providerListShowsByFlagsOpensTheEmailPageAndLogsIn() {
        types("13", "8", "11")
        open(HWLoginActivity.PAGE_PROVIDERS)
        // Types 13, 8 and 11 show only the email, Google and LINE rows.
        assertTrue(shown(R.id.ll_email) && shown(R.id.ll_google) && shown(R.id.ll_line))
        assertFalse(shown(R.id.ll_facebook) || shown(R.id.ll_guest) || shown(R.id.ll_apple))
        click(R.id.ll_email)
        assertTrue(screen is LoginFragment)
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        click(R.id.ll_line)
        // LINE with no scripted answer reports cancel.
        assertEquals("cancel", toast())
        SignInService.answer("google", SignInService.Answer("g-7", "Gina", "gtoken"))
        click(R.id.ll_google)
        // A scripted Google answer logs in with open type 8.
        assertEquals("8", awaitLogin().openType)
    }

    @Test
    fun switchAccountScreenTracesItsEvents() {
        val events = mutableListOf<SwitchAccountEventTraceListener.LoginEvent>()
        SdkCallbackRegistry.switchAccountEventListener = SwitchAccountEventTraceListener { event, _ -> events += event }
        val email = registered()
        open(HWLoginActivity.PAGE_SWITCH)
        type(R.id.et_email, email)
        type(R.id.et_password, "secret2")
        click(R.id.btn_login)
        TestApp.await { toast() == "wrong password" }
        SignInService.answer("google", SignInService.Answer("", "", "", error = "offline"))
        click(R.id.ib_google)
        click(R.id.ib_facebook)
        SignInService.answer("google", SignInService.Answer("g-8", "Gus", "gtoken"))
        click(R.id.ib_google)
        awaitLogin()
        // A wrong email password fails both the email attempt and the switch. A Google error and
        // an unscripted Facebook cancel are traced too. Then a Google sign-in is verified and ends
        // the switch with success.
        assertEquals(listOf("SHOW_LOGIN_VIEW", "EMAIL_LOGIN_START", "EMAIL_LOGIN_END_WITH_FAILED", "SWITCH_END_WITH_FAILED",
            "GOOGLE_LOGIN_START", "GOOGLE_LOGIN_END_WITH_FAILED", "FACEBOOK_LOGIN_START", "FACEBOOK_LOGIN_END_WITH_CANCEL",
            "GOOGLE_LOGIN_START", "GOOGLE_LOGIN_END_WITH_SUCCESS", "GOOGLE_LOGIN_VERIFY_START", "GOOGLE_LOGIN_VERIFY_SUCCESS",
            "SWITCH_END_WITH_SUCCESS"), events.map { it.name })
        events.clear()
        open(HWLoginActivity.PAGE_SWITCH)
        click(R.id.ib_exit)
        // Closing the switch page traces a back click and a cancelled switch, and returns
        // RESULT_CANCELED.
        assertEquals(listOf("SHOW_LOGIN_VIEW", "CLICK_VIEW_BACK", "SWITCH_END_WITH_CANCEL"), events.map { it.name })
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun guestTipsThenGuestAccount() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        types("13", "1", "6", "8", "9")
        open()
        click(R.id.ib_guest)
        assertTrue(screen is GuestTipsFragment)
        (view(R.id.cb_ignore) as CheckBox).isChecked = true
        // The ignore box is ticked before continuing, so the tips end up not flagged to show
        // again.
        click(R.id.tv_continue)
        assertTrue(awaitLogin().isGuest)
        assertFalse(GuestTipsFragment.isGuestTipsShown(activity))
    }

    @Test
    fun providerAnswersReachTheHost() {
        types("13", "6", "24")
        open()
        click(R.id.ib_qoo)
        // Qoo with no answer toasts its cancel message.
        assertEquals("login cancelled", toast())
        click(R.id.ll_fb_login)
        // Facebook with no answer leaves the screen open.
        assertFalse(activity.isFinishing)
        SignInService.answer("facebook", SignInService.Answer("", "", "", error = "network down"))
        click(R.id.ll_fb_login)
        // A scripted provider error is shown as the toast.
        assertEquals("network down", toast())
        QooAppOpenSDK.answer = """{"data":{"name":"Quinn","user_id":"q-5"}}"""
        click(R.id.ib_qoo)
        // A Qoo answer with user data logs in under that name.
        assertEquals("Quinn", awaitLogin().userName)
    }

    @Test
    fun playGamesVkAndTikTokAnswers() {
        types("13", "14", "27", "17")
        open()
        click(R.id.ib_playgame)
        // Play Games with no answer ends in some toast.
        TestApp.await { toast() != null }
        click(R.id.ib_tiktok)
        val tiktok = shadowOf(activity).nextStartedActivityForResult
        // TikTok opens an activity for result with request code 20240118, and an error extra in
        // its result is toasted.
        assertEquals(20240118, tiktok.requestCode)
        shadowOf(activity).receiveResult(tiktok.intent, Activity.RESULT_FIRST_USER, Intent().putExtra("error", "denied"))
        assertEquals("denied", toast())
        click(R.id.ib_vk)
        val vk = shadowOf(activity).nextStartedActivityForResult
        // VK opens with request code 20231211. A result carrying uid and token logs in under open
        // type 14.
        assertEquals(20231211, vk.requestCode)
        shadowOf(activity).receiveResult(vk.intent, Activity.RESULT_OK, Intent().putExtra("uid", 42L).putExtra("token", "vktoken"))
        assertEquals("14", awaitLogin().openType)
    }

    @Test
    fun playGamesSignsInToAPlayGamesAccount() {
        types("13", "17")
        open()
        SignInService.answer("playgames", SignInService.Answer("pg-3", "Pia", ""))
        click(R.id.ib_playgame)
        // The scripted Play Games answer logs in with open type 17 and its display name.
        assertEquals("17", awaitLogin().openType)
        assertEquals("Pia", user!!.userName)
    }

    private fun tiktok(token: String): String {
        user = null
        open()
        click(R.id.ib_tiktok)
        // Each call opens a fresh screen, answers TikTok with RESULT_OK and the given access
        // token, and returns the uid of the login.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra("Access_Token", token))
        return awaitLogin().uid
    }

    @Test
    fun tikTokUsersGetTheirOwnAccounts() {
        types("13", "27")
        assertNotEquals(tiktok("tt-a"), tiktok("tt-b"))
        // Different tokens must give different accounts, and the same token the same account every
        // time.
        assertEquals(tiktok("tt-b"), tiktok("tt-b"))
    }

    @Test
    fun registerWithTheCodeRowThenTheInviteCode() {
        // Drops any invite code kept by an earlier test.
        AgreementPrefs.remove(app, "QG_SDK", "invite_code")
        val inviter = registered()
        open()
        click(R.id.tv_register)
        // With the default init data, the register page shows both the code row and the referral
        // row.
        assertTrue(shown(R.id.ll_code) && shown(R.id.ll_referral_code))
        click(R.id.btn_submit)
        // Submit checks the email first.
        assertEquals(app.getString(R.string.hw_error_email_invalid), toast())
        val email = "new${++seq}@mail.test"
        type(R.id.et_email, email)
        click(R.id.btn_send_code)
        // Once a code is sent, its button is disabled.
        TestApp.await { !view(R.id.btn_send_code).isEnabled }
        type(R.id.et_password, "secret1")
        click(R.id.btn_submit)
        // With email and password filled in, an empty code is refused next.
        assertEquals(app.getString(R.string.hw_error_code_empty), toast())
        type(R.id.et_code, server.codeFor(email, 1))
        click(R.id.btn_submit)
        TestApp.await { screen is InviteCodeFragment }
        type(R.id.et_code, "abc")
        // The invite page enables submit only from four characters.
        assertFalse(view(R.id.tv_submit).isEnabled)
        type(R.id.et_code, "abcd")
        assertTrue(view(R.id.tv_submit).isEnabled)
        click(R.id.tv_submit)
        // An unknown invite code is refused by the server.
        TestApp.await { toast() == "invalid invite code" }
        type(R.id.et_code, server.inviteCodeOf(inviter))
        click(R.id.tv_submit)
        assertEquals(email, awaitLogin().userName)
        assertEquals(app.getString(R.string.qg_str_success), toast())
        // The inviter's code logs in, toasts success and is kept under invite_code.
        assertEquals(server.inviteCodeOf(inviter), AgreementPrefs.get(app, "QG_SDK", "invite_code", ""))
    }

    @Test
    fun registerWithoutTheCodeRowKeepsTheReferralCode() {
        val code = server.inviteCodeOf(registered())
        types("13", config = JSONObject().put("regInvite", JSONObject().put("isOpen", true)))
        open()
        click(R.id.tv_register)
        // With regInvite open there is no code row, so registering needs only email, password and
        // referral code.
        assertFalse(shown(R.id.ll_code))
        type(R.id.et_email, "plain${++seq}@mail.test")
        type(R.id.et_password, "secret1")
        type(R.id.et_referral_code, code)
        click(R.id.btn_submit)
        awaitLogin()
        // The typed referral code is kept after login.
        assertEquals(code, AgreementPrefs.get(app, "QG_SDK", "invite_code", ""))
    }

    @Test
    fun resetPasswordCountsDownAndChangesThePassword() {
        val email = registered()
        open()
        type(R.id.et_email, email)
        click(R.id.tv_forgot)
        TestApp.await { screen is ResetPasswordFragment }
        val resend = view(R.id.tv_code_resend) as TextView
        // The resend link counts down in seconds and cannot be clicked.
        assertTrue(resend.text.endsWith("s") && !resend.isClickable)
        // Advancing the looper clock by 61 seconds brings back the resend text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals(app.getString(R.string.hw_inputBox_resendCode), resend.text.toString())
        type(R.id.et_code, server.codeFor(email, 4))
        type(R.id.et_password, "secret9")
        click(R.id.tv_submit)
        TestApp.await { screen !is ResetPasswordFragment }
        assertEquals(app.getString(R.string.hw_reset_success), toast())
        var done = false
        // Logging in with the new password through the API shows the change reached the server.
        AccountApi.login(email, "secret9", callback { done = true })
        TestApp.await { done }
    }

    @Test
    fun guestTipsIgnoreBoxIsSavedAndReadBack() {
        open()
        click(R.id.ib_guest)
        click(R.id.tv_register)
        assertTrue(screen is RegisterFragment)
        // Going to register from the guest tips leaves the tips flagged as shown.
        assertTrue(GuestTipsFragment.isGuestTipsShown(activity))
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        (view(R.id.cb_ignore) as CheckBox).isChecked = true
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        // Ticking ignore and backing out clears the flag without any login.
        assertFalse(GuestTipsFragment.isGuestTipsShown(activity))
        assertNull(user)
    }
}
