/*
 * Serves as CREATOR for PlayerEntityHelper and also holds its writer, so its single field id, 1
 * for the level, is defined in one class.
 */
package app.games;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Writes and reads PlayerEntityHelper: field id 1 is the level.
 */
public final class PlayerParcelHelper implements Parcelable.Creator<PlayerEntityHelper> {
    /**
     * Called from PlayerEntityHelper.writeToParcel. The flags are not used, since only an int is
     * written.
     */
    static void write(PlayerEntityHelper player, Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, player.getLevel());
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    public final PlayerEntityHelper createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Stays 0 when the parcel has no field 1.
        int level = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            if (SafeParcelReader.getFieldId(header) == 1) {
                level = SafeParcelReader.readInt(parcel, header);
            } else {
                // Unknown ids are skipped, so fields added by a newer writer do not break this
                // reader.
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Throws if reading did not stop exactly at the object's end offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new PlayerEntityHelper(level);
    }

    public final PlayerEntityHelper[] newArray(int size) {
        return new PlayerEntityHelper[size];
    }
}
