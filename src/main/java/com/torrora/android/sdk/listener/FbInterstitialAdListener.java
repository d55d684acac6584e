package com.torrora.android.sdk.listener;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/** The game's listener of an interstitial ad; also handed the loaded ad itself. */
public interface FbInterstitialAdListener extends InterstitialAdListener {
    void onInterstitialAdLoaded(InterstitialAd ad);
}
