package com.torrelia.login;

/** Argument checks. */
public final class Validation {
    private Validation() {
    }

    public static <T> T check(T value) {
        if (value == null) {
            throw new NullPointerException("null argument");
        }
        return value;
    }
}
