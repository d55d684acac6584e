/*
 * Rebuilds a SnapshotEntity from a safe parcel. It loops over field headers until the end offset,
 * reading field 1 as metadata and field 3 as contents and skipping every other id. Then it checks
 * that the end was reached.
 */
package app.snapshot;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SnapshotEntityCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        SnapshotMetadataEntity metadata = null;
        SnapshotContentsEntity contents = null;

        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // The id is read once so the branches below can test it without decoding the header
            // again.
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                metadata = SafeParcelReader.createParcelable(parcel, header, SnapshotMetadataEntity.CREATOR);
            } else if (fieldId != 3) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                contents = SafeParcelReader.createParcelable(parcel, header, SnapshotContentsEntity.CREATOR);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // A field that was not present stays null and is passed to the constructor as is.
        return new SnapshotEntity(metadata, contents);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SnapshotEntity[size];
    }
}
