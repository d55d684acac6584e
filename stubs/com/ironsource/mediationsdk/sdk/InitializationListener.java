// Stand-in for the callback type of ironSource mediation's init result; the app calls none of its members.
package com.ironsource.mediationsdk.sdk;

public interface InitializationListener {
}
