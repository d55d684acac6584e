/*
 * Holds one reflected Field and rejects null in the constructor with a NullPointerException.
 */
package com.torrelia.login;

import java.lang.reflect.Field;
import java.util.Objects;

public final class FieldHolder {
    private final Field reflectedField;

    public FieldHolder(Field field) {
        Objects.requireNonNull(field);
        this.reflectedField = field;
    }
}
