package com.torrora.android.sdk.listener;

/** Told once when a flow the game started (such as the in-app review) has ended. */
public interface CallBackListener {
    void onFinish();
}
