/*
 * Rebuilds a SnapshotMetadataEntity from what its writeToParcel wrote. Fields are read by id, in
 * any order, until the object's end; game and owner are built through the GameEntity and
 * PlayerEntity creators.
 */
package app.snapshot;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import app.games.Game;
import app.games.GameEntity;
import app.games.Player2;
import app.games.PlayerEntity;

public final class SnapshotMetadataEntityCreator implements Parcelable.Creator<SnapshotMetadataEntity> {
    @Override
    public final SnapshotMetadataEntity createFromParcel(Parcel parcel) {
        // The end offset of this object, so the loop stops there even when more data follows in
        // the parcel.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ContentValues values = new ContentValues();
        // These stay null when the parcel has no field 2 or 3, and the entity is then built with
        // nulls.
        Game game = null;
        Player2 owner = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                values = SafeParcelReader.createParcelable(parcel, header, ContentValues.CREATOR);
            } else if (fieldId == 2) {
                game = SafeParcelReader.createParcelable(parcel, header, GameEntity.CREATOR);
            } else if (fieldId == 3) {
                owner = SafeParcelReader.createParcelable(parcel, header, PlayerEntity.CREATOR);
            } else {
                // Skipped by the length in its header, so parcels with extra fields still read.
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Throws when the reads ran past the object's end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new SnapshotMetadataEntity(values, game, owner);
    }

    @Override
    public final SnapshotMetadataEntity[] newArray(int size) {
        return new SnapshotMetadataEntity[size];
    }
}
