// Stand-in for Meta Audience Network's AdError: a code and a message.
package com.facebook.ads;

public class AdError {
    public final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
