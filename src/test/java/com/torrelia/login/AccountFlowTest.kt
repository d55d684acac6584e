/*
 * Drives AccountPresenter and QuickGameManager against one AccountServer started for the whole
 * class. The tests assert what reaches the view callback, the login event listener, EventBus and
 * the stored user data. Results arrive asynchronously, so tests go through call and await. These
 * poll while idling the Robolectric main looper until a callback lands or five seconds pass. setUp
 * points SdkConfig at the server, clears the stored user and resumes the heartbeat. tearDown stops
 * the heartbeat and clears the global callbacks so tests do not leak into each other.
 */
package com.torrelia.login

import android.app.Activity
import android.os.Looper
import accountserver.AccountServer
import com.torrora.android.sdk.QuickGameManager
import com.torrora.android.sdk.bean.QGUserData
import com.torrora.android.sdk.http.bean.InitData
import com.torrora.android.sdk.listener.LoginEventTraceListener
import com.torrora.android.sdk.model.QGUserHolder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The SDK's account calls end to end against the account server stand-in, in-process. */
@RunWith(RobolectricTestRunner::class)
class AccountFlowTest {
    /**
     * Shared by every test in the class; accounts persist on the one server between tests, so the
     * counter is what keeps each generated email unused.
     */
    companion object {
        private lateinit var server: AccountServer
        private var seq = 0

        @BeforeClass @JvmStatic
        fun startServer() {
            // url() on this server is the address setUp hands to SdkConfig.serverUrl before every
            // test.
            server = AccountServer(0, AccountServer.defaultInitData())
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    /**
     * Turns each presenter callback into a short string such as "sent:1" or "codeError:1:message",
     * so a whole outcome is checked with one assertEquals.
     */
    private class View : AccountPresenter.Callback {
        val calls = mutableListOf<String>()
        override fun onSuccess() { calls += "success" }
        override fun onFailure(message: String) { calls += "failure:$message" }
        override fun onTokenError(message: String) { calls += "token:$message" }
        override fun onCodeSent(account: String, type: Int) { calls += "sent:$type" }
        override fun onCodeError(account: String, type: Int, message: String) { calls += "codeError:$type:$message" }
    }

    /**
     * Adapts the init callback to a lambda; the login, logout and subscription callbacks are
     * ignored.
     */
    private class InitCallback(val done: (Boolean, String) -> Unit) : QuickGameManager.SDKCallback {
        override fun onInitFinished(success: Boolean, message: String) = done(success, message)
        override fun onLoginFinished(userData: QGUserData?, holder: QGUserHolder?) {}
        override fun onLogout() {}
        override fun onGooglePlaySub(productId: String?, orderId: String?, isAuto: Boolean, isFirst: Boolean) {}
    }

    /**
     * Collects LoginEvent posts from the default EventBus, which is where a failed invite-code
     * activation is reported.
     */
    class EventRecorder {
        val events = mutableListOf<LoginEvent>()
        @Subscribe fun onEvent(event: LoginEvent) { events += event }
    }

    private val view = View()
    private val presenter = AccountPresenter(view)
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        // Each test starts with no stored user and the heartbeat resumed, since an earlier test
        // may have logged in, paused or stopped it.
        SdkConfig.serverUrl = server.url()
        LoginConfigManager.setUserData(null)
        HeartBeatHelper.resume()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        QuickGameManager.getInstance().setActivity(activity)
    }

    @After
    fun tearDown() {
        HeartBeatHelper.stop()
        SdkCallbackRegistry.sdkCallback = null
        SdkCallbackRegistry.loginEventListener = null
    }

    /**
     * Each round sleeps 5 ms and idles the main looper so results posted from background threads
     * get delivered; it fails once five seconds of wall time have passed.
     */
    private fun await(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Waits for at least one new view call and returns the latest, so an action that never reaches
     * the view times out here instead of returning a stale entry.
     */
    private fun call(block: () -> Unit): String {
        val before = view.calls.size
        block()
        await("the view") { view.calls.size > before }
        return view.calls.last()
    }

    private fun newEmail() = "player${++seq}@mail.test"

    /**
     * Besides returning the new email, a successful registration leaves that user stored as the
     * current login, which the heartbeat test relies on.
     */
    private fun registered(password: String = "secret1"): String {
        val email = newEmail()
        assertEquals("success", call { presenter.registerWithEmail(email, password, null, null) })
        return email
    }

    @Test
    fun initFetchesInitDataAndReportsIt() {
        var outcome: String? = null
        QuickGameManager.getInstance().init(activity, InitCallback { success, message -> outcome = "$success:$message" })
        await("init") { outcome != null }
        // Success is reported with an empty message, hence "true:".
        assertEquals("true:", outcome)
        assertTrue(LoginConfigManager.isInitSuccess)
        assertEquals(listOf("13", "1", "6", "8"), LoginConfigManager.getInitData().loginTypes)
        assertTrue(InitData.showEmailLogin && InitData.showGuestLogin && InitData.showFBLogin && InitData.showGoogleLogin)
        assertFalse(InitData.showTwitterLogin || InitData.showTiktok)
        assertTrue(LoginConfigManager.getInitData().productConfig.regMailVerify)
        assertTrue(LoginConfigManager.getInitData().productConfig.regInvite.isOpen)
        // The privacy page URL is built from the server address plus /page/privacy.
        assertEquals(server.url() + "/page/privacy", LoginConfigManager.getPrivacyUrl())
    }

    @Test
    fun initFailureIsReportedWithItsMessage() {
        // A stopped server gives an address nothing answers at, so init must report failure with a
        // non-empty message and leave isInitSuccess false.
        val dead = AccountServer(0, JSONObject())
        dead.stop()
        SdkConfig.serverUrl = dead.url()
        var outcome: Pair<Boolean, String>? = null
        QuickGameManager.getInstance().init(activity, InitCallback { success, message -> outcome = success to message })
        await("init") { outcome != null }
        assertFalse(outcome!!.first)
        assertTrue(outcome!!.second.isNotEmpty())
        assertFalse(LoginConfigManager.isInitSuccess)
    }

    @Test
    fun emailAccountCodesLoginTokenRefreshAndReset() {
        val email = newEmail()
        // The pairs below show code type 1 is used for registration and type 4 for password reset;
        // codeFor reads the code the server issued for that email and type.
        assertEquals("sent:1", call { presenter.sendVerifyCode(email, 1) })
        assertEquals("failure:wrong verification code", call { presenter.registerWithCode(email, "000000", "pw1") })
        assertEquals("success", call { presenter.registerWithCode(email, server.codeFor(email, 1), "pw1") })
        // Asking for a registration code for an email that is already registered goes to
        // onCodeError, not onFailure.
        assertEquals("codeError:1:email already registered", call { presenter.sendVerifyCode(email, 1) })

        val events = mutableListOf<String>()
        // The listener gets several events per login attempt: entry 1 is the failure end of the
        // first attempt, and the last entry is the success end of the third.
        SdkCallbackRegistry.loginEventListener = LoginEventTraceListener { event, message -> events += "$event:$message" }
        assertEquals("failure:wrong password", call { presenter.login(email, "nope") })
        assertEquals("failure:account does not exist", call { presenter.login(newEmail(), "pw1") })
        assertEquals("success", call { presenter.login(email, "pw1") })
        assertEquals("LOGIN_END_WITH_FAILED:login failed,wrong password", events[1])
        assertEquals("LOGIN_END_WITH_SUCCESS:login success", events.last())

        val user = LoginConfigManager.getUserData()!!
        assertFalse(user.isGuest)
        // An unknown token goes to onTokenError rather than onFailure, while the stored token logs
        // in again and refreshAccount keeps the same uid.
        assertEquals("token:login expired, please log in again", call { presenter.loginWithToken("stale") })
        assertEquals("success", call { presenter.loginWithToken(user.token) })
        assertEquals("success", call { presenter.refreshAccount() })
        assertEquals(user.uid, LoginConfigManager.getUserData()!!.uid)

        assertEquals("sent:4", call { presenter.sendVerifyCode(email, 4) })
        assertEquals("success", call { presenter.resetPassword(email, server.codeFor(email, 4), "pw2") })
        // After the reset the old password is refused and only the new one works.
        assertEquals("failure:wrong password", call { presenter.login(email, "pw1") })
        assertEquals("success", call { presenter.login(email, "pw2") })
    }

    @Test
    fun guestReferralAndInviteCode() {
        val inviter = registered()
        // Invite codes are validated at registration, and an email cannot register twice,
        // including the inviter's own.
        assertEquals("failure:invalid invite code", call { presenter.registerWithEmail(newEmail(), "pw", "NOPE", null) })
        assertEquals("success", call { presenter.registerWithEmail(newEmail(), "pw", server.inviteCodeOf(inviter), null) })
        assertEquals("failure:email already registered", call { presenter.registerWithEmail(inviter, "pw", null, null) })

        // Login type "1" with a device id creates a guest, and repeating it with the same device
        // id returns the same uid rather than a new guest.
        assertEquals("success", call { presenter.loginThirdParty("1", "device-1", null, "", "") })
        val guest = LoginConfigManager.getUserData()!!
        assertTrue(guest.isGuest)
        assertEquals("success", call { presenter.loginThirdParty("1", "device-1", null, "", "") })
        assertEquals(guest.uid, LoginConfigManager.getUserData()!!.uid)

        val recorder = EventRecorder()
        EventBus.getDefault().register(recorder)
        try {
            // A rejected activation is posted as a LoginEvent with action
            // "action.active_invite_code" instead of reaching the view, while a valid code reaches
            // onSuccess; the finally block unregisters so the recorder never sees later tests'
            // events.
            presenter.activateInviteCode("NOPE")
            await("the event") { recorder.events.isNotEmpty() }
            assertEquals("action.active_invite_code", recorder.events[0].action)
            assertEquals("invalid invite code", recorder.events[0].message)
            assertEquals("success", call { presenter.activateInviteCode(server.inviteCodeOf(inviter)) })
        } finally {
            EventBus.getDefault().unregister(recorder)
        }
    }

    @Test
    fun registerCallbackSavesOnlyANonEmptyInviteCode() {
        // The key is removed first so the empty-code case can show that nothing is written.
        AgreementPrefs.remove(activity, "QG_SDK", "invite_code")
        RegisterCallback("", presenter).onSuccess(JSONObject())
        assertNull(AgreementPrefs.get<String?>(activity, "QG_SDK", "invite_code", null))
        RegisterCallback("AB12", presenter).onSuccess(JSONObject())
        assertEquals("AB12", AgreementPrefs.get(activity, "QG_SDK", "invite_code", ""))
        assertEquals(listOf("success", "success"), view.calls)
        // A failure passes the ApiError message to the view and leaves the saved "AB12" in place.
        RegisterCallback("CD34", presenter).onFailed(ApiError(1, "taken"))
        assertEquals("failure:taken", view.calls.last())
        assertEquals("AB12", AgreementPrefs.get(activity, "QG_SDK", "invite_code", ""))
    }

    @Test
    fun changePassword() {
        val email = registered("old-pw")
        val results = mutableListOf<String>()
        val change = ChangePasswordPresenter(object : ChangePasswordPresenter.ChangePasswordView {
            override fun showSuccess() { results += "success" }
            override fun showError(message: String) { results += message }
        })
        // Each change is awaited before the next starts, so results has a fixed order to compare.
        change.changePassword("wrong", "new-pw")
        await("change") { results.size == 1 }
        change.changePassword("old-pw", "new-pw")
        await("change") { results.size == 2 }
        assertEquals(listOf("wrong password", "success"), results)
        assertEquals("success", call { presenter.login(email, "new-pw") })
        // With no stored user the change fails with the login-expired message.
        LoginConfigManager.setUserData(null)
        change.changePassword("new-pw", "x")
        await("change") { results.size == 3 }
        assertEquals("login expired, please log in again", results[2])
    }

    @Test
    fun heartbeatEveryMinuteSkipsWhilePausedAndStops() {
        registered()
        val uid = LoginConfigManager.getUserData()!!.uid
        val looper = shadowOf(Looper.getMainLooper())
        // 59 s of looper time plus a short real sleep produce no beat; one more second reaches the
        // minute and exactly one beat arrives.
        looper.idleFor(Duration.ofSeconds(59))
        Thread.sleep(100)
        assertEquals(0, server.heartbeatsOf(uid))
        looper.idleFor(Duration.ofSeconds(1))
        await("a beat") { server.heartbeatsOf(uid) == 1 }
        // While paused, a full minute passes without a beat; after resume the next minute gives
        // the second one, and once stopped five minutes add none.
        HeartBeatHelper.pause()
        looper.idleFor(Duration.ofMinutes(1))
        Thread.sleep(200)
        assertEquals(1, server.heartbeatsOf(uid))
        HeartBeatHelper.resume()
        looper.idleFor(Duration.ofMinutes(1))
        await("a beat") { server.heartbeatsOf(uid) == 2 }
        HeartBeatHelper.stop()
        looper.idleFor(Duration.ofMinutes(5))
        Thread.sleep(200)
        assertEquals(2, server.heartbeatsOf(uid))
    }
}
