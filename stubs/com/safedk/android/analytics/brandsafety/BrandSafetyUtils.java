// Stand-in for SafeDK's BrandSafetyUtils: ad-click detection is a pass-through.
package com.safedk.android.analytics.brandsafety;

import android.content.Intent;

public class BrandSafetyUtils {
    public static void detectAdClick(Intent intent, String packageName) {
    }
}
