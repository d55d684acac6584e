/*
 * Read-only indexed collection that is iterated and must be released or closed after use.
 */
package app.data;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Releasable;

import java.io.Closeable;

public interface DataBuffer<T> extends Iterable<T>, Releasable, Closeable {
    int getCount();

    @NonNull
    T get(int index);
}
