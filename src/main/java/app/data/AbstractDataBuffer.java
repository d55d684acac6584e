/*
 * Supplies the common lifecycle of a DataBuffer that is backed by an optional DataHolder. A null
 * holder acts as an empty buffer: it reports a count of 0 and releasing it does nothing.
 * Subclasses only supply get, and iteration walks indices through that method.
 */
package app.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.data.DataHolder;

import java.util.Iterator;

public abstract class AbstractDataBuffer<T> implements DataBuffer<T> {
    @Nullable
    protected final DataHolder dataHolder;

    protected AbstractDataBuffer(@Nullable DataHolder dataHolder) {
        this.dataHolder = dataHolder;
    }

    /**
     * Final so closing always goes through release; subclasses change release instead.
     */
    @Override
    public final void close() {
        release();
    }

    @Override
    public int getCount() {
        if (dataHolder == null) {
            return 0;
        }
        return dataHolder.getCount();
    }

    @NonNull
    @Override
    public Iterator<T> iterator() {
        return new DataBufferIterator<T>(this);
    }

    @Override
    public void release() {
        if (dataHolder != null) {
            dataHolder.close();
        }
    }
}
