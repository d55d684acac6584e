/*
 * Runs the app's start against a local AccountServer and prints what it shows. It points SdkConfig
 * at the server, launches AppActivity and polls the main looper until SDK init succeeds or 10 s
 * pass. Then it prints device and billing facts, opens the login activity from the intent login
 * fired and prints its visible view tree. Last, it draws the window into target/app-start.png, and
 * native graphics mode makes that drawing produce real pixels.
 */
package org.cocos2dx.javascript

import accountserver.AccountServer
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torrelia.login.LoginConfigManager
import com.torrelia.login.SdkConfig
import com.torrora.android.sdk.QuickGameManager
import com.torrora.android.sdk.login.HWLoginActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The README's start: the account server stand-in beside the app, the launcher, then the SDK's login screen it opens. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val server = AccountServer(0, AccountServer.defaultInitData())
        // Set before AppActivity is built, so the URL is in place when the SDK init this test
        // waits for runs.
        SdkConfig.serverUrl = server.url()
        val game = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val end = System.currentTimeMillis() + 10000
        // Sleeping lets background threads progress, and idle runs the main-thread callbacks they
        // posted; after 10000 ms the loop gives up and the printed init flag shows false.
        while (!LoginConfigManager.isInitSuccess && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        println("${DeviceInfo.getAppName()} ${DeviceInfo.getVersionName()} (${DeviceInfo.getVersionCode()}) on ${DeviceInfo.getBrand()} " +
            "${DeviceInfo.getModel()}, SDK ${DeviceInfo.getSdkVersion()}, network ${DeviceInfo.getInternetConnectionStatus()}, " +
            "billing response ${game.billingManager.billingClientResponseCode}, SDK init ${LoginConfigManager.isInitSuccess} against ${server.url()}")
        QuickGameManager.getInstance().login(game)
        val login = Robolectric.buildActivity(HWLoginActivity::class.java, shadowOf(game).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Recursive printer; a view that is not VISIBLE is skipped together with its whole
        // subtree.
        fun show(view: View, depth: Int) {
            if (view.visibility != View.VISIBLE) return
            // Views with a positive id print their resource entry name; others print an empty
            // name.
            val name = if (view.id > 0) login.resources.getResourceEntryName(view.id) else ""
            // Indent is two spaces per depth, so a TextView at depth 2 prints four spaces, its
            // class, its name and its quoted text.
            println("  ".repeat(depth) + view.javaClass.simpleName + " " + name + ((view as? TextView)?.let { " \"${it.text}\"" } ?: ""))
            if (view is ViewGroup) (0 until view.childCount).forEach { show(view.getChildAt(it), depth + 1) }
        }
        show(login.findViewById(android.R.id.content), 0)
        val decor = login.window.decorView
        // Uses the decor view's size after setup and idling, so the bitmap covers the whole
        // laid-out window.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        // The path is relative to the working directory; quality 100 is ignored for lossless PNG.
        File("target/app-start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: target/app-start.png")
        server.stop()
    }
}
