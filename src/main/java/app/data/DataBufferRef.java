/*
 * Gives subclasses typed column reads for one row of a DataHolder. The row is fixed by
 * setPosition, which also caches the window holding that row. Every getter passes both indices to
 * the holder, so they stay consistent only while both are set together.
 */
package app.data;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.Preconditions;

/**
 * A ref, or reference, to a logical row in a buffer.
 */
public abstract class DataBufferRef {
    @NonNull
    protected final DataHolder dataHolder;
    /**
     * Row within the whole holder; a subclass that changes it directly leaves windowIndex stale.
     */
    protected int rowIndex;
    private int windowIndex;

    public DataBufferRef(@NonNull DataHolder dataHolder, int rowIndex) {
        this.dataHolder = Preconditions.checkNotNull(dataHolder);
        setPosition(rowIndex);
    }

    /**
     * Final and the only writer of windowIndex, which keeps rowIndex and windowIndex in step.
     */
    protected final void setPosition(int index) {
        // Throws IllegalStateException outside [0, count); for a holder of 3 rows, index 3 fails
        // and so does any index into an empty holder.
        Preconditions.checkState(index >= 0 && index < this.dataHolder.getCount());
        this.rowIndex = index;
        this.windowIndex = this.dataHolder.getWindowIndex(index);
    }

    protected boolean getBoolean(@NonNull String column) {
        return this.dataHolder.getBoolean(column, this.rowIndex, this.windowIndex);
    }

    protected float getFloat(@NonNull String column) {
        return this.dataHolder.zab(column, this.rowIndex, this.windowIndex);
    }

    protected int getInteger(@NonNull String column) {
        return this.dataHolder.getInteger(column, this.rowIndex, this.windowIndex);
    }

    protected long getLong(@NonNull String column) {
        return this.dataHolder.getLong(column, this.rowIndex, this.windowIndex);
    }

    @NonNull
    protected String getString(@NonNull String column) {
        return this.dataHolder.getString(column, this.rowIndex, this.windowIndex);
    }

    /**
     * Checks the column name only and does not depend on the current row.
     */
    public boolean hasColumn(@NonNull String column) {
        return this.dataHolder.hasColumn(column);
    }

    protected boolean isNull(@NonNull String column) {
        return this.dataHolder.hasNull(column, this.rowIndex, this.windowIndex);
    }

    @Nullable
    protected Uri getUri(@NonNull String column) {
        String value = this.dataHolder.getString(column, this.rowIndex, this.windowIndex);
        // A missing string gives a null Uri instead of passing null to Uri.parse.
        if (value == null) {
            return null;
        }
        return Uri.parse(value);
    }
}
