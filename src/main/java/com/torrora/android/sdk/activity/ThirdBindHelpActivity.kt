/*
 * Shows a confirmation text picked by the type extra, with the open type filled into it, and
 * returns the user's choice to the caller through the activity result.
 */
package com.torrora.android.sdk.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseActivity

/** Confirms binding ("bind") or unbinding ("unbind") a third-party account of the given open type; answers OK with both, or cancelled. */
class ThirdBindHelpActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hw_activity_third_bind_help)
        val type = intent.getStringExtra("type")
        val openType = intent.getStringExtra("openType")
        // Any type other than "unbind", including a missing one, shows the bind text.
        findViewById<TextView>(R.id.tv_content).text =
            getString(if (type == "unbind") R.string.qg_bind_help_unbind else R.string.qg_bind_help_bind, openType)
        findViewById<View>(R.id.btn_confirm).setOnClickListener {
            // Confirm echoes both extras back unchanged so the caller knows what was confirmed.
            finishWithOK(Intent().putExtra("type", type).putExtra("openType", openType))
        }
        findViewById<View>(R.id.btn_cancel).setOnClickListener { finishWithCancel() }
    }
}
