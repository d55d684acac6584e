/*
 * View of one DataHolder row as PlayerSettings, reading each value from the column named in the
 * PlayerColumns it was given. freeze() and writeToParcel both copy the row into a
 * PlayerSettingsEntity, and equality, hashing and text are delegated to PlayerSettingsEntity's
 * static helpers.
 */
package app.games;

import android.annotation.SuppressLint;
import android.os.Parcel;

import androidx.annotation.Nullable;

import com.google.android.gms.common.data.DataHolder;

import player.PlayerColumns;

@SuppressLint({"ParcelCreator"})
public final class PlayerSettingsRef extends SafeDataBufferRef implements PlayerSettings {
    private final PlayerColumns columns;

    public final int describeContents() {
        return 0;
    }

    public final PlayerSettings freeze() {
        return new PlayerSettingsEntity(this);
    }

    public final int getProfileVisibility() {
        return getIntOrDefault(this.columns.profileVisibility, -1);
    }

    public final void writeToParcel(Parcel parcel, int flags) {
        // Copies the row into an entity first so the parcel carries values rather than the
        // DataHolder, in the format PlayerSettingsEntityCreator reads back.
        PlayerSettingsEntityCreator.writeEntity(new PlayerSettingsEntity(this), parcel, flags);
    }

    @Nullable
    public final String getAvatarUrl() {
        return getStringOrNull(this.columns.avatarUrl, null);
    }

    @Nullable
    public final String getBannerUrl() {
        return getStringOrNull(this.columns.bannerUrl, null);
    }

    @Nullable
    public final String getNickname() {
        return getStringOrNull(this.columns.nickname, null);
    }

    public final boolean equals(@Nullable Object obj) {
        // Uses the same helper as entities, so a row view and an entity are compared by one shared
        // rule.
        return PlayerSettingsEntity.areEqual(this, obj);
    }

    public final int hashCode() {
        return PlayerSettingsEntity.hashCodeOf(this);
    }

    public final String toString() {
        return PlayerSettingsEntity.toStringOf(this);
    }

    public PlayerSettingsRef(DataHolder dataHolder, int row, PlayerColumns columns) {
        super(dataHolder, row);
        this.columns = columns;
    }
}
