/*
 * Checks that a review request tells its CallBackListener it has finished exactly once, after
 * queued main-looper work has run.
 */
package com.torrelia.login

import android.app.Activity
import android.os.Looper
import com.torrora.android.sdk.listener.CallBackListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReviewHelperTest {
    @Test
    fun listenerHearsFinishOnce() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var finished = 0
        ReviewHelper.requestReview(activity, object : CallBackListener {
            override fun onFinish() { finished++ }
        })
        // Runs anything queued on the main looper, so a finish posted there is counted.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, finished)
    }
}
