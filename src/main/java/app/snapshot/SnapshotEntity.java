/*
 * Immutable pairing of snapshot metadata and contents that can be sent in a parcel. Equality,
 * hashing, toString and writing all read contents through getContents, so closed contents count as
 * absent everywhere. Fields 1 and 3 must match the ids read by SnapshotEntityCreator.
 */
package app.snapshot;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.apps.common.proguard.UsedByReflection;
import com.google.android.gms.common.internal.Objects;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Data object representing a snapshot.
 */
@UsedByReflection("GamesGmsClientImpl.java")
public final class SnapshotEntity extends AbstractSafeParcelable implements Snapshot {
    @NonNull
    public static final Parcelable.Creator<SnapshotEntity> CREATOR = new SnapshotEntityCreator();
    private final SnapshotMetadataEntity metadata;
    private final SnapshotContentsEntity contents;

    public SnapshotEntity(@NonNull SnapshotMetadata metadata, @NonNull SnapshotContentsEntity contents) {
        // The given metadata is always wrapped in a new SnapshotMetadataEntity, so getMetadata
        // returns that wrapper and not the caller's object.
        this.metadata = new SnapshotMetadataEntity(metadata);
        this.contents = contents;
    }

    @Override
    @NonNull
    public SnapshotMetadata getMetadata() {
        return metadata;
    }

    @Override
    @Nullable
    public SnapshotContents getContents() {
        // Once the shared contents object is closed, callers see null, which is why this override
        // is marked Nullable.
        if (contents.isClosed()) {
            return null;
        }
        return contents;
    }

    @Override
    @NonNull
    public Snapshot freeze() {
        // Both fields are final, so the object itself serves as its frozen form.
        return this;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Accepts any Snapshot implementation, not only SnapshotEntity; the type test also rejects
        // null.
        if (!(obj instanceof Snapshot)) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        Snapshot other = (Snapshot) obj;
        // Compares through the getters, so two snapshots whose contents are both closed compare as
        // equal if their metadata matches.
        return Objects.equal(other.getMetadata(), this.getMetadata()) && Objects.equal(other.getContents(), this.getContents());
    }

    @Override
    public int hashCode() {
        // Uses the same getter values as equals, which keeps equal snapshots at equal hash codes.
        return Objects.hashCode(this.getMetadata(), this.getContents());
    }

    @Override
    @NonNull
    public String toString() {
        // Prints only whether contents are present, not the contents themselves.
        return Objects.toStringHelper(this).add("Metadata", this.getMetadata()).add("HasContents", Boolean.valueOf(this.getContents() != null)).toString();
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        int os = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeParcelable(dest, 1, this.getMetadata(), flags, false);
        // Id 2 is not used. With closed contents this writes nothing for field 3, because
        // writeNull is false.
        SafeParcelWriter.writeParcelable(dest, 3, this.getContents(), flags, false);
        SafeParcelWriter.finishObjectHeader(dest, os);
    }
}
