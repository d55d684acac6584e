/*
 * Checks the behaviour shared by SDK pages built on BaseActivity: results, closing on logout, back
 * handling, the loading dialog and toasts. Bind help, user center and web pages serve as the
 * hosts. Each test builds a plain game Activity, registers it with QuickGameManager and stores a
 * user with uid 42 and name player, which the user center shows. Results are read through the
 * activity shadows. Pending fragment transactions are run before any dialog is counted.
 */
package com.torrora.android.sdk.base

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.torrelia.login.BaseFragment
import com.torrelia.login.LoginConfigManager
import com.torrelia.login.SdkLoginApi
import com.torrelia.login.ToastUtils
import com.torrelia.login.WaitingDialog
import com.torrora.android.sdk.QuickGameManager
import com.torrora.android.sdk.R
import com.torrora.android.sdk.activity.HWWebViewActivity
import com.torrora.android.sdk.activity.ThirdBindHelpActivity
import com.torrora.android.sdk.bean.QGUserData
import com.torrora.android.sdk.user.activity.UserCenterActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The SDK pages on BaseActivity: results, the logout event, back handling, loading dialog, toasts. */
@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {
    /**
     * A page that either consumes back (true) or lets the host go on handling it (false).
     */
    class Page(private val takesBack: Boolean = false) : BaseFragment() {
        override fun onBackPressed() = takesBack
    }

    private lateinit var game: Activity

    /**
     * Opens the bind help page with the given type and open type 6.
     */
    private fun bindHelp(type: String) = Robolectric.buildActivity(ThirdBindHelpActivity::class.java,
        Intent().putExtra("type", type).putExtra("openType", "6")).setup().get()

    @Before
    fun setUp() {
        game = Robolectric.buildActivity(Activity::class.java).setup().get()
        QuickGameManager.getInstance().setActivity(game)
        LoginConfigManager.setUserData(QGUserData("42", "player", "t", "6", false))
    }

    @Test
    fun openBindHelpStartsTheBindPageForResult507() {
        SdkLoginApi.LoginNavigator.openBindHelp(QuickGameManager.getInstance(), game, true, "6")
        val started = shadowOf(game).nextStartedActivityForResult
        // Passing true asks to unbind. The page is started for result with request code 507, type
        // unbind and the given open type, and LoginConfigManager ends up disabled.
        assertEquals(507, started.requestCode)
        assertEquals("unbind", started.intent.getStringExtra("type"))
        assertEquals("6", started.intent.getStringExtra("openType"))
        assertFalse(LoginConfigManager.isEnabled)
    }

    @Test
    fun bindHelpAnswersOkWithItsExtrasOrCancelled() {
        val ok = bindHelp("bind")
        ok.findViewById<View>(R.id.btn_confirm).performClick()
        // Confirm answers RESULT_OK and echoes both extras.
        assertEquals(Activity.RESULT_OK, shadowOf(ok).resultCode)
        assertEquals("6", shadowOf(ok).resultIntent.getStringExtra("openType"))
        assertEquals("bind", shadowOf(ok).resultIntent.getStringExtra("type"))
        val cancel = bindHelp("unbind")
        cancel.findViewById<View>(R.id.btn_cancel).performClick()
        // Cancel answers RESULT_CANCELED and finishes the page.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancel).resultCode)
        assertTrue(cancel.isFinishing)
    }

    @Test
    fun finishWithFailCarriesTheError() {
        val page = bindHelp("bind")
        page.finishWithFail("no network")
        // RESULT_FAILED is the page's own code, and the message travels under the error extra.
        assertEquals(page.RESULT_FAILED, shadowOf(page).resultCode)
        assertEquals("no network", shadowOf(page).resultIntent.getStringExtra("error"))
    }

    @Test
    fun logoutEventClosesSdkPagesAndDestroyUnregisters() {
        val center = Robolectric.buildActivity(UserCenterActivity::class.java).setup()
        // The content text is the user name, a newline and the UID.
        assertEquals("player\nUID: 42", center.get().findViewById<TextView>(R.id.tv_content).text.toString())
        QuickGameManager.getInstance().logout(game)
        // A game logout closes open SDK pages, and destroying a page must take it off the default
        // EventBus.
        assertTrue(center.get().isFinishing)
        center.pause().stop().destroy()
        assertFalse(EventBus.getDefault().isRegistered(center.get()))
    }

    @Test
    fun backGoesToTheVisiblePageFirst() {
        val center = Robolectric.buildActivity(UserCenterActivity::class.java).setup().get()
        center.supportFragmentManager.beginTransaction().add(android.R.id.content, Page(true)).commitNow()
        center.onBackPressed()
        // A visible page that returns true keeps back inside the activity.
        assertFalse(center.isFinishing)
        center.supportFragmentManager.beginTransaction().add(android.R.id.content, Page()).commitNow()
        center.onBackPressed()
        // When the page on top returns false, back falls through and the activity finishes.
        assertTrue(center.isFinishing)
    }

    @Test
    fun loadingDialogShowsOnceAndDismisses() {
        val page = bindHelp("bind")
        page.showLoading("wait")
        page.supportFragmentManager.executePendingTransactions()
        page.showLoading("wait")
        page.supportFragmentManager.executePendingTransactions()
        val dialogs = page.supportFragmentManager.fragments.filterIsInstance<WaitingDialog>()
        // Calling showLoading while a dialog is up adds no second one.
        assertEquals(1, dialogs.size)
        page.dismissLoading()
        page.supportFragmentManager.executePendingTransactions()
        assertTrue(page.supportFragmentManager.fragments.none { it is WaitingDialog })
    }

    @Test
    fun webPageLoadsItsAddress() {
        HWWebViewActivity.startWebUrl(game, "Help", "https://help.test/")
        // The intent that startWebUrl fired is used to build the page, which loads the address and
        // shows the title.
        val page = Robolectric.buildActivity(HWWebViewActivity::class.java, shadowOf(game).nextStartedActivity).setup().get()
        assertEquals("https://help.test/", shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        assertEquals("Help", page.findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun toastUsesTheSdkLayoutOnALiveActivityAndTheGlobalOneOtherwise() {
        ToastUtils.showToast(game, "hello")
        val toast = ShadowToast.getLatestToast()
        // On a live activity the toast uses the SDK layout and is centred.
        assertEquals("hello", toast.view!!.findViewById<TextView>(android.R.id.message).text.toString())
        assertEquals(Gravity.CENTER, toast.gravity)
        game.finish()
        ToastUtils.showToast(game, "bye")
        // Once the activity is finishing, a plain text toast is used instead.
        assertEquals("bye", ShadowToast.getTextOfLatestToast())
        ToastUtils.showToast(null, "")
        // A null context with empty text shows nothing, so the count stays at two.
        assertEquals(2, ShadowToast.shownToastCount())
    }
}
