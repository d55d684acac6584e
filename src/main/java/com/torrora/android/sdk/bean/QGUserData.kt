/*
 * fromJson builds the user from a JSON object; absent keys become empty strings and false instead
 * of throwing.
 */
package com.torrora.android.sdk.bean

import org.json.JSONObject

/** The logged-in user as the account server answers it. */
class QGUserData(
    val uid: String,
    val userName: String,
    val token: String,
    val openType: String,
    val isGuest: Boolean
) {
    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject) = QGUserData(
            json.optString("uid"),
            json.optString("userName"),
            json.optString("token"),
            json.optString("openType"),
            json.optBoolean("isGuest")
        )
    }
}
