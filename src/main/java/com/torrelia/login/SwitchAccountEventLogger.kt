/*
 * Reports each step of the account-switch login flow, from showing the login view through
 * starting, verifying and ending a provider login, with one fixed event per method. Callers pick
 * the method that matches the step. Nothing is stored between calls, so no call order is enforced.
 * Failure methods append the given error to the event message, and the third-party auth methods
 * choose their event from a login type string.
 */
package com.torrelia.login

import android.util.Log
import com.torrora.android.sdk.listener.SwitchAccountEventTraceListener

/**
 * Each method writes a debug log, then forwards one LoginEvent to the listener held by
 * SdkCallbackRegistry. The listener is looked up on every call, so one registered later is still
 * reached. When none is registered, the safe call drops the event and only the log line remains.
 */
object SwitchAccountEventLogger {


    /**
     * Shared log tag for every method here, so all these lines can be filtered together in logcat.
     */
    private val TAG = "SwitchAccountEvent"

    fun logShowLoginView() {
        Log.d(TAG, "switch ShowLoginView")
        // The message text is fixed for each event; only the failure methods add caller data.
        SdkCallbackRegistry.switchAccountEventListener?.onEvent(SwitchAccountEventTraceListener.LoginEvent.SHOW_LOGIN_VIEW, "show login view")
    }

    fun logClickBack() {
        Log.d(TAG, "switchLoginViewOnBack")
        SdkCallbackRegistry.switchAccountEventListener?.onEvent(SwitchAccountEventTraceListener.LoginEvent.CLICK_VIEW_BACK, "click back")
    }

    // 点击切换账号按钮
    fun logClickSwitch() {
        Log.d(TAG, "click SwitchAccount")
        SdkCallbackRegistry.switchAccountEventListener
            ?.onEvent(SwitchAccountEventTraceListener.LoginEvent.CLICK_SWITCH, "click switch btn")
    }

    fun logFacebookLoginStart() {
        Log.d(TAG, "switchFbLoginStart")
        SdkCallbackRegistry.switchAccountEventListener?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.FACEBOOK_LOGIN_START,
            "facebook login start"
        )
    }

    fun logGuestLoginStart() {
        Log.d(TAG, "switchGuestLoginStart")
        SdkCallbackRegistry.switchAccountEventListener?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.GUEST_LOGIN_START,
            "guest login start"
        )
    }

    fun logGoogleLoginStart() {
        Log.d(TAG, "switchGoogleLoginStart")
        SdkCallbackRegistry.switchAccountEventListener
            ?.onEvent(SwitchAccountEventTraceListener.LoginEvent.GOOGLE_LOGIN_START, "google login start")
    }

    fun logEmailLoginStart() {
        Log.d(TAG, "switchEmailLoginStart")
        SdkCallbackRegistry.switchAccountEventListener
            ?.onEvent(SwitchAccountEventTraceListener.LoginEvent.EMAIL_LOGIN_START, "email login start")
    }

    /**
     * Only the exact string "6" selects the Facebook event; any other value falls back to the
     * Google one. Example: "6" gives FACEBOOK_LOGIN_VERIFY_START, while "2" gives
     * GOOGLE_LOGIN_VERIFY_START.
     */
    fun logThirdLoginAuthStart(loginType: String) {
        // The raw login type goes into the log line, so the line can be matched against the event
        // chosen below.
        Log.d(TAG, "switchThreeLoginAuthStart:$loginType")
        var event = SwitchAccountEventTraceListener.LoginEvent.GOOGLE_LOGIN_VERIFY_START
        if (loginType == "6") {
            event = SwitchAccountEventTraceListener.LoginEvent.FACEBOOK_LOGIN_VERIFY_START
        }
        SdkCallbackRegistry.switchAccountEventListener
            ?.onEvent(event, "third login auth start")
    }

    fun logFacebookLoginCancel() {
        Log.d(TAG, "fbLoginFinishWithCancel")
        SdkCallbackRegistry.switchAccountEventListener?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.FACEBOOK_LOGIN_END_WITH_CANCEL,
            "facebook login cancel"
        )
    }

    fun logGoogleLoginCancel() {
        Log.d(TAG, "switchGoogleLoginFinishWithCancel")
        SdkCallbackRegistry.switchAccountEventListener?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.GOOGLE_LOGIN_END_WITH_CANCEL,
            "google login cancel"
        )
    }

    fun logGuestLoginSuccess() {
        Log.d(TAG, "switchGuestLoginFinishWithSuccess")
        SdkCallbackRegistry.switchAccountEventListener?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.GUEST_LOGIN_END_WITH_SUCCESS,
            "guest login success"
        )
    }

    fun logGoogleLoginSuccess() {
        Log.d(TAG, "switchGoogleLoginFinishWithSuccess")
        SdkCallbackRegistry.switchAccountEventListener?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.GOOGLE_LOGIN_END_WITH_SUCCESS,
            "google login success"
        )
    }

    fun logEmailLoginSuccess() {
        Log.d(TAG, "switchEmailLoginFinishWithSuccess")
        SdkCallbackRegistry.switchAccountEventListener?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.EMAIL_LOGIN_END_WITH_SUCCESS,
            "email login success"
        )
    }

    /**
     * Uses the same "6" test as logThirdLoginAuthStart, so the start, success and failure events
     * for one login type land on the same provider's events.
     */
    fun logThirdLoginAuthSuccess(loginType: String) {
        Log.d(TAG, "switch threeLoginAuthFinishWithSuccess:$loginType")
        var event = SwitchAccountEventTraceListener.LoginEvent.GOOGLE_LOGIN_VERIFY_SUCCESS
        if (loginType == "6") {
            event = SwitchAccountEventTraceListener.LoginEvent.FACEBOOK_LOGIN_VERIFY_SUCCESS
        }
        SdkCallbackRegistry.switchAccountEventListener
            ?.onEvent(event, "third login auth success")
    }

    /**
     * err is joined after a comma with no space: err "timeout" gives "guest login failed,timeout".
     * The log line carries neither err nor the message.
     */
    fun logGuestLoginFailure(err: String) {
        Log.d(TAG, "switchGuestLoginFinishWithFail")
        SdkCallbackRegistry.switchAccountEventListener?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.GUEST_LOGIN_END_WITH_FAILED,
            "guest login failed,$err"
        )
    }

    /**
     * Same comma join as the guest failure: err "denied" gives "google login failed,denied".
     */
    fun logGoogleLoginFailure(err: String) {
        Log.d(TAG, "switchGoogleLoginFinishWithFail")
        SdkCallbackRegistry.switchAccountEventListener?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.GOOGLE_LOGIN_END_WITH_FAILED,
            "google login failed,$err"
        )
    }

    fun logEmailLoginFailure(err: String) {
        Log.d(TAG, "switchEmailLoginFinishWithFail")
        SdkCallbackRegistry.switchAccountEventListener?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.EMAIL_LOGIN_END_WITH_FAILED,
            "email login failed,$err"
        )
    }

    /**
     * Picks the event as the other auth methods do and appends err like the other failure methods.
     * For example, type "6" with err "denied" yields FACEBOOK_LOGIN_VERIFY_FAILED with "third
     * login auth failed,denied".
     */
    fun logThirdLoginAuthFailure(loginType: String, err: String) {
        Log.d(TAG, "switch threeLoginAuthFinishWithFail:$loginType")
        var event = SwitchAccountEventTraceListener.LoginEvent.GOOGLE_LOGIN_VERIFY_FAILED
        if (loginType == "6") {
            event = SwitchAccountEventTraceListener.LoginEvent.FACEBOOK_LOGIN_VERIFY_FAILED
        }
        SdkCallbackRegistry.switchAccountEventListener
            ?.onEvent(event, "third login auth failed,$err")
    }


    fun logFacebookLoginSuccess() {
        Log.d(TAG, "switchFbLoginFinishWithSuccess")
        SdkCallbackRegistry.switchAccountEventListener?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.FACEBOOK_LOGIN_END_WITH_SUCCESS,
            "facebook login success"
        )
    }

    /**
     * The three SWITCH_END events describe the switch as a whole, separate from the per-provider
     * end events above.
     */
    fun logSwitchCancel() {
        Log.d(TAG, "switchLoginFinishWithCancel")
        SdkCallbackRegistry.switchAccountEventListener
            ?.onEvent(SwitchAccountEventTraceListener.LoginEvent.SWITCH_END_WITH_CANCEL, "switch cancel")
    }

    fun logFacebookLoginFailure(err: String) {
        Log.d(TAG, "switchFbLoginFinishWithFail")
        SdkCallbackRegistry.switchAccountEventListener?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.FACEBOOK_LOGIN_END_WITH_FAILED,
            "facebook login failed,$err"
        )
    }

    fun logSwitchSuccess() {
        Log.d(TAG, "switchLoginFinishWithSuccess")
        SdkCallbackRegistry.switchAccountEventListener
            ?.onEvent(SwitchAccountEventTraceListener.LoginEvent.SWITCH_END_WITH_SUCCESS, "switch success")
    }

    /**
     * Unlike the other failure methods, err is nullable and is passed as the whole message with no
     * prefix, so a null err reaches the listener as a null message.
     */
    fun logSwitchFailure(err: String?) {
        Log.d(TAG, "switchLoginFinishWithFail")
        SdkCallbackRegistry.switchAccountEventListener
            ?.onEvent(SwitchAccountEventTraceListener.LoginEvent.SWITCH_END_WITH_FAILED, err)
    }

    fun logResetPasswordStart() {
        Log.d(TAG, "switch resetPasswordStart")
        SdkCallbackRegistry.switchAccountEventListener?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.RESET_PASSWORD_START,
            "reset password start"
        )
    }

    fun logResetPasswordSuccess() {
        Log.d(TAG, "switch resetPasswordFinishWithSuccess")
        SdkCallbackRegistry.switchAccountEventListener?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.RESET_PASSWORD_END_WITH_SUCCESS,
            "reset password success"
        )
    }

    /**
     * Uses the same comma join as the login failures: err "expired" gives "reset password
     * failed,expired".
     */
    fun logResetPasswordFailure(err: String) {
        Log.d(TAG, "switch resetPasswordFinishWithFail")
        SdkCallbackRegistry.switchAccountEventListener?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.RESET_PASSWORD_END_WITH_FAILED,
            "reset password failed,$err"
        )
    }
}
