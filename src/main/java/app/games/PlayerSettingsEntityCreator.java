/*
 * Holds both directions of the PlayerSettingsEntity safe-parcel format: the static writeEntity
 * emits ids 1 to 4 and createFromParcel reads the same ids back, so any id change must be made in
 * both places. PlayerSettingsRef also writes through writeEntity.
 */
package app.games;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Reads and writes PlayerSettingsEntity.
 */
public final class PlayerSettingsEntityCreator implements Parcelable.Creator {
    /**
     * Writes visibility as id 1, then avatar, nickname and banner as ids 2, 3 and 4.
     */
    static void writeEntity(PlayerSettingsEntity settings, Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, settings.getProfileVisibility());
        // With false, a null string is left out of the parcel, and the reader then keeps its null
        // default for that id.
        SafeParcelWriter.writeString(parcel, 2, settings.getAvatarUrl(), false);
        SafeParcelWriter.writeString(parcel, 3, settings.getNickname(), false);
        SafeParcelWriter.writeString(parcel, 4, settings.getBannerUrl(), false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String avatarUrl = null;
        String nickname = null;
        String bannerUrl = null;
        // Visibility defaults to 0 if id 1 is absent, whereas PlayerSettingsRef passes -1 as its
        // fallback.
        int profileVisibility = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                profileVisibility = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId == 2) {
                avatarUrl = SafeParcelReader.createString(parcel, header);
            } else if (fieldId == 3) {
                nickname = SafeParcelReader.createString(parcel, header);
            } else if (fieldId != 4) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                bannerUrl = SafeParcelReader.createString(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Constructor order is visibility, avatar, nickname, banner, matching ids 1 to 4.
        return new PlayerSettingsEntity(profileVisibility, avatarUrl, nickname, bannerUrl);
    }

    public final Object[] newArray(int size) {
        return new PlayerSettingsEntity[size];
    }
}
