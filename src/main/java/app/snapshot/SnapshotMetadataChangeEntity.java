/*
 * Parcelable record of a requested metadata change, with every field optional. The constructor
 * rejects a cover image combined with a cover URI. writeToParcel writes fields 1, 2, 4, 5 and 6
 * with writeNull false, so null values are left out of the parcel entirely.
 */
package app.snapshot;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.apps.common.proguard.UsedByReflection;
import com.google.android.gms.common.data.BitmapTeleporter;
import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Data object representing a change to the metadata for a snapshot.
 */
@UsedByReflection("GamesGmsClientImpl.java")
public final class SnapshotMetadataChangeEntity extends AbstractSafeParcelable implements SnapshotMetadataChange {

    @NonNull
    public static final Parcelable.Creator<SnapshotMetadataChangeEntity> CREATOR = new SnapshotMetadataChangeEntityCreator();
    /**
     * The constructor takes this as a plain String, but the no-arg constructor can still pass
     * null.
     */
    private final String description;
    private final Long lastModifiedTimestamp;
    /**
     * Not final, unlike the other fields, though nothing shown reassigns it.
     */
    private BitmapTeleporter coverImage;
    private final Uri coverImageUri;
    private final Long progressValue;

    @SuppressWarnings("unused")
    SnapshotMetadataChangeEntity() {
        this(null, null, null, null, null);
    }

    @Override
    @Nullable
    public final BitmapTeleporter getCoverImage() {
        return coverImage;
    }

    SnapshotMetadataChangeEntity(
            String description,
            @Nullable Long lastModifiedTimestamp,
            @Nullable BitmapTeleporter coverImage,
            @Nullable Uri coverImageUri,
            @Nullable Long progressValue) {
        this.description = description;
        this.lastModifiedTimestamp = lastModifiedTimestamp;
        this.coverImage = coverImage;
        this.coverImageUri = coverImageUri;
        this.progressValue = progressValue;
        // Runs after the assignments. For example, passing a teleporter with a non-null URI throws
        // IllegalStateException with this message.
        Preconditions.checkState(coverImage == null || coverImageUri == null, "Cannot set both a URI and an image");
    }

    @Override
    public final void writeToParcel(@NonNull Parcel dest, int flags) {
        int os = SafeParcelWriter.beginObjectHeader(dest);
        // Field ids are the wire contract for this object; a reader must use the same ids, and id
        // 3 is not written here.
        SafeParcelWriter.writeString(dest, 1, this.description, false);
        SafeParcelWriter.writeLongObject(dest, 2, this.lastModifiedTimestamp, false);
        SafeParcelWriter.writeParcelable(dest, 4, this.coverImageUri, flags, false);
        // The URI is written before the bitmap even though its id is lower; readers match fields
        // by id, not by order.
        SafeParcelWriter.writeParcelable(dest, 5, this.coverImage, flags, false);
        SafeParcelWriter.writeLongObject(dest, 6, this.progressValue, false);
        SafeParcelWriter.finishObjectHeader(dest, os);
    }
}
