/*
 * Callback told when binding fails, given the error text.
 */
package com.torrora.android.sdk.listener;

public interface BindFailedListener {
    void onBindFailed(String error);
}
