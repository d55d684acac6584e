/*
 * Runs the Google Play in-app review flow. It requests a ReviewInfo and, on success, launches the
 * review flow with it. The listener's onFinish is called once, either when the flow completes or
 * when the request fails, and the listener is not told which path was taken.
 */
package com.torrelia.login

import android.app.Activity
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.torrora.android.sdk.listener.CallBackListener

object ReviewHelper {
    fun requestReview(activity: Activity, listener: CallBackListener?) {
        val manager = ReviewManagerFactory.create(activity)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { task -> onReviewInfoReady(manager, activity, listener, task) }
    }

    /**
     * A failed request skips the review flow and goes straight to onFinish.
     */
    private fun onReviewInfoReady(reviewManager: ReviewManager, activity: Activity, listener: CallBackListener?, task: Task<ReviewInfo>) {
        if (task.isSuccessful) {
            val reviewInfo = task.result
            val flow = reviewManager.launchReviewFlow(activity, reviewInfo)
            flow.addOnCompleteListener { onReviewFlowComplete(listener, it) }
        } else {
            listener?.onFinish()
        }
    }

    /**
     * The result of finishTask is not inspected, so onFinish is called whatever the flow's
     * outcome.
     */
    private fun onReviewFlowComplete(listener: CallBackListener?, finishTask: Task<*>) {
        Log.d("GooglePlayReview", "OnComplete")
        listener?.onFinish()
    }
}
