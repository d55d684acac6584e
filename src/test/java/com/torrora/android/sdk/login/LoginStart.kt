package com.torrora.android.sdk.login

import accountserver.AccountServer
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torrelia.login.AccountApi
import com.torrelia.login.ApiCallback
import com.torrelia.login.ApiError
import com.torrelia.login.LoginConfigManager
import com.torrelia.login.SdkConfig
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoginStart {
    @Test
    fun start() {
        val server = AccountServer(0, AccountServer.defaultInitData())
        SdkConfig.serverUrl = server.url()
        AccountApi.init(object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {}
            override fun onFailed(error: ApiError) = println("init failed: ${error.message}")
        })
        while (!LoginConfigManager.isInitSuccess) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val activity = Robolectric.buildActivity(HWLoginActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        fun show(view: View, depth: Int) {
            if (view.visibility != View.VISIBLE) return
            val name = if (view.id > 0) activity.resources.getResourceEntryName(view.id) else ""
            println("  ".repeat(depth) + view.javaClass.simpleName + " " + name + ((view as? TextView)?.let { " \"${it.text}\"" } ?: ""))
            if (view is ViewGroup) (0 until view.childCount).forEach { show(view.getChildAt(it), depth + 1) }
        }
        show(activity.findViewById(android.R.id.content), 0)
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        File("target/login-start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: target/login-start.png")
        server.stop()
    }
}
