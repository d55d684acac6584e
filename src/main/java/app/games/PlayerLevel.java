/*
 * Immutable value holding a level's number and its XP bounds. It is compared field by field and
 * written as three tagged fields.
 */
package app.games;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * One level: its number and the XP range it covers. Parcel ids 1 to 3 are read back by PlayerLevelCreator.
 */
public final class PlayerLevel extends AbstractSafeParcelable {
    @NonNull
    public static final Parcelable.Creator<PlayerLevel> CREATOR = new PlayerLevelCreator();
    private final int levelNumber;
    private final long minXp;
    private final long maxXp;

    /**
     * Stores the values as given, without checking that minXp is at most maxXp.
     */
    public PlayerLevel(int levelNumber, long minXp, long maxXp) {
        this.levelNumber = levelNumber;
        this.minXp = minXp;
        this.maxXp = maxXp;
    }

    public final boolean equals(@Nullable Object obj) {
        if (!(obj instanceof PlayerLevel)) {
            return false;
        }
        PlayerLevel other = (PlayerLevel) obj;
        // All three fields must match. For example, level 5 spanning 100–200 differs from level 5
        // spanning 100–250.
        return other.levelNumber == levelNumber && other.minXp == minXp && other.maxXp == maxXp;
    }

    public final int hashCode() {
        // Hashes the same three fields that equals compares.
        return Objects.hashCode(levelNumber, minXp, maxXp);
    }

    public final void writeToParcel(@NonNull Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Id 1 is written as an int and ids 2 and 3 as longs. These types must match the readInt
        // and readLong calls in PlayerLevelCreator.
        SafeParcelWriter.writeInt(parcel, 1, levelNumber);
        SafeParcelWriter.writeLong(parcel, 2, minXp);
        SafeParcelWriter.writeLong(parcel, 3, maxXp);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
