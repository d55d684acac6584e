// Stand-in for the callback type of ironSource mediation's init result: the app implements its one callback.
package com.ironsource.mediationsdk.sdk;

public interface InitializationListener {
    void onInitializationComplete();
}
