package com.sdk

import android.app.Activity
import android.content.Intent
import signin.SignInActivity

/**
 * TikTok sign-in: its page answers the activity with request code 20240118 (Access_Token,
 * Code_Verifier or error).
 */
object TikTokLoginHelper {
    fun login(activity: Activity) {
        activity.startActivityForResult(Intent(activity, SignInActivity::class.java).putExtra("provider", "tiktok"), 20240118)
    }
}
