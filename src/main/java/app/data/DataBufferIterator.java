/*
 * Walks a DataBuffer by index, calling get for each position in turn.
 */
package app.data;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.Preconditions;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator for a DataBuffer.
 */
public class DataBufferIterator<T> implements Iterator<T> {
    @NonNull
    protected final DataBuffer buffer;
    protected int position;

    public DataBufferIterator(@NonNull DataBuffer dataBuffer) {
        this.buffer = Preconditions.checkNotNull(dataBuffer);
        // Starts before the first row so that the first next() pre-increments to index 0.
        this.position = -1;
    }

    @Override
    public final boolean hasNext() {
        // The count is read again on each call. With 0 rows, -1 < -1 is false, so an empty buffer
        // yields nothing.
        return this.position < buffer.getCount() - 1;
    }

    @NonNull
    @Override
    public T next() {
        if (hasNext()) {
            // Pre-increment: with position at 1 and 3 rows, this returns get(2) and leaves
            // position at 2, so hasNext() then returns false.
            return (T) this.buffer.get(++this.position);
        } else {
            throw new NoSuchElementException("Cannot advance the iterator beyond " + this.position);
        }
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Cannot remove elements from a DataBufferIterator");
    }
}
