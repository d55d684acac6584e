/*
 * Declares no methods, so implementing it asks for nothing.
 */
package com.torrora.android.sdk.listener;

public interface CheckThirdLoginListener {
}
