/*
 * Parses the account server's init answer into a tree: the login type list, a ProductConfig with
 * registration switches and an optional EvtTool of tracker settings, and the two agreement
 * addresses. Default arguments give an empty instance, which LoginConfigManager holds until init
 * data is set. fromJson also sets static show flags shared by the whole process, so the last
 * parsed answer wins.
 */
package com.torrora.android.sdk.http.bean

import org.json.JSONObject

/** The account server's init answer: login types, product config and agreement pages. */
class InitData(
    val loginTypes: List<String> = emptyList(),
    val productConfig: ProductConfig = ProductConfig(JSONObject()),
    var agreementUrl: String = "",
    var privacyUrl: String = ""
) {
    class ProductConfig(json: JSONObject) {
        val regMailVerify = json.optBoolean("regMailVerify")
        /**
         * A missing regInvite object parses as empty, so isOpen is false instead of regInvite
         * being null.
         */
        val regInvite = RegInvite(json.optJSONObject("regInvite") ?: JSONObject())
        val guestShowBind = json.optBoolean("guestShowBind")
        val closeBdMailVerify = json.optBoolean("closeBdMailVerify")
        /**
         * Null when evt_tool is absent; each of its three configs is likewise null when its own
         * key is absent.
         */
        val evtTool = json.optJSONObject("evt_tool")?.let { EvtTool(it) }
    }

    class RegInvite(json: JSONObject) {
        val isOpen = json.optBoolean("isOpen")
    }

    class EvtTool(json: JSONObject) {
        val adjustConfig = json.optJSONObject("adjust")?.let { TrackerConfig(it) }
        val afConfig = json.optJSONObject("appsflyer")?.let { TrackerConfig(it) }
        val aihelpConfig = json.optJSONObject("aihelp")?.let { AihelpConfig(it) }
    }

    class TrackerConfig(json: JSONObject) {
        /**
         * optString gives "" and optBoolean gives false for absent keys, so these nullable fields
         * hold values even when the keys are missing.
         */
        val appToken: String? = json.optString("appToken")
        val devKey: String? = json.optString("devKey")
        val production: Boolean? = json.optBoolean("production")
    }

    class AihelpConfig(json: JSONObject) {
        val appkey: String? = json.optString("appkey")
        val appid: String? = json.optString("appid")
        val domain: String? = json.optString("domain")
    }

    companion object {
        /**
         * Set only by fromJson; each is true when its open type string appears among the login
         * types.
         */
        @JvmField var showGuestLogin = false
        @JvmField var showFBLogin = false
        @JvmField var showGoogleLogin = false
        @JvmField var showNaverLogin = false
        @JvmField var showTwitterLogin = false
        @JvmField var showLineLogin = false
        @JvmField var showEmailLogin = false
        @JvmField var showVKLogin = false
        @JvmField var showAppleLogin = false
        @JvmField var showPlayGameLogin = false
        @JvmField var showTapTapLogin = false
        @JvmField var showQooLogin = false
        @JvmField var showTiktok = false

        /** Parses the init answer and sets each show flag from the login types it lists. */
        @JvmStatic
        fun fromJson(json: JSONObject): InitData {
            // A missing loginTypes array gives no types, so every show flag becomes false.
            val array = json.optJSONArray("loginTypes")
            // The !! holds because the range is empty whenever the array is null.
            val types = (0 until (array?.length() ?: 0)).map { array!!.getString(it) }
            showGuestLogin = "1" in types
            // These codes match the open types the login helpers report: "6" Facebook, "8" Google,
            // "9" Naver, "10" Twitter, "11" Line, "16" Apple, "17" Play Games, "21" TapTap.
            showFBLogin = "6" in types
            showGoogleLogin = "8" in types
            showNaverLogin = "9" in types
            showTwitterLogin = "10" in types
            showLineLogin = "11" in types
            showEmailLogin = "13" in types
            showVKLogin = "14" in types
            showAppleLogin = "16" in types
            showPlayGameLogin = "17" in types
            showTapTapLogin = "21" in types
            showQooLogin = "24" in types
            showTiktok = "27" in types
            // An absent productConfig gives all switches false and evtTool null.
            return InitData(
                types,
                ProductConfig(json.optJSONObject("productConfig") ?: JSONObject()),
                json.optString("agreementUrl"),
                json.optString("privacyUrl")
            )
        }
    }
}
