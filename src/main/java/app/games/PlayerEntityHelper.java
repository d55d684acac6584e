/*
 * Holds only a level number. Equality, hashing and toString all go through static helpers that
 * accept any Player, so a frozen copy and a live PlayerRef at the same level behave alike. Both
 * parcel writing and reading go through PlayerParcelHelper.
 */
package app.games;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * The frozen copy of a PlayerRef. The equality, hash and text helpers serve PlayerRef as well.
 */
public final class PlayerEntityHelper extends AbstractSafeParcelable implements Player {
    @NonNull
    public static final Parcelable.Creator<PlayerEntityHelper> CREATOR = new PlayerParcelHelper();
    private final int level;

    PlayerEntityHelper(int level) {
        this.level = level;
    }

    /**
     * Copies just the level from any Player, such as a PlayerRef being frozen.
     */
    PlayerEntityHelper(@NonNull Player player) {
        this(player.getLevel());
    }

    static boolean isEqual(@NonNull Player player, @Nullable Object obj) {
        // Matches any Player with the same level. For example, two objects both at level 3 are
        // equal whatever their classes.
        return obj instanceof Player && ((Player) obj).getLevel() == player.getLevel();
    }

    /**
     * Hashes only the level, which is the value isEqual compares.
     */
    static int computeHashCode(@NonNull Player player) {
        return Objects.hashCode(player.getLevel());
    }

    static String describe(@NonNull Player player) {
        return Objects.toStringHelper(player).add("Level", player.getLevel()).toString();
    }

    public final int getLevel() {
        return level;
    }

    @NonNull
    public final Player freeze() {
        return this;
    }

    public final boolean equals(@Nullable Object obj) {
        return isEqual(this, obj);
    }

    public final int hashCode() {
        return computeHashCode(this);
    }

    public final String toString() {
        return describe(this);
    }

    public final void writeToParcel(@NonNull Parcel parcel, int flags) {
        PlayerParcelHelper.write(this, parcel, flags);
    }
}
