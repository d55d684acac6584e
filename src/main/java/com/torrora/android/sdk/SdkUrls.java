package com.torrora.android.sdk;

/** Named values of the SDK. */
public final class SdkUrls {
    /** The web page the float menu opens; set from the server address at init. */
    public static String homePageUrl = "";

    private SdkUrls() {
    }
}
