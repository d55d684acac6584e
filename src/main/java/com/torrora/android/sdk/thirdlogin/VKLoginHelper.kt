package com.torrora.android.sdk.thirdlogin

import android.app.Activity
import android.content.Intent
import signin.SignInActivity

/**
 * VK sign-in: its page answers the activity with request code 20231211 (uid, token or error).
 */
object VKLoginHelper {
    fun login(activity: Activity) {
        activity.startActivityForResult(Intent(activity, SignInActivity::class.java).putExtra("provider", "vk"), 20231211)
    }
}
