package app.snapshot;

import android.net.Uri;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.annotation.KeepName;

import app.data.Freezable;
import app.games.Game;
import app.games.Player2;

/**
 * Metadata of a snapshot.
 */

public interface SnapshotMetadata extends Freezable<SnapshotMetadata>, Parcelable {
    /**
     * Get the Game associated with the Snapshot.
     */
    @NonNull
    Game getGame();

    /**
     * Get the Player which owns this Snapshot.
     */
    @NonNull
    Player2 getOwner();

    /**
     * Get the snapshot ID for the Snapshot.
     */
    @NonNull
    String getSnapshotId();

    /**
     * Get the title for the Snapshot.
     */
    @NonNull
    String getTitle();

    /**
     * Get the description for the Snapshot.
     */
    @NonNull
    String getDescription();

    /**
     * Get the last modified timestamp for this Snapshot.
     */
    long getLastModifiedTimestamp();

    /**
     * Gets the played time recorded in this Snapshot.
     */
    long getPlayedTime();

    /**
     * Gets the progress value for this snapshot.
     */
    long getProgressValue();

    /**
     * Gets the URI for the cover image associated with this Snapshot.
     */
    @Nullable
    Uri getCoverImageUri();

    /**
     * Gets the URL for the cover image associated with this Snapshot.
     */
    @Deprecated
    @Nullable
    @KeepName
    String getCoverImageUrl();

    /**
     * Gets the aspect ratio for the cover image associated with this Snapshot.
     */
    float getCoverImageAspectRatio();

    /**
     * Gets the name of the device that created this Snapshot.
     */
    @Nullable
    String getDeviceName();

    /**
     * Returns the unique name of this Snapshot.
     */
    @NonNull
    String getUniqueName();

    /**
     * Checks whether or not there are changes pending to this Snapshot.
     */
    boolean hasChangePending();
}
