/*
 * Each getter reads its column from the held DataHolder row at call time; nothing is cached.
 * Column names match the keys SnapshotMetadataEntity uses, except the pending change, which this
 * row holds as a count. freeze and writeToParcel both make a fresh entity copy on every call.
 */
package app.snapshot;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.data.DataHolder;

import app.data.DataBufferRef;
import app.games.Game;
import app.games.GameEntity;
import app.games.Player2;
import app.games.PlayerEntity;

/**
 * Snapshot metadata over one DataHolder row; the owner's columns carry the "owner_" prefix. Freezing
 * and parceling go through a SnapshotMetadataEntity copy.
 */
@SuppressLint("ParcelCreator")
public final class SnapshotMetadataRef extends DataBufferRef implements SnapshotMetadata {
    public SnapshotMetadataRef(@NonNull DataHolder dataHolder, int row) {
        super(dataHolder, row);
    }

    @NonNull
    public Game getGame() {
        // A new GameEntity over the same holder and row is built on every call.
        return new GameEntity(dataHolder, rowIndex);
    }

    @NonNull
    public Player2 getOwner() {
        return new PlayerEntity(dataHolder, rowIndex, "owner_");
    }

    @NonNull
    public String getSnapshotId() {
        return getString("external_snapshot_id");
    }

    @NonNull
    public String getTitle() {
        return getString("title");
    }

    @NonNull
    public String getDescription() {
        return getString("description");
    }

    public long getLastModifiedTimestamp() {
        return getLong("last_modified_timestamp");
    }

    public long getPlayedTime() {
        return getLong("duration");
    }

    public long getProgressValue() {
        return getLong("progress_value");
    }

    @Nullable
    public Uri getCoverImageUri() {
        return getUri("cover_icon_image_url");
    }

    @Nullable
    public String getCoverImageUrl() {
        return getString("cover_icon_image_url");
    }

    public float getCoverImageAspectRatio() {
        return getFloat("cover_icon_image_aspect_ratio");
    }

    @Nullable
    public String getDeviceName() {
        return getString("device_name");
    }

    @NonNull
    public String getUniqueName() {
        return getString("unique_name");
    }

    public boolean hasChangePending() {
        // Any positive count means pending; 0 gives false. E.g. a count of 2 gives true.
        return getInteger("pending_change_count") > 0;
    }

    @NonNull
    public SnapshotMetadata freeze() {
        // Copies every field now, so the result holds its own values instead of reading the
        // holder.
        return new SnapshotMetadataEntity(this);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Parcels a fresh copy, so the reading side gets a SnapshotMetadataEntity through that
        // class's CREATOR.
        new SnapshotMetadataEntity(this).writeToParcel(dest, flags);
    }
}
