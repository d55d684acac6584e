package app.games;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;
import safeparcel.ParcelWriter;

/**
 * Despite its name, this class reads and writes PlayerSettingsEntity.
 */
public final class PlayerEntityCreator implements Parcelable.Creator {
    /**
     * Field ids 1 to 4 here must stay in step with createFromParcel. Strings are written with
     * false, so a null value is left out and the reader keeps its null default.
     */
    static void writeEntity(PlayerSettingsEntity settings, Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, settings.getProfileVisibility());
        ParcelWriter.writeString(parcel, 2, settings.getAvatarUrl(), false);
        ParcelWriter.writeString(parcel, 3, settings.getNickname(), false);
        ParcelWriter.writeString(parcel, 4, settings.getBannerUrl(), false);
        ParcelWriter.finishObjectHeader(parcel, start);
    }

    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        String avatarUrl = null;
        String nickname = null;
        String bannerUrl = null;
        // A missing visibility field reads back as 0, while PlayerSettingsRef passes -1 as its
        // default.
        int profileVisibility = 0;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId == 1) {
                profileVisibility = ParcelReader.readInt(parcel, header);
            } else if (fieldId == 2) {
                avatarUrl = ParcelReader.createString(parcel, header);
            } else if (fieldId == 3) {
                nickname = ParcelReader.createString(parcel, header);
            } else if (fieldId != 4) {
                ParcelReader.skipUnknownField(parcel, header);
            } else {
                bannerUrl = ParcelReader.createString(parcel, header);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new PlayerSettingsEntity(profileVisibility, avatarUrl, nickname, bannerUrl);
    }

    public final Object[] newArray(int size) {
        return new PlayerSettingsEntity[size];
    }
}
