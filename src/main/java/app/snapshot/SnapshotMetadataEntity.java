/*
 * Holds a snapshot's metadata as a copy: the scalar fields sit in the ContentValues that RowEntity
 * keeps, next to a game and an owner. The copy constructor pulls every value out of any
 * SnapshotMetadata, such as the row-backed SnapshotMetadataRef, and calls freeze() on its game and
 * owner. Getters read back by the same column keys the copy wrote. writeToParcel stores the three
 * parts for SnapshotMetadataEntityCreator, which rebuilds the object through the package-private
 * constructor.
 */
package app.snapshot;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import app.games.Game;
import app.games.Player2;
import app.games.RowEntity;

/**
 * Frozen snapshot metadata: its values (parcel id 1), game (2) and owner (3), as
 * SnapshotMetadataEntityCreator reads them.
 */
public final class SnapshotMetadataEntity extends RowEntity implements SnapshotMetadata {
    @NonNull
    public static final Parcelable.Creator<SnapshotMetadataEntity> CREATOR = new SnapshotMetadataEntityCreator();
    private final Game game;
    private final Player2 owner;

    /**
     * Used by the copy constructor and by SnapshotMetadataEntityCreator; the parts are stored as
     * given, so game or owner is null when a parcel lacked field 2 or 3.
     */
    SnapshotMetadataEntity(ContentValues values, Game game, Player2 owner) {
        super(values);
        this.game = game;
        this.owner = owner;
    }

    public SnapshotMetadataEntity(@NonNull SnapshotMetadata metadata) {
        // Starts from empty ContentValues and fills them below; each key must match the one its
        // getter reads.
        this(new ContentValues(), metadata.getGame().freeze(), metadata.getOwner().freeze());
        values.put("external_snapshot_id", metadata.getSnapshotId());
        values.put("title", metadata.getTitle());
        values.put("description", metadata.getDescription());
        values.put("last_modified_timestamp", metadata.getLastModifiedTimestamp());
        values.put("duration", metadata.getPlayedTime());
        values.put("progress_value", metadata.getProgressValue());
        values.put("cover_icon_image_url", metadata.getCoverImageUrl());
        values.put("cover_icon_image_aspect_ratio", metadata.getCoverImageAspectRatio());
        values.put("device_name", metadata.getDeviceName());
        values.put("unique_name", metadata.getUniqueName());
        // Stored as a Boolean; SnapshotMetadataRef derives it from pending_change_count > 0, so
        // the count itself is not kept.
        values.put("change_pending", metadata.hasChangePending());
    }

    @NonNull
    public Game getGame() {
        return game;
    }

    @NonNull
    public Player2 getOwner() {
        return owner;
    }

    @NonNull
    public String getSnapshotId() {
        return text("external_snapshot_id");
    }

    @NonNull
    public String getTitle() {
        return text("title");
    }

    @NonNull
    public String getDescription() {
        return text("description");
    }

    public long getLastModifiedTimestamp() {
        return number("last_modified_timestamp");
    }

    public long getPlayedTime() {
        return number("duration");
    }

    public long getProgressValue() {
        return number("progress_value");
    }

    @Nullable
    public Uri getCoverImageUri() {
        return uri("cover_icon_image_url");
    }

    @Nullable
    public String getCoverImageUrl() {
        return text("cover_icon_image_url");
    }

    public float getCoverImageAspectRatio() {
        // getAsFloat returns a Float, and unboxing it throws NullPointerException when the key is
        // missing or can't be converted.
        return values.getAsFloat("cover_icon_image_aspect_ratio");
    }

    @Nullable
    public String getDeviceName() {
        return text("device_name");
    }

    @NonNull
    public String getUniqueName() {
        return text("unique_name");
    }

    public boolean hasChangePending() {
        // Same unboxing as above: a missing key gives null from getAsBoolean and the conversion to
        // boolean throws.
        return values.getAsBoolean("change_pending");
    }

    @NonNull
    public SnapshotMetadata freeze() {
        return this;
    }

    public boolean equals(@Nullable Object obj) {
        // && short-circuits, so the casts run only after sameValues(obj) has returned true.
        return sameValues(obj) && game.equals(((SnapshotMetadataEntity) obj).game)
                && owner.equals(((SnapshotMetadataEntity) obj).owner);
    }

    public int hashCode() {
        // Hashes the same three parts that equals compares, so equal entities hash alike.
        return Objects.hashCode(values, game, owner);
    }

    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // beginObjectHeader reserves a size slot that finishObjectHeader fills, which lets the
        // reader find this object's end and skip field ids it doesn't know.
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeParcelable(dest, 1, values, flags, false);
        SafeParcelWriter.writeParcelable(dest, 2, game, flags, false);
        SafeParcelWriter.writeParcelable(dest, 3, owner, flags, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
