/*
 * Covers AdLoader, AnalyticsTracker and the tracker setup in SdkInitializer by reading back the
 * state the ad and tracking classes record, such as a banner's loaded flag, sent events, identity
 * links and keys. The Events, Tracker, AdjustTracker, AppsFlyerTracker, AiHelpInitializer and
 * AnalyticsTracker state the tests read outlives a single test, so reset clears it before each
 * one. Whether analytics starts is controlled by editing the app's meta-data through the package
 * manager shadow.
 */
package com.torrelia.login

import android.app.Activity
import android.widget.FrameLayout
import com.android.billingclient.api.Purchase
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.InterstitialAd
import com.facebook.ads.RewardedVideoAd
import com.kochava.tracker.Tracker
import com.kochava.tracker.events.EventType
import com.kochava.tracker.events.Events
import com.kochava.tracker.log.LogLevel
import com.torrora.android.sdk.http.bean.InitData
import com.torrora.android.sdk.listener.FbInterstitialAdListener
import com.torrora.android.sdk.listener.FbRewardedVideoAdListener
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdsAndAnalyticsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val told = mutableListOf<String>()

    @Before
    fun reset() {
        // The private initialized flag is cleared by reflection so every test begins with
        // AnalyticsTracker uninitialized.
        AnalyticsTracker::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(AnalyticsTracker, false)
        Events.getInstance().sent.clear()
        Tracker.getInstance().identityLinks.clear()
        AdjustTracker.getInstance().appToken = null
        AppsFlyerTracker.getInstance().devKey = null
        AiHelpInitializer.appKey = null
    }

    /**
     * Returns the app's meta-data bundle itself, so values put here are visible to a later
     * AnalyticsTracker.init.
     */
    private fun metaData() = shadowOf(activity.packageManager)
        .getInternalMutablePackageInfo(activity.packageName).applicationInfo!!.metaData

    @Test
    fun bannerIsAddedToTheGroupAndLoaded() {
        AdLoader.initialize(activity)
        val group = FrameLayout(activity)
        AdLoader.loadBannerAd(activity, "banner-1", AdSize.BANNER_HEIGHT_50, group)
        // The banner is the group's first child, loaded straight away, and initialize has given
        // the ad library the application context.
        val banner = group.getChildAt(0) as AdView
        assertTrue(banner.loaded)
        assertEquals("banner-1", banner.placementId)
        assertSame(activity.applicationContext, AudienceNetworkAds.context)
    }

    @Test
    fun interstitialLoadReachesGameListenerWithItsAd() {
        lateinit var loaded: InterstitialAd
        AdLoader.loadInterstitialAd(activity, "inter-1", object : FbInterstitialAdListener {
            override fun onInterstitialAdLoaded(ad: InterstitialAd) { loaded = ad; told += "typed" }
            override fun onAdLoaded(ad: Ad) { told += "loaded" }
            override fun onInterstitialDisplayed(ad: Ad) {}
            override fun onInterstitialDismissed(ad: Ad) {}
            override fun onError(ad: Ad, adError: AdError) {}
            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
        })
        // The generic onAdLoaded arrives before the typed onInterstitialAdLoaded, and the typed
        // callback receives the ad created for that placement.
        assertEquals(listOf("loaded", "typed"), told)
        assertEquals("inter-1", loaded.placementId)
        // A null listener is accepted without throwing.
        AdLoader.loadInterstitialAd(activity, "inter-2", null)
    }

    @Test
    fun rewardedLoadAndErrorsReachGameListener() {
        val game = object : FbRewardedVideoAdListener {
            override fun onRewardedVideoAdLoaded(ad: RewardedVideoAd) { told += "typed:${ad.placementId}" }
            override fun onAdLoaded(ad: Ad) { told += "loaded" }
            override fun onRewardedVideoCompleted() { told += "completed" }
            override fun onRewardedVideoClosed() {}
            override fun onError(ad: Ad?, adError: AdError) { told += "error:${adError.errorMessage}:$ad" }
            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
        }
        AdLoader.loadRewardedVideoAd(activity, "video-1", game)
        // The wrapper forwards completion and errors unchanged, including a null ad.
        val wrapper = AdLoader.RewardedVideoListener(game, RewardedVideoAd(activity, "video-2"))
        wrapper.onRewardedVideoCompleted()
        wrapper.onError(null, AdError(1001, "no fill"))
        assertEquals(listOf("loaded", "typed:video-1", "completed", "error:no fill:null"), told)
    }

    @Test
    fun analyticsDropsCallsUntilStartedWithAGuid() {
        // Calls before init, and after an init with no app guid in meta-data, are dropped: no
        // event is sent and no identity link is set.
        AnalyticsTracker.trackSimpleEvent("early")
        AnalyticsTracker.init(activity)
        AnalyticsTracker.trackLoginSuccess("u1", "name", "1")
        assertTrue(Events.getInstance().sent.isEmpty())
        assertTrue(Tracker.getInstance().identityLinks.isEmpty())

        // With kochava_app_guid present, init uses it as the tracker's guid and kochava_debug true
        // selects TRACE logging; login then links the uid under "User ID".
        metaData().putString("kochava_app_guid", "ko-guid")
        metaData().putBoolean("kochava_debug", true)
        AnalyticsTracker.init(activity)
        AnalyticsTracker.trackLoginSuccess("u1", "name", "1")
        AnalyticsTracker.trackSimpleEvent("level_up")
        // The purchase event carries the purchase signature as receipt_signature and the price
        // unchanged.
        AnalyticsTracker.trackPurchase("g1", "q1", "gem", "Gems", 0.99, "USD",
            Purchase("{\"orderId\":\"o1\"}", "sig"))
        assertEquals("ko-guid", Tracker.getInstance().appGuid)
        assertEquals(LogLevel.TRACE, Tracker.getInstance().logLevel)
        assertEquals("u1", Tracker.getInstance().identityLinks["User ID"])
        val (simple, purchase) = Events.getInstance().sent
        assertEquals("level_up", simple.name)
        assertEquals("sig", purchase.data["receipt_signature"])
        assertEquals(0.99, purchase.data["price"])
    }

    @Test
    fun analyticsCopiesOnlyStringBooleanAndDoubleParams() {
        metaData().putString("kochava_app_guid", "ko-guid")
        AnalyticsTracker.init(activity)
        // Only String, Boolean and Double values are copied, so the Int 3 and Long 4 are dropped,
        // and trackEvent adds its name argument under "name".
        val params = mapOf("s" to "x", "b" to true, "d" to 2.5, "i" to 3, "l" to 4L)
        AnalyticsTracker.trackEvent(EventType.PURCHASE, "buy", params)
        AnalyticsTracker.trackEventWithMap("custom", params)
        // A null event name sends nothing, which is why only two events are checked.
        AnalyticsTracker.trackEventWithMap(null, params)
        val sent = Events.getInstance().sent
        // EventType.PURCHASE is sent under the name "Purchase".
        assertEquals(listOf("Purchase", "custom"), sent.map { it.name })
        assertEquals(mapOf("name" to "buy", "s" to "x", "b" to true, "d" to 2.5), sent[0].data)
        assertEquals(mapOf("s" to "x", "b" to true, "d" to 2.5), sent[1].data)
    }

    @Test
    fun trackersStartOnlyWhenTheirKeyIsSet() {
        // The init data gives Adjust a token with production true, AppsFlyer no dev key, and
        // AIHelp a key and id but no domain.
        LoginConfigManager.setInitData(InitData.fromJson(JSONObject("""{"productConfig":{"evt_tool":{
            "adjust":{"appToken":"adj-token","production":true},
            "appsflyer":{"production":false},
            "aihelp":{"appkey":"help-key","appid":"help-id"}}}}""")))
        SdkInitializer.initAdjust(activity)
        SdkInitializer.initAppsFlyerAndAiHelp(activity)
        // production true becomes sandbox false, the tracker without a key is left unstarted, and
        // the missing AIHelp domain becomes an empty string.
        assertEquals("adj-token", AdjustTracker.getInstance().appToken)
        assertEquals(false, AdjustTracker.getInstance().sandbox)
        assertNull(AppsFlyerTracker.getInstance().devKey)
        assertEquals(listOf("help-key", "", "help-id"),
            listOf(AiHelpInitializer.appKey, AiHelpInitializer.domain, AiHelpInitializer.appId))
    }

    @Test
    fun aiHelpCallbacksReachTheWrappedListeners() {
        // Each wrapper passes its callback on to the lambda, the unread count included.
        SessionOpenListenerWrapper { told += "opened" }.onAIHelpSessionOpened()
        MessageCountListenerWrapper { told += "unread $it" }.onMessageCountArrived(3)
        assertEquals(listOf("opened", "unread 3"), told)
    }
}
