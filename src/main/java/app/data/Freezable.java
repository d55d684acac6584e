package app.data;

import androidx.annotation.NonNull;

/**
 * An object whose contents can be frozen.
 */
public interface Freezable<T> {

    /**
     * Returns a frozen copy of this object.
     */
    @NonNull
    T freeze();

}
