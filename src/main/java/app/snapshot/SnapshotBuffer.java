/*
 * Buffer whose rows are read as snapshot metadata refs over a shared DataHolder.
 */
package app.snapshot;

import androidx.annotation.NonNull;

import com.google.android.gms.common.data.DataHolder;

import app.data.AbstractDataBuffer;

public class SnapshotBuffer extends AbstractDataBuffer<SnapshotMetadata> {
    public SnapshotBuffer(@NonNull DataHolder dataHolder) {
        super(dataHolder);
    }

    @Override
    @NonNull
    public SnapshotMetadata get(int index) {
        // Each call builds a new ref to that row without caching it; an invalid index fails in the
        // ref constructor.
        return new SnapshotMetadataRef(this.dataHolder, index);
    }
}
