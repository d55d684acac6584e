/*
 * Forwards login, registration, purchase and custom events to the Kochava tracker SDK. init must
 * run first: it checks that the SDK class is present at runtime, reads an app GUID and a debug
 * flag through ConfigReader, starts the tracker, and only then sets the initialized flag. Every
 * track method returns without doing anything while that flag is false. The custom-event methods
 * copy only String, Boolean and Double parameter values into the event, and values of any other
 * type are dropped.
 */
package com.torrelia.login

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.android.billingclient.api.Purchase
import com.kochava.tracker.Tracker
import com.kochava.tracker.events.Event
import com.kochava.tracker.events.EventType
import com.kochava.tracker.events.EventTypeApi
import com.kochava.tracker.events.Events
import com.kochava.tracker.log.LogLevel

object AnalyticsTracker {
    /**
     * Becomes true only at the end of a successful init and gates every track method below.
     */
    private var initialized = false

    fun init(context: Context) {
        // Looking the class up by name lets init return quietly when the Kochava library is not on
        // the classpath, so no Tracker call is made and the flag stays false.
        try {
            Class.forName("com.kochava.tracker.Tracker")
        } catch (e: ClassNotFoundException) {
            return
        }
        val guid = ConfigReader.readString(context, "kochava_app_guid")
        // A null or empty GUID logs and returns before the tracker is started, which leaves
        // tracking disabled.
        if (TextUtils.isEmpty(guid)) {
            Log.d("GSKochava", "app_guid is empty")
            return
        }
        // The log level is chosen before startWithAppGuid: TRACE when the kochava_debug flag is
        // set, INFO otherwise.
        if (ConfigReader.readBoolean(context, "kochava_debug")) {
            Tracker.getInstance().setLogLevel(LogLevel.TRACE)
        } else {
            Tracker.getInstance().setLogLevel(LogLevel.INFO)
        }
        Tracker.getInstance().startWithAppGuid(context.applicationContext, guid)
        initialized = true
        Log.d("GSKochava", "init")
    }

    /**
     * Sends no event; it links the uid and userName to the tracker's identity under the keys "User
     * ID" and "Login".
     */
    fun trackLoginSuccess(uid: String, userName: String, openType: String) {
        if (!initialized) return
        Log.d("GSKochava", "loginSuccess")
        Tracker.getInstance().registerIdentityLink("User ID", uid)
        Tracker.getInstance().registerIdentityLink("Login", userName)
    }

    fun trackRegisterSuccess(uid: String, userName: String, openType: String) {
        if (!initialized) return
        Event.buildWithEventType(EventType.REGISTRATION_COMPLETE)
            .setName("register_success")
            .setCustomStringValue("uid", uid)
            .setCustomStringValue("userName", userName)
            .send()
    }

    fun trackPurchase(gameOrderNo: String, qkOrderNo: String, goodsId: String, goodsName: String, money: Double, currency: String, purchase: Purchase?) {
        if (!initialized) return
        Log.d("GSKochava", "paySuccess")
        // With a Purchase, its original JSON and signature are attached as a Google Play receipt;
        // without one, the same price, name and currency are sent with no receipt.
        if (purchase != null) {
            Event.buildWithEventType(EventType.PURCHASE)
                .setPrice(money).setName(goodsName).setCurrency(currency)
                .setGooglePlayReceipt(purchase.originalJson, purchase.signature)
                .send()
        } else {
            Event.buildWithEventType(EventType.PURCHASE)
                .setPrice(money).setName(goodsName).setCurrency(currency)
                .send()
        }
    }

    /**
     * The event type comes from the caller and the name is optional.
     */
    fun trackEvent(eventType: EventTypeApi, eventName: String?, params: Map<String, Any>?) {
        if (!initialized) return
        Log.d("GSKochava", "track1 $eventType")
        val event = Event.buildWithEventType(eventType)
        if (eventName != null) event.setName(eventName)
        // For params {"level": 3.0, "vip": true, "count": 5}, level is sent as a number and vip as
        // a bool, while count is an Int, matches no branch, and is skipped.
        params?.forEach { (key, value) ->
            when (value) {
                is String -> event.setCustomStringValue(key, value)
                is Boolean -> event.setCustomBoolValue(key, value)
                is Double -> event.setCustomNumberValue(key, value)
            }
        }
        event.send()
    }

    /**
     * Builds the event from a name instead of a type; a null name is logged and then nothing is
     * sent.
     */
    fun trackEventWithMap(eventName: String?, params: Map<String, Any>?) {
        if (!initialized) return
        Log.d("GSKochava", "track4 $eventName")
        if (eventName == null) return
        val event = Event.buildWithEventName(eventName)
        params?.forEach { (key, value) ->
            when (value) {
                is String -> event.setCustomStringValue(key, value)
                is Boolean -> event.setCustomBoolValue(key, value)
                is Double -> event.setCustomNumberValue(key, value)
            }
        }
        event.send()
    }

    /**
     * Sends an event that has only a name; a null name is ignored.
     */
    fun trackSimpleEvent(eventName: String?) {
        if (!initialized) return
        if (eventName != null) {
            Log.d("GSKochava", "track2 $eventName")
            Events.getInstance().send(eventName)
        }
    }

    /**
     * The json string is passed to sendWithString as it is, without being parsed here.
     */
    fun trackEventWithParams(eventName: String?, json: String) {
        if (!initialized) return
        if (eventName != null) {
            Log.d("GSKochava", "track3 $eventName")
            Events.getInstance().sendWithString(eventName, json)
        }
    }
}
