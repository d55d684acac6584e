/*
 * Rebuilds a PlayerLevel from a safe-parcel: it reads field headers until the object's end, keeps
 * ids 1 to 3 and skips any other id.
 */
package app.games;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class PlayerLevelCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        long minXp = 0;
        long maxXp = 0;
        int levelNumber = 0;
        // Fields may arrive in any order; a field absent from the parcel keeps its zero default,
        // and a repeated id overwrites the earlier value.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                levelNumber = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId == 2) {
                minXp = SafeParcelReader.readLong(parcel, header);
            } else if (fieldId != 3) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                maxXp = SafeParcelReader.readLong(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments are level number, min XP and max XP, taken from ids 1, 2 and 3 in turn.
        return new PlayerLevel(levelNumber, minXp, maxXp);
    }

    public final Object[] newArray(int size) {
        return new PlayerLevel[size];
    }
}
