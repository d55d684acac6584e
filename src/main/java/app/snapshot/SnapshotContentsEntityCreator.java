package app.snapshot;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.a_2;

import app.parcel.ParcelReader;

public final class SnapshotContentsEntityCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Reads until the end offset of this object's header.
        int end = ParcelReader.validateObjectHeader(parcel);
        a_2 driveContents = null;

        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            // Ids other than 1 are skipped, so unexpected fields are tolerated.
            if (ParcelReader.getFieldId(header) != 1) {
                ParcelReader.skipUnknownField(parcel, header);
            } else {
                driveContents = ParcelReader.createParcelable(parcel, header, a_2.CREATOR);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        // If field 1 never appeared, the entity is built with null contents.
        return new SnapshotContentsEntity(driveContents);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SnapshotContentsEntity[size];
    }
}
