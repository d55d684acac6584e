package app.games;

import com.google.android.gms.common.data.DataHolder;

import app.data.DataBufferRef;

/**
 * Subclasses read columns of their single row through these guarded getters.
 */
public class SafeDataBufferRef extends DataBufferRef {
    public SafeDataBufferRef(DataHolder dataHolder, int row) {
        super(dataHolder, row);
    }

    // Returns null when the column is missing or null; the second argument is not used.
    protected final String getStringOrNull(String column, String unusedDefault) {
        return (!hasColumn(column) || isNull(column)) ? null : getString(column);
    }

    /**
     * defaultValue is returned under the same condition in which getStringOrNull returns null.
     */
    protected final int getIntOrDefault(String column, int defaultValue) {
        return (!hasColumn(column) || isNull(column)) ? defaultValue : getInteger(column);
    }
}
