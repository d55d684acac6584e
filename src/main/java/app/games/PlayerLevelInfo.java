/*
 * Immutable XP progress value that writes itself to a safe-parcel and is rebuilt by
 * PlayerLevelInfoCreator through the same constructor, so its checks run both on direct creation
 * and on unparcelling. Equality and hashing both use all four fields.
 */
package app.games;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * XP progress: total XP, last level-up time, and the current and next levels. Parcel ids 1 to 4
 * are read back by PlayerLevelInfoCreator.
 */
public final class PlayerLevelInfo extends AbstractSafeParcelable {
    @NonNull
    public static final Parcelable.Creator<PlayerLevelInfo> CREATOR = new PlayerLevelInfoCreator();
    private final long currentXpTotal;
    private final long lastLevelUpTimestamp;
    private final PlayerLevel currentLevel;
    private final PlayerLevel nextLevel;

    public PlayerLevelInfo(long currentXpTotal, long lastLevelUpTimestamp, @NonNull PlayerLevel currentLevel, @NonNull PlayerLevel nextLevel) {
        // An XP total of -1 is rejected with IllegalStateException; every other value, including 0
        // and other negatives, is accepted.
        Preconditions.checkState(currentXpTotal != -1);
        // Both levels must be non-null, which also keeps writeToParcel from ever being handed a
        // null level.
        Preconditions.checkNotNull(currentLevel);
        Preconditions.checkNotNull(nextLevel);
        this.currentXpTotal = currentXpTotal;
        this.lastLevelUpTimestamp = lastLevelUpTimestamp;
        this.currentLevel = currentLevel;
        this.nextLevel = nextLevel;
    }

    public final boolean equals(@Nullable Object obj) {
        // The instanceof test comes first, so a null argument returns false.
        if (!(obj instanceof PlayerLevelInfo)) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        PlayerLevelInfo playerLevelInfo = (PlayerLevelInfo) obj;
        // Objects.equal boxes the two longs and compares them with equals, so two instances with
        // the same XP total, the same timestamp and equal levels are equal.
        return Objects.equal(this.currentXpTotal, playerLevelInfo.currentXpTotal) && Objects.equal(this.lastLevelUpTimestamp, playerLevelInfo.lastLevelUpTimestamp) && Objects.equal(this.currentLevel, playerLevelInfo.currentLevel) && Objects.equal(this.nextLevel, playerLevelInfo.nextLevel);
    }

    @NonNull
    public final PlayerLevel getCurrentLevel() {
        return this.currentLevel;
    }

    public final int hashCode() {
        // Hashes the same four fields that equals compares, so equal objects get equal hash codes.
        return Objects.hashCode(this.currentXpTotal, this.lastLevelUpTimestamp, this.currentLevel, this.nextLevel);
    }

    public final long getCurrentXpTotal() {
        return this.currentXpTotal;
    }

    public final long getLastLevelUpTimestamp() {
        return this.lastLevelUpTimestamp;
    }

    @NonNull
    public final PlayerLevel getNextLevel() {
        return this.nextLevel;
    }

    /**
     * Ids here must match PlayerLevelInfoCreator. A changed id is skipped on read, and a level left
     * missing then fails the constructor's null check.
     */
    public final void writeToParcel(@NonNull Parcel parcel, int flags) {
        // beginObjectHeader returns the start position that finishObjectHeader needs to write the
        // object's length back, so these two calls must bracket all field writes.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeLong(parcel, 1, getCurrentXpTotal());
        SafeParcelWriter.writeLong(parcel, 2, getLastLevelUpTimestamp());
        // The final false means a null level would be skipped rather than written, which the
        // constructor checks rule out.
        SafeParcelWriter.writeParcelable(parcel, 3, getCurrentLevel(), flags, false);
        SafeParcelWriter.writeParcelable(parcel, 4, getNextLevel(), flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
