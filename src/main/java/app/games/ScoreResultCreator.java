package app.games;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

/**
 * Rebuilds PlayerLevelInfo. Ids 1 (total XP), 2 (last level-up time), 3 (current level) and 4
 * (next level) match PlayerLevelInfo.writeToParcel.
 */
public final class ScoreResultCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        long lastLevelUpTimestamp = 0;
        long currentXpTotal = 0;
        // A level stays null if its field is absent, and the PlayerLevelInfo constructor then
        // throws on its null check.
        PlayerLevel currentLevel = null;
        PlayerLevel nextLevel = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId == 1) {
                currentXpTotal = ParcelReader.readLong(parcel, header);
            } else if (fieldId == 2) {
                lastLevelUpTimestamp = ParcelReader.readLong(parcel, header);
            } else if (fieldId == 3) {
                currentLevel = ParcelReader.createParcelable(parcel, header, PlayerLevel.CREATOR);
            } else if (fieldId != 4) {
                ParcelReader.skipUnknownField(parcel, header);
            } else {
                nextLevel = ParcelReader.createParcelable(parcel, header, PlayerLevel.CREATOR);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new PlayerLevelInfo(currentXpTotal, lastLevelUpTimestamp, currentLevel, nextLevel);
    }

    public final Object[] newArray(int size) {
        return new PlayerLevelInfo[size];
    }
}
