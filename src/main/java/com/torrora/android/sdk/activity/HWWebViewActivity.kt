package com.torrora.android.sdk.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseActivity

/** A page showing one web address, or a page shipped in the app's assets. */
class HWWebViewActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun startWebUrl(activity: Activity, title: String?, url: String?) {
            activity.startActivity(Intent(activity, HWWebViewActivity::class.java).putExtra("title", title).putExtra("url", url))
        }

        @JvmStatic
        fun startLocalUrl(activity: Activity, title: String?, url: String?) {
            startWebUrl(activity, title, "file:///android_asset/$url")
        }
    }

    private var webView: WebView? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hw_activity_webview)
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        webView = findViewById<WebView>(R.id.web_view).apply {
            settings.javaScriptEnabled = true
            // A plain WebViewClient keeps link navigation inside this web view instead of handing
            // links to another app.
            webViewClient = WebViewClient()
            // A missing url extra loads the empty string.
            loadUrl(intent.getStringExtra("url") ?: "")
        }
    }

    override fun onDestroy() {
        // The web view is destroyed before super.onDestroy so it is released along with the
        // activity.
        webView?.destroy()
        super.onDestroy()
    }
}
