/*
 * Reads a PlayerLevelInfo back from a safe-parcel, collecting ids 1 to 4 in any order and skipping
 * unknown ids, then hands them to the checking constructor.
 */
package app.games;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class PlayerLevelInfoCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        long lastLevelUpTimestamp = 0;
        // An absent id 1 leaves the total at 0, which the constructor accepts; only a read value
        // of -1 makes it throw.
        long currentXpTotal = 0;
        // Levels start null; if the parcel lacks id 3 or 4, the constructor's null check throws
        // instead of returning a partial object.
        PlayerLevel currentLevel = null;
        PlayerLevel nextLevel = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                currentXpTotal = SafeParcelReader.readLong(parcel, header);
            } else if (fieldId == 2) {
                lastLevelUpTimestamp = SafeParcelReader.readLong(parcel, header);
            } else if (fieldId == 3) {
                currentLevel = SafeParcelReader.createParcelable(parcel, header, PlayerLevel.CREATOR);
            } else if (fieldId != 4) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                nextLevel = SafeParcelReader.createParcelable(parcel, header, PlayerLevel.CREATOR);
            }
        }
        // Throws SafeParcelReader.ParseException when the read position is not exactly at the
        // object's recorded end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new PlayerLevelInfo(currentXpTotal, lastLevelUpTimestamp, currentLevel, nextLevel);
    }

    public final Object[] newArray(int size) {
        return new PlayerLevelInfo[size];
    }
}
