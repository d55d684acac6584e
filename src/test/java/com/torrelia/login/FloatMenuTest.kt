/*
 * Tests the floating views FloatManager keeps in FloatingViewRegistry under string tags: here "1"
 * is the whole icon, "2" the half-hidden icon and "3" the open menu. setUp runs a real init
 * against a shared AccountServer with the menu enabled and installs a counting customer service
 * callback. Each test calls TestApp.login with a login type before checking floats. Collapse
 * timing is driven by idling the main looper for set durations. tearDown logs out so no float or
 * user carries over.
 */
package com.torrelia.login

import accountserver.AccountServer
import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import com.torrora.android.sdk.SdkUrls
import com.torrora.android.sdk.QuickGameManager
import com.torrora.android.sdk.R
import com.torrora.android.sdk.activity.HWWebViewActivity
import com.torrora.android.sdk.activity.ThirdBindHelpActivity
import com.torrora.android.sdk.bean.QGUserData
import com.torrora.android.sdk.model.QGUserHolder
import com.torrora.android.sdk.user.activity.UserCenterActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.cocos2dx.javascript.TestApp
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The floating icon and its menu as the SDK shows them after a login, and the pages the menu opens. */
@RunWith(RobolectricTestRunner::class)
class FloatMenuTest {
    companion object {
        private lateinit var server: AccountServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = AccountServer(0, AccountServer.defaultInitData())
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    /**
     * Counts login and logout callbacks and records the init outcome, which setUp waits for.
     */
    private class GameCallback : QuickGameManager.SDKCallback {
        var init: Boolean? = null
        var logins = 0
        var logouts = 0
        override fun onInitFinished(success: Boolean, message: String) { init = success }
        override fun onLoginFinished(userData: QGUserData?, holder: QGUserHolder?) { logins++ }
        override fun onLogout() { logouts++ }
        override fun onGooglePlaySub(productId: String?, orderId: String?, isAuto: Boolean, isFirst: Boolean) {}
    }

    /**
     * A getter, so each use takes the shadow of the current main looper.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())
    private val game = GameCallback()
    private var serviceClicks = 0
    private lateinit var activity: Activity

    /**
     * Returns null when no float is registered under the tag, which is how the tests tell a closed
     * float from a shown one.
     */
    private fun float(tag: String) = FloatingViewRegistry.get(tag)

    /**
     * Builds a touch at (x, 0) and dispatches it straight to the view.
     */
    private fun touch(view: View, action: Int, x: Float = 0f) =
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 0f, 0))

    /**
     * Clicking the icon of float "1" opens the menu as float "3"; fails if either is missing.
     */
    private fun openMenu(): View {
        float("1")!!.view.findViewById<View>(R.id.iv_icon).performClick()
        return float("3")!!.view
    }

    @Before
    fun setUp() {
        SdkConfig.serverUrl = server.url()
        SdkConfig.menuEnabled = true
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        QuickGameManager.getInstance().init(activity, game)
        TestApp.await { game.init != null }
        SdkCallbackRegistry.customerServiceCallback = QuickGameManager.CustomerServiceCallback { serviceClicks++ }
    }

    @After
    fun tearDown() {
        QuickGameManager.getInstance().logout(activity)
        looper.idle()
        SdkCallbackRegistry.sdkCallback = null
        SdkCallbackRegistry.customerServiceCallback = null
    }

    @Test
    fun loginShowsWholeIconThatCollapsesAfterThreeSecondsAndTouchRestores() {
        TestApp.login("6")
        assertEquals(1, game.logins)
        assertNotNull(float("1"))
        // The whole icon survives 2900 ms but is gone at 3000 ms, replaced by the half icon; a
        // touch down on the half icon brings the whole one back.
        looper.idleFor(Duration.ofMillis(2900))
        assertNotNull(float("1"))
        looper.idleFor(Duration.ofMillis(100))
        assertNull(float("1"))
        val half = float("2")!!.view
        touch(half, MotionEvent.ACTION_DOWN)
        assertNull(float("2"))
        assertNotNull(float("1"))
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    fun dragSnapsToTheNearestEdgeAndKeepsTheIconWhole() {
        TestApp.login("6")
        val whole = float("1")!!
        touch(whole.view, MotionEvent.ACTION_DOWN)
        looper.idleFor(Duration.ofSeconds(5))
        assertNotNull("a touch holds off the collapse", float("1"))
        // Dragging to x 900 and releasing snaps the icon to the right edge, so its x becomes
        // screen width minus its own width.
        touch(whole.view, MotionEvent.ACTION_MOVE, 900f)
        touch(whole.view, MotionEvent.ACTION_UP, 900f)
        val width = activity.resources.displayMetrics.widthPixels
        assertEquals(width - whole.view.width, whole.layoutParams.x)
        looper.idleFor(Duration.ofMillis(3100))
        val half = float("2")!!
        // Collapsing at the right edge puts half of the 55 dp icon past the edge: x = width -
        // dpToPx(55) / 2.
        assertEquals("drag end restarts the collapse at the right edge", width - AgreementLinkHelper.dpToPx(activity, 55f) / 2, half.layoutParams.x)
        touch(half.view, MotionEvent.ACTION_DOWN)
        assertEquals(width - whole.view.width, float("1")!!.layoutParams.x)
    }

    @Test
    fun menuItemsReachTheirActions() {
        TestApp.login("1")
        // The first item closes the menu, keeps the whole icon and starts UserCenterActivity.
        openMenu().findViewById<View>(R.id.ll_menu1).performClick()
        assertNull(float("3"))
        assertNotNull(float("1"))
        assertEquals(UserCenterActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        openMenu().findViewById<View>(R.id.ll_menu2).performClick()
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(HWWebViewActivity::class.java.name, page.component!!.className)
        // The home page item opens the web view activity with SdkUrls.homePageUrl, which is built
        // on the server address.
        assertEquals(SdkUrls.homePageUrl, page.getStringExtra("url"))
        assertTrue(SdkUrls.homePageUrl.startsWith(server.url()))

        openMenu().findViewById<View>(R.id.ll_menu3).performClick()
        assertEquals(1, serviceClicks)

        openMenu().findViewById<View>(R.id.ll_menu4).performClick()
        // After login type "1" the bind item first shows a BindDialog; confirming closes it and
        // starts ThirdBindHelpActivity for result with request code 507, type "bind" and the login
        // type as openType.
        val dialog = ShadowDialog.getLatestDialog() as BindDialog
        dialog.findViewById<View>(R.id.btn_confirm).performClick()
        assertFalse(dialog.isShowing)
        val bind = shadowOf(activity).nextStartedActivityForResult
        assertEquals(507, bind.requestCode)
        assertEquals(ThirdBindHelpActivity::class.java.name, bind.intent.component!!.className)
        assertEquals("bind", bind.intent.getStringExtra("type"))
        assertEquals("1", bind.intent.getStringExtra("openType"))
    }

    @Test
    fun bindItemOpensTheBindPageForOthersThanGuests() {
        TestApp.login("8")
        openMenu().findViewById<View>(R.id.ll_menu4).performClick()
        // For login type "8" no dialog appears and the bind page opens at once with openType "8".
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals("8", shadowOf(activity).nextStartedActivityForResult.intent.getStringExtra("openType"))
    }

    @Test
    fun menuDisabledHandsTheClickOnAndPauseClosesTheMenu() {
        TestApp.login("6")
        var clicks = 0
        FloatManager.setOnClickListener { clicks++ }
        // With the menu disabled, an icon click goes to the listener set on FloatManager and no
        // menu opens.
        SdkConfig.menuEnabled = false
        float("1")!!.view.findViewById<View>(R.id.iv_icon).performClick()
        assertEquals(1, clicks)
        assertNull(float("3"))
        SdkConfig.menuEnabled = true
        openMenu()
        // onPause closes the menu but keeps the icon, and after onResume the three-second collapse
        // runs again.
        FloatManager.onPause(activity)
        assertNull(float("3"))
        assertNotNull(float("1"))
        FloatManager.onResume(activity)
        looper.idleFor(Duration.ofSeconds(3))
        assertNotNull(float("2"))
    }

    @Test
    fun logoutClosesEveryFloat() {
        TestApp.login("6")
        openMenu()
        QuickGameManager.getInstance().logout(activity)
        // Once the looper runs, every float is gone, the stored user is cleared and onLogout has
        // fired once.
        looper.idle()
        assertTrue(FloatingViewRegistry.views.isEmpty())
        assertNull(LoginConfigManager.getUserData())
        assertEquals(1, game.logouts)
    }

    @Test
    fun userCenterRequiresInit() {
        // With isInitSuccess false, openUserCenter starts nothing; once it is true, the user
        // center opens.
        LoginConfigManager.isInitSuccess = false
        SdkLoginApi.LoginNavigator.openUserCenter(QuickGameManager.getInstance(), activity)
        looper.idle()
        assertNull(shadowOf(activity).nextStartedActivity)
        LoginConfigManager.isInitSuccess = true
        SdkLoginApi.LoginNavigator.openUserCenter(QuickGameManager.getInstance(), activity)
        looper.idle()
        assertEquals(UserCenterActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun otherActivitiesShowAndHideFloatsByDisplayModeAndExclusion() {
        TestApp.login("6")
        val icon = float("1")!!
        // Under FOREGROUND the icon shows while a non-excluded activity is on screen and hides
        // when an excluded activity comes up or the app goes to the background; under BACKGROUND
        // these states are reversed.
        icon.config.displayMode = DisplayMode.FOREGROUND
        icon.config.excludedActivities += UserCenterActivity::class.java.name
        val other = Robolectric.buildActivity(Activity::class.java).setup()
        assertEquals(View.VISIBLE, icon.view.visibility)
        val excluded = Robolectric.buildActivity(UserCenterActivity::class.java).setup()
        assertEquals(View.GONE, icon.view.visibility)
        excluded.pause().stop()
        other.pause().resume()
        assertEquals(View.VISIBLE, icon.view.visibility)
        other.pause().stop()
        assertEquals("hidden in the background", View.GONE, icon.view.visibility)
        icon.config.displayMode = DisplayMode.BACKGROUND
        other.restart().resume()
        assertEquals(View.GONE, icon.view.visibility)
        other.pause().stop()
        assertEquals(View.VISIBLE, icon.view.visibility)
    }

    @Test
    fun keyboardHelperMakesTheFloatFocusableThenNotAgain() {
        TestApp.login("6")
        val edit = EditText(activity)
        // focusInput leaves the flags of float "1" equal to FLAG_NOT_TOUCH_MODAL alone, so the
        // window can take keyboard focus; disableWindowFocus sets FLAG_NOT_FOCUSABLE and returns
        // null for tag "9", which has no float.
        KeyboardHelper.focusInput(edit, "1")
        assertEquals(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, float("1")!!.layoutParams.flags)
        KeyboardHelper.disableWindowFocus("1")
        assertTrue(float("1")!!.layoutParams.flags and WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE != 0)
        assertNull(KeyboardHelper.disableWindowFocus("9"))
    }
}
