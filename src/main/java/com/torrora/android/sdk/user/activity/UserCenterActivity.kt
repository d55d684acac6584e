package com.torrora.android.sdk.user.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.torrelia.login.LoginConfigManager
import com.torrora.android.sdk.QuickGameManager
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** The logged-in user's account page. */
class UserCenterActivity : BaseActivity() {
    /** Event asking the SDK to open the user center over its current activity. */
    class OpenEvent

    /** Opens the user center; registered on the event bus at SDK init to answer [OpenEvent]. */
    object Opener {
        fun open(activity: Activity) {
            activity.startActivity(Intent(activity, UserCenterActivity::class.java))
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onOpen(event: OpenEvent) {
            QuickGameManager.getInstance().activity?.let { open(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hw_activity_user_center)
        val user = LoginConfigManager.getUserData()
        findViewById<TextView>(R.id.tv_content).text = user?.let { "${it.userName}\nUID: ${it.uid}" }
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
    }
}
