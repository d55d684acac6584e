/*
 * Immutable snapshot of player settings: an int visibility and three optional strings. The static
 * areEqual, hashCodeOf and toStringOf work on the PlayerSettings interface. A frozen entity and a
 * live ref holding the same four values are therefore equal and hash the same. Parcel writing is
 * handed to PlayerSettingsEntityCreator, which keeps the field ids next to its reader.
 */
package app.games;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * Frozen player settings. The equality, hash and text helpers serve PlayerSettingsRef as well.
 */
public final class PlayerSettingsEntity extends AbstractSafeParcelable implements PlayerSettings {
    @NonNull
    public static final Parcelable.Creator<PlayerSettingsEntity> CREATOR = new PlayerSettingsEntityCreator();
    private final int profileVisibility;
    @Nullable
    private final String avatarUrl;
    @Nullable
    private final String nickname;
    @Nullable
    private final String bannerUrl;

    PlayerSettingsEntity(int profileVisibility, @Nullable String avatarUrl, @Nullable String nickname, @Nullable String bannerUrl) {
        this.profileVisibility = profileVisibility;
        this.avatarUrl = avatarUrl;
        this.nickname = nickname;
        this.bannerUrl = bannerUrl;
    }

    /**
     * Copies all four values from any PlayerSettings, as when a PlayerSettingsRef is frozen.
     */
    PlayerSettingsEntity(@NonNull PlayerSettings settings) {
        this(settings.getProfileVisibility(), settings.getAvatarUrl(), settings.getNickname(), settings.getBannerUrl());
    }

    static boolean areEqual(@NonNull PlayerSettings settings, @Nullable Object obj) {
        if (!(obj instanceof PlayerSettings)) {
            return false;
        }
        PlayerSettings other = (PlayerSettings) obj;
        // Objects.equal counts two nulls as equal, so two settings that both lack an avatar,
        // nickname or banner still match on those fields.
        return other.getProfileVisibility() == settings.getProfileVisibility()
                && Objects.equal(other.getAvatarUrl(), settings.getAvatarUrl())
                && Objects.equal(other.getNickname(), settings.getNickname())
                && Objects.equal(other.getBannerUrl(), settings.getBannerUrl());
    }

    static int hashCodeOf(@NonNull PlayerSettings settings) {
        // Hashes the same four values that areEqual compares, which keeps the hash consistent with
        // equality across entity and ref.
        return Objects.hashCode(settings.getProfileVisibility(), settings.getAvatarUrl(), settings.getNickname(), settings.getBannerUrl());
    }

    /**
     * The labels are fixed text, so any PlayerSettings prints in the same layout.
     */
    static String toStringOf(@NonNull PlayerSettings settings) {
        return Objects.toStringHelper(settings).add("ProfileVisibility", settings.getProfileVisibility())
                .add("AvatarUrl", settings.getAvatarUrl()).add("Nickname", settings.getNickname())
                .add("BannerUrl", settings.getBannerUrl()).toString();
    }

    public final int getProfileVisibility() {
        return profileVisibility;
    }

    @Nullable
    public final String getAvatarUrl() {
        return avatarUrl;
    }

    @Nullable
    public final String getNickname() {
        return nickname;
    }

    @Nullable
    public final String getBannerUrl() {
        return bannerUrl;
    }

    /**
     * Already immutable, so freezing returns this same object.
     */
    @NonNull
    public final PlayerSettings freeze() {
        return this;
    }

    public final boolean equals(@Nullable Object obj) {
        return areEqual(this, obj);
    }

    public final int hashCode() {
        return hashCodeOf(this);
    }

    public final String toString() {
        return toStringOf(this);
    }

    public final void writeToParcel(@NonNull Parcel parcel, int flags) {
        // Delegated so that the writer's ids sit beside the reader's in
        // PlayerSettingsEntityCreator.
        PlayerSettingsEntityCreator.writeEntity(this, parcel, flags);
    }
}
