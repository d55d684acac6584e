// Stand-in for Meta Audience Network's AudienceNetworkAds: records that the ad service was started.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static Context context;

    public static void initialize(Context applicationContext) {
        context = applicationContext;
    }
}
