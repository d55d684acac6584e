/*
 * Describes a change to snapshot metadata, with a Builder that collects values into a
 * SnapshotMetadataChangeEntity.
 */
package app.snapshot;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.data.BitmapTeleporter;

public interface SnapshotMetadataChange {
    @Nullable
    BitmapTeleporter getCoverImage();

    /**
     * Boxed Long fields let null mean not set, as distinct from a real value.
     */
    final class Builder {
        private String description;
        private Long lastModifiedTimestamp;
        private BitmapTeleporter coverImage;
        private Uri coverImageUri;
        private Long progressValue;

        @NonNull
        public SnapshotMetadataChange build() {
            // The entity constructor throws if both coverImage and coverImageUri are set.
            return new SnapshotMetadataChangeEntity(this.description, this.lastModifiedTimestamp, this.coverImage, this.coverImageUri, this.progressValue);
        }

        @NonNull
        public Builder fromMetadata(@NonNull SnapshotMetadata snapshotMetadata) {
            this.description = snapshotMetadata.getDescription();
            this.lastModifiedTimestamp = snapshotMetadata.getLastModifiedTimestamp();
            this.progressValue = snapshotMetadata.getProgressValue();

            // -1 marks an unset timestamp
            if (this.lastModifiedTimestamp == -1L) {
                this.lastModifiedTimestamp = null;
            }
            Uri coverImageUri = snapshotMetadata.getCoverImageUri();
            this.coverImageUri = coverImageUri;

            // Clearing the bitmap when a URI is present keeps build from failing its check that at
            // most one of the two is set.
            if (coverImageUri != null) {
                this.coverImage = null;
            }
            return this;
        }

    }
}
