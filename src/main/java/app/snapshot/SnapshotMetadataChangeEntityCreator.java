/*
 * Rebuilds a SnapshotMetadataChangeEntity by walking tagged fields up to the object's end offset.
 * Each field absent from the parcel stays null, so the change carries null for any description,
 * timestamp, cover image, URI or progress it did not set. Id 3 has no case, so like any other
 * unknown id it is skipped.
 */
package app.snapshot;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.data.BitmapTeleporter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads the ids SnapshotMetadataChangeEntity.writeToParcel writes: 1 description, 2 last modified
 * time, 4 cover image URI, 5 cover image, 6 progress value.
 */
public final class SnapshotMetadataChangeEntityCreator implements Parcelable.Creator<SnapshotMetadataChangeEntity> {
    @Override
    public final SnapshotMetadataChangeEntity createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String description = null;
        // Boxed, so an absent timestamp reads as null rather than 0.
        Long lastModifiedTimestamp = null;
        Uri coverImageUri = null;
        BitmapTeleporter coverImage = null;
        Long progressValue = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    description = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    lastModifiedTimestamp = SafeParcelReader.readLongObject(parcel, header);
                    break;
                case 4:
                    // The URI is stored as a nested parcelable and rebuilt through Uri.CREATOR.
                    coverImageUri = SafeParcelReader.createParcelable(parcel, header, Uri.CREATOR);
                    break;
                case 5:
                    coverImage = SafeParcelReader.createParcelable(parcel, header, BitmapTeleporter.CREATOR);
                    break;
                case 6:
                    // Read as a boxed Long, like the timestamp, so an absent progress value stays
                    // null.
                    progressValue = SafeParcelReader.readLongObject(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The constructor takes the cover image before the URI, the reverse of the id order 4 then
        // 5.
        return new SnapshotMetadataChangeEntity(description, lastModifiedTimestamp, coverImage, coverImageUri, progressValue);
    }

    @Override
    public final SnapshotMetadataChangeEntity[] newArray(int size) {
        return new SnapshotMetadataChangeEntity[size];
    }
}
