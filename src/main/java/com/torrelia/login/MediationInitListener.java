/*
 * ironSource initialization listener whose completion callback does nothing when initialization
 * finishes.
 */
package com.torrelia.login;

import com.ironsource.mediationsdk.sdk.InitializationListener;

public final class MediationInitListener implements InitializationListener {
    @Override
    public void onInitializationComplete() {
    }
}
