// Stand-in for SafeDK's DetectTouchUtils: touch detection is a pass-through.
package com.safedk.android.analytics.brandsafety;

import android.view.MotionEvent;

public class DetectTouchUtils {
    public static void activityOnTouch(String packageName, MotionEvent event) {
    }
}
