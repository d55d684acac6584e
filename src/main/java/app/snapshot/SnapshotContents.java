package app.snapshot;

import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.drive.a_2;

/**
 * Contents of a snapshot.
 */

public interface SnapshotContents extends Parcelable {
    /**
     * Returns the Drive contents held by this object.
     */
    @NonNull
    a_2 getDriveContents();

    /**
     * Marks these contents as closed.
     */
    void close();

    /**
     * Returns whether these contents are closed.
     */
    boolean isClosed();
}
