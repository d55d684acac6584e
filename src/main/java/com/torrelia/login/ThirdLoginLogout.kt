/*
 * Logs the player out of a third-party login provider chosen by a numeric openType string. Each
 * supported code builds a new helper for that provider, gives it a callback that only writes a log
 * line, and calls logout. An unknown code does nothing. Any exception is logged as a warning and
 * swallowed, so callers never see a logout failure.
 */
package com.torrelia.login

import android.app.Activity
import android.util.Log

object ThirdLoginLogout {
    fun logout(activity: Activity, openType: String) {
        try {
            Log.d("ThirdLoginHelper", "thirdLogout openType $openType")
            // The cases match the exact strings "6", "8", "11", "9", "10" and "24". Any other
            // value, including an empty one, falls through without action.
            when (openType) {
                "6" -> {
                    // A fresh helper is set up with its callback before logout. Calling logout
                    // before setup on a new helper would skip this order.
                    val facebookLoginHelper = FacebookLoginHelper()
                    facebookLoginHelper.setup(FacebookLogoutCallback())
                    facebookLoginHelper.logout()
                }

                "8" -> {
                    val googleLoginHelper = GoogleLoginHelper()
                    // The Google helper takes the activity through setup before logout. Naver takes
                    // it on logout itself, and the others take only a callback.
                    googleLoginHelper.setup(activity, GoogleLogoutCallback())
                    googleLoginHelper.logout()
                }

                "11" -> {
                    val lineLoginHelper = LineLoginHelper()
                    lineLoginHelper.setup(LineLogoutCallback())
                    lineLoginHelper.logout()
                }

                "9" -> {
                    val naverLoginHelper = NaverLoginHelper()
                    naverLoginHelper.setup(NaverLogoutCallback())
                    naverLoginHelper.logout(activity)
                }

                "10" -> {
                    val twitterLoginHelper = TwitterLoginHelper()
                    twitterLoginHelper.setup(TwitterLogoutCallback())
                    twitterLoginHelper.logout()
                }

                "24" -> QooLoginManager.logout(activity, QooLogoutCallback())
            }
        } catch (e: Exception) {
            // Only the message is logged, and the stack trace is not.
            Log.w("ThirdLoginHelper", "logout exception " + e.message)
        }
    }

    /**
     * This and the five callback classes below override only logout, and only to log which
     * provider finished.
     */
    class FacebookLogoutCallback : LoginCallback2() {
        override fun logout() {
            Log.d("ThirdLoginHelper", "Facebook logout")
        }
    }

    class GoogleLogoutCallback : LoginCallback2() {
        override fun logout() {
            Log.d("ThirdLoginHelper", "google logout")
        }
    }

    class LineLogoutCallback : LoginCallback2() {
        override fun logout() {
            Log.d("ThirdLoginHelper", "line logout")
        }
    }

    class NaverLogoutCallback : LoginCallback2() {
        override fun logout() {
            Log.d("ThirdLoginHelper", "naver logout")
        }
    }

    class QooLogoutCallback : LoginCallback2() {
        override fun logout() {
            Log.d("ThirdLoginHelper", "qoo logout")
        }
    }

    class TwitterLogoutCallback : LoginCallback2() {
        override fun logout() {
            Log.d("ThirdLoginHelper", "twitter logout")
        }
    }
}
