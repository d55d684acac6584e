/*
 * Read interface for a player's settings: avatar and banner URLs, nickname and an int profile
 * visibility, with every String nullable.
 */
package app.games;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import app.data.Freezable;

public interface PlayerSettings extends Freezable<PlayerSettings>, Parcelable {
    @Nullable
    String getAvatarUrl();

    @Nullable
    String getBannerUrl();

    @Nullable
    String getNickname();

    int getProfileVisibility();
}
