// Stand-in for Meta Audience Network's RewardedVideoAd: a load reports the ad loaded to the configured listener.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd implements Ad {
    public final String placementId;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    public void loadAd(LoadConfig config) {
        // Calls onAdLoaded at once, within this call; the real SDK loads over the network and can
        // fail.
        config.listener.onAdLoaded(this);
    }

    public static class LoadConfigBuilder {
        private RewardedVideoAdListener listener;

        public LoadConfigBuilder withAdListener(RewardedVideoAdListener adListener) {
            listener = adListener;
            return this;
        }

        public LoadConfig build() {
            return new LoadConfig(listener);
        }
    }

    public static class LoadConfig {
        final RewardedVideoAdListener listener;

        LoadConfig(RewardedVideoAdListener listener) {
            this.listener = listener;
        }
    }
}
