/*
 * Read interface for one player's profile, exposing identity, images, level progress and settings.
 * It is Parcelable and Freezable, so an instance can be written to a Parcel or turned into a
 * stable copy via freeze(). Each image is offered twice, as a deprecated String URL getter and as
 * a Uri getter.
 */
package app.games;

import android.net.Uri;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.Freezable;
import player.AvatarInfo;

import com.google.android.gms.common.annotation.KeepName;

public interface Player2 extends Freezable<Player2>, Parcelable {
    @Nullable
    AvatarInfo getAvatarInfo();

    @Deprecated
    @Nullable
    @KeepName
    String getBannerImageLandscapeUrl();

    @Nullable
    Uri getBannerImageLandscapeUri();

    @Deprecated
    @Nullable
    @KeepName
    String getBannerImagePortraitUrl();

    @Nullable
    Uri getBannerImagePortraitUri();

    @Nullable
    String getNicknameText();

    @Nullable
    Player getPlayerLevelProfile();

    @Deprecated
    long getLastPlayedTime();

    @NonNull
    String getAccountId();

    /**
     * Level progress as a PlayerLevelInfo, which pairs an XP total with the current and next
     * level; it may be null, while getXpTotal returns a primitive long.
     */
    @Nullable
    PlayerLevelInfo getLevelInfo();

    @Deprecated
    @Nullable
    @KeepName
    String getHiResImageUrl();

    @Nullable
    Uri getHiResImageUri();

    @Deprecated
    @Nullable
    @KeepName
    String getIconImageUrl();

    @Nullable
    Uri getIconImageUri();

    @NonNull
    String getDisplayName();

    @NonNull
    String getPlayerId();

    long getRetrievedTimestamp();

    @Nullable
    String getTagline();

    @Nullable
    String getTitle();

    long getXpTotal();

    boolean isMuted();

    boolean isVerified();

    @Deprecated
    int getRank();

    @Nullable
    PlayerSettings getSettings();

    boolean isProfileVisible();
}
