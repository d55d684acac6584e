package com.torrora.android.sdk;

/** Named values of the SDK. */
public final class GNI {
    /** The web page the float menu opens; set from the server address at init. */
    public static String FKC = "";

    private GNI() {
    }
}
