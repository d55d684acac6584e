package app.snapshot;

import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.data.Freezable;

/**
 * A snapshot, made up of its {@link SnapshotMetadata} and its {@link SnapshotContents}.
 */
public interface Snapshot extends Freezable<Snapshot>, Parcelable {
    /**
     * Returns the metadata for the Snapshot.
     */
    @NonNull
    SnapshotMetadata getMetadata();

    /**
     * Returns the contents of the Snapshot.
     */
    @NonNull
    SnapshotContents getContents();
}
