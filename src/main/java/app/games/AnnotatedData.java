/*
 * Pairs a possibly null value with a staleness flag; getValue casts the stored Object to T without
 * any check.
 */
package app.games;

import androidx.annotation.Nullable;

public class AnnotatedData<T> {

    private final boolean stale;

    @Nullable
    private final Object value;

    public AnnotatedData(@Nullable Object value, boolean stale) {
        this.value = value;
        this.stale = stale;
    }

    @Nullable
    public T getValue() {
        return (T) this.value;
    }
}
