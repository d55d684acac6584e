/*
 * Rebuilds a SnapshotContentsEntity from a safe parcel by scanning field headers up to the
 * object's end offset. Only field 1 is read, as an a_2 parcelable, and any other field is skipped.
 */
package app.snapshot;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.a_2;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SnapshotContentsEntityCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        a_2 driveContents = null;

        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // Skipping by header length lets parcels with extra field ids still be read.
            if (SafeParcelReader.getFieldId(header) != 1) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                driveContents = SafeParcelReader.createParcelable(parcel, header, a_2.CREATOR);
            }
        }
        // Throws if reading overran the end offset recorded in the header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // If field 1 was absent, the entity is built with null and so reports closed.
        return new SnapshotContentsEntity(driveContents);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SnapshotContentsEntity[size];
    }
}
