/*
 * Firebase messaging callbacks: the token-fetch outcome, a newly issued token and each incoming
 * RemoteMessage.
 */
package com.torrora.android.sdk.firebase;

import com.google.firebase.messaging.RemoteMessage;

public interface HWFirebaseCallback {
    void onGetToken(boolean success, String errMsg);

    void onNewToken(String token);

    void onMessageReceived(RemoteMessage message);
}
