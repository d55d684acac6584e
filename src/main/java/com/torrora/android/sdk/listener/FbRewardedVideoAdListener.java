package com.torrora.android.sdk.listener;

import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

/** The game's listener of a rewarded video ad; also handed the loaded ad itself. */
public interface FbRewardedVideoAdListener extends RewardedVideoAdListener {
    void onRewardedVideoAdLoaded(RewardedVideoAd ad);
}
