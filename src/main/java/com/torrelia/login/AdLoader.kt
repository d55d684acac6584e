/*
 * Wraps the Audience Network SDK so callers can set it up, attach a banner, or load an
 * interstitial or rewarded video ad with a single call. initialize hands the SDK the application
 * context, not the activity. The two full-screen loaders share one path: create the ad, wrap the
 * caller's nullable callback in one of the nested listener classes, and pass that wrapper in
 * through the load config. Each wrapper logs every SDK event and then forwards it. On load, it
 * also hands back the concrete ad object it was built with.
 */
package com.torrelia.login

import android.app.Activity
import android.util.Log
import android.view.ViewGroup

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.facebook.ads.RewardedVideoAd
import com.facebook.ads.RewardedVideoAdListener
import com.torrora.android.sdk.listener.FbInterstitialAdListener
import com.torrora.android.sdk.listener.FbRewardedVideoAdListener

object AdLoader {
    fun initialize(activity: Activity) {
        AudienceNetworkAds.initialize(activity.applicationContext)
    }

    fun loadBannerAd(
        activity: Activity,
        placementId: String,
        adSize: AdSize,
        viewGroup: ViewGroup
    ) {
        // The view is added to viewGroup before loadAd is called, so it is already in the layout
        // when content arrives. Nothing here removes earlier views, so calling this twice on one
        // container leaves two banners.
        val adView = AdView(activity, placementId, adSize)
        viewGroup.addView(adView)
        adView.loadAd()
    }

    fun loadInterstitialAd(
        activity: Activity,
        placementId: String,
        listener: FbInterstitialAdListener?
    ) {
        val ad = InterstitialAd(activity, placementId)
        // The wrapper keeps the ad so that onAdLoaded can return the typed InterstitialAd. With a
        // null listener, events are still logged but go nowhere else.
        val adListener = InterstitialListener(listener, ad)
        ad.loadAd(ad.buildLoadAdConfig().withAdListener(adListener).build())
    }

    fun loadRewardedVideoAd(
        activity: Activity,
        placementId: String,
        listener: FbRewardedVideoAdListener?
    ) {
        val ad = RewardedVideoAd(activity, placementId)
        val adListener = RewardedVideoListener(listener, ad)
        ad.loadAd(ad.buildLoadAdConfig().withAdListener(adListener).build())
    }

    /**
     * Adapts SDK interstitial callbacks to the caller's FbInterstitialAdListener. Every override
     * logs first, then forwards through a safe call, so a null listener is allowed.
     */
    class InterstitialListener(
        private val listener: FbInterstitialAdListener?,
        private val ad: InterstitialAd
    ) : InterstitialAdListener {
        override fun onAdLoaded(ad: Ad) {
            Log.d("GSMetaAdImpl", "Interstitial ad is loaded and ready to be displayed!")
            listener?.onAdLoaded(ad)
            // Fires two callbacks in order: first the generic Ad from the SDK, then this.ad, which
            // is the stored InterstitialAd and not the parameter that shadows it.
            listener?.onInterstitialAdLoaded(this.ad)
        }

        override fun onAdClicked(ad: Ad) {
            Log.d("GSMetaAdImpl", "Interstitial ad clicked!")
            listener?.onAdClicked(ad)
        }

        override fun onInterstitialDisplayed(ad: Ad) {
            Log.e("GSMetaAdImpl", "Interstitial ad displayed.")
            listener?.onInterstitialDisplayed(ad)
        }

        override fun onInterstitialDismissed(ad: Ad) {
            Log.e("GSMetaAdImpl", "Interstitial ad dismissed.")
            listener?.onInterstitialDismissed(ad)
        }

        /**
         * Load errors are forwarded unchanged. Nothing here retries or clears the ad.
         */
        override fun onError(ad: Ad, adError: AdError) {
            Log.e("GSMetaAdImpl", "Interstitial ad failed to load: " + adError.errorMessage)
            listener?.onError(ad, adError)
        }

        override fun onLoggingImpression(ad: Ad) {
            Log.d("GSMetaAdImpl", "Interstitial ad impression logged!")
            listener?.onLoggingImpression(ad)
        }
    }

    /**
     * Rewarded-video counterpart of InterstitialListener, with the same log-then-forward rule.
     * Completion and close carry no ad, so they forward with no arguments.
     */
    class RewardedVideoListener(
        private val listener: FbRewardedVideoAdListener?,
        private val ad: RewardedVideoAd
    ) : RewardedVideoAdListener {
        override fun onAdLoaded(ad: Ad) {
            Log.d("GSMetaAdImpl", "Rewarded video ad is loaded and ready to be displayed!")
            listener?.onAdLoaded(ad)
            // As with interstitials, the typed RewardedVideoAd stored at construction follows the
            // generic callback.
            listener?.onRewardedVideoAdLoaded(this.ad)
        }

        override fun onAdClicked(ad: Ad) {
            Log.d("GSMetaAdImpl", "Rewarded video ad clicked!")
            listener?.onAdClicked(ad)
        }

        override fun onLoggingImpression(ad: Ad) {
            Log.d("GSMetaAdImpl", "Rewarded video ad impression logged!")
            listener?.onLoggingImpression(ad)
        }

        override fun onRewardedVideoCompleted() {
            Log.d("GSMetaAdImpl", "Rewarded video completed!")

            listener?.onRewardedVideoCompleted()
        }

        override fun onRewardedVideoClosed() {
            Log.d("GSMetaAdImpl", "Rewarded video ad closed!")

            listener?.onRewardedVideoClosed()
        }

        /**
         * Here the SDK signature allows a null ad, and that null is passed straight through to the
         * caller.
         */
        override fun onError(ad: Ad?, error: AdError) {
            Log.e("GSMetaAdImpl", "Rewarded video ad failed to load: " + error.errorMessage)
            listener?.onError(ad, error)
        }
    }

}
