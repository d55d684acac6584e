/*
 * Read-only description of one game: identifiers, title, description, developer, theme colour,
 * categories, image locations, achievement count and a set of capability and state flags.
 */
package app.games;

import android.net.Uri;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepName;

import app.data.Freezable;

/**
 * Like Player, a Game is Parcelable and extends Freezable.
 */
public interface Game extends Freezable<Game>, Parcelable {
    @NonNull
    String getApplicationId();

    @NonNull
    String getThemeColor();

    boolean isDataEnabled();

    int getAchievementTotalCount();

    @NonNull
    String getPlayStyle();

    boolean isFeatured();

    @NonNull
    String getDescription();

    @Deprecated
    @NonNull
    @KeepName
    String getFeaturedImageUrl();

    @Deprecated
    @NonNull
    @KeepName
    String getHiResImageUrl();

    @Deprecated
    @NonNull
    @KeepName
    String getIconImageUrl();

    /**
     * Uri-typed image getters, declared alongside the deprecated String URL getters above.
     */
    @NonNull
    Uri getFeaturedImageUri();

    @NonNull
    Uri getHiResImageUri();

    @NonNull
    String getSecondaryCategory();

    @NonNull
    Uri getIconImageUri();

    @NonNull
    String getDeveloperName();

    @NonNull
    String getSlug();

    /**
     * The primary category is an int, while the secondary category is returned as a String.
     */
    int getPrimaryCategory();

    @NonNull
    String getTitle();

    boolean isInstalled();

    boolean isMuted();

    boolean isPaid();

    boolean isRealTimeEnabled();

    boolean isTurnBased();

    /**
     * Deprecated flags kept in the interface, so every implementation must still provide them.
     */
    @Deprecated
    boolean isPlayEnabled();

    @Deprecated
    boolean isIapSupported();
}
