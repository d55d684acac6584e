package app.games;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

/**
 * Rebuilds PlayerLevel from a parcel. Field ids 1 (level number), 2 (min XP) and 3 (max XP) must
 * match the writer.
 */
public final class StatsCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        long minXp = 0;
        long maxXp = 0;
        int levelNumber = 0;
        // Missing fields stay 0. Unknown ids are skipped, so extra fields do not break reading.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId == 1) {
                levelNumber = ParcelReader.readInt(parcel, header);
            } else if (fieldId == 2) {
                minXp = ParcelReader.readLong(parcel, header);
            } else if (fieldId != 3) {
                ParcelReader.skipUnknownField(parcel, header);
            } else {
                maxXp = ParcelReader.readLong(parcel, header);
            }
        }
        // Throws if reading did not stop exactly at the object's end offset.
        ParcelReader.ensureAtEnd(parcel, end);
        return new PlayerLevel(levelNumber, minXp, maxXp);
    }

    public final Object[] newArray(int size) {
        return new PlayerLevel[size];
    }
}
