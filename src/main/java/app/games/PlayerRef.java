/*
 * Player view over one row of a DataHolder, reading the columns named in PlayerColumns. Freezing,
 * equality, hashing and text output go through PlayerEntityHelper, and parcel writing first builds
 * a PlayerEntityHelper from this row.
 */
package app.games;

import android.annotation.SuppressLint;
import android.os.Parcel;

import androidx.annotation.Nullable;

import com.google.android.gms.common.data.DataHolder;

import player.PlayerColumns;

@SuppressLint("ParcelCreator")
public final class PlayerRef extends SafeDataBufferRef implements Player {
    private final PlayerColumns playerData;

    public PlayerRef(DataHolder dataHolder, int row, PlayerColumns playerData) {
        super(dataHolder, row);
        this.playerData = playerData;
    }

    public final boolean hasValue() {
        // True only if the level column exists and holds a non-null value in this row.
        return hasColumn(playerData.level) && !isNull(playerData.level);
    }

    @Override
    public final int describeContents() {
        // Zero means the parcelled form holds no file descriptors.
        return 0;
    }

    @Override
    public final boolean equals(@Nullable Object other) {
        return PlayerEntityHelper.isEqual(this, other);
    }

    @Override
    public final Player freeze() {
        return new PlayerEntityHelper(this);
    }

    @Override
    public final int getLevel() {
        // A missing or null level column yields 0, so hasValue is needed to tell an absent level
        // from a real 0.
        return getIntOrDefault(playerData.level, 0);
    }

    @Override
    public final int hashCode() {
        return PlayerEntityHelper.computeHashCode(this);
    }

    @Override
    public final String toString() {
        return PlayerEntityHelper.describe(this);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        PlayerParcelHelper.write(new PlayerEntityHelper(this), parcel, flags);
    }
}
