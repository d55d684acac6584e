/*
 * Freezes a player row in three parts. RowEntity.readRow copies the TEXT and NUMBERS columns into
 * a map, reading each under an optional prefix. A PlayerSettingsRef and a PlayerRef read the same
 * row through one shared PlayerColumns and are frozen into settings and levelProfile. The getters
 * read whichever part holds their value, and getLevelInfo combines XP columns from the map with
 * the level number from levelProfile. The parcel form is the three parts as ids 1 to 3, and
 * CREATOR reads them back in any order.
 */
package app.games;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import player.AvatarInfo;
import player.PlayerColumns;

/**
 * The player of one row, frozen: its column values (parcel id 1), settings (2) and level (3).
 */
public final class PlayerEntity extends RowEntity implements Player2 {
    /**
     * Read with getString under the prefix. The map keys stay the bare names, so the getters work
     * whatever the prefix is.
     */
    private static final String[] TEXT = {"external_player_id", "profile_name", "account_id", "player_title", "tagline",
            "profile_icon_image_url", "profile_hi_res_image_url", "banner_image_landscape_url", "banner_image_portrait_url"};
    /**
     * Read with getLong. The is_* entries count as true only at 1, and the XP and level columns
     * feed getLevelInfo.
     */
    private static final String[] NUMBERS = {"last_played_time", "retrieved_timestamp", "current_xp_total",
            "last_level_up_timestamp", "current_level_min_xp", "current_level_max_xp", "next_level", "next_level_min_xp",
            "next_level_max_xp", "rank", "is_muted", "is_verified", "is_profile_visible"};

    @NonNull
    public static final Parcelable.Creator<PlayerEntity> CREATOR = new Parcelable.Creator<PlayerEntity>() {
        public PlayerEntity createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            ContentValues values = new ContentValues();
            // These stay null when field 2 or field 3 is absent, and the entity is then built with
            // null in that slot.
            PlayerSettings settings = null;
            Player levelProfile = null;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                int fieldId = SafeParcelReader.getFieldId(header);
                if (fieldId == 1) {
                    values = SafeParcelReader.createParcelable(parcel, header, ContentValues.CREATOR);
                } else if (fieldId == 2) {
                    settings = SafeParcelReader.createParcelable(parcel, header, PlayerSettingsEntity.CREATOR);
                } else if (fieldId == 3) {
                    levelProfile = SafeParcelReader.createParcelable(parcel, header, PlayerEntityHelper.CREATOR);
                } else {
                    SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new PlayerEntity(values, settings, levelProfile);
        }

        public PlayerEntity[] newArray(int size) {
            return new PlayerEntity[size];
        }
    };
    private final PlayerSettings settings;
    private final Player levelProfile;

    /**
     * Stores all three parts as given. Both CREATOR and the row constructors end here.
     */
    PlayerEntity(ContentValues values, PlayerSettings settings, Player levelProfile) {
        super(values);
        this.settings = settings;
        this.levelProfile = levelProfile;
    }

    /**
     * One PlayerColumns is shared by both refs, so they resolve the same prefixed names. Arguments
     * are evaluated left to right: first the map is read, then settings is frozen, then the level.
     */
    private PlayerEntity(DataHolder dataHolder, int row, @Nullable String prefix, PlayerColumns columns) {
        this(readRow(dataHolder, row, prefix, TEXT, NUMBERS), new PlayerSettingsRef(dataHolder, row, columns).freeze(),
                new PlayerRef(dataHolder, row, columns).freeze());
    }

    /**
     * Reads the player columns of a row, each name under prefix when one is given.
     */
    public PlayerEntity(@NonNull DataHolder dataHolder, int row, @Nullable String prefix) {
        // The PlayerColumns is built from the same prefix. With prefix "p_", for example, column
        // "p_profile_name" is read but stored under "profile_name".
        this(dataHolder, row, prefix, new PlayerColumns(prefix));
    }

    @NonNull
    public String getPlayerId() {
        return text("external_player_id");
    }

    @NonNull
    public String getDisplayName() {
        return text("profile_name");
    }

    @NonNull
    public String getAccountId() {
        return text("account_id");
    }

    @Nullable
    public String getTitle() {
        return text("player_title");
    }

    @Nullable
    public String getTagline() {
        return text("tagline");
    }

    @Nullable
    public String getNicknameText() {
        // The nickname comes from the frozen settings, not from the row map.
        return settings.getNickname();
    }

    @Nullable
    public AvatarInfo getAvatarInfo() {
        return null;
    }

    @Nullable
    public String getIconImageUrl() {
        return text("profile_icon_image_url");
    }

    @Nullable
    public Uri getIconImageUri() {
        return uri("profile_icon_image_url");
    }

    @Nullable
    public String getHiResImageUrl() {
        return text("profile_hi_res_image_url");
    }

    @Nullable
    public Uri getHiResImageUri() {
        return uri("profile_hi_res_image_url");
    }

    @Nullable
    public String getBannerImageLandscapeUrl() {
        return text("banner_image_landscape_url");
    }

    @Nullable
    public Uri getBannerImageLandscapeUri() {
        return uri("banner_image_landscape_url");
    }

    @Nullable
    public String getBannerImagePortraitUrl() {
        return text("banner_image_portrait_url");
    }

    @Nullable
    public Uri getBannerImagePortraitUri() {
        return uri("banner_image_portrait_url");
    }

    public long getLastPlayedTime() {
        return number("last_played_time");
    }

    public long getRetrievedTimestamp() {
        return number("retrieved_timestamp");
    }

    public long getXpTotal() {
        return number("current_xp_total");
    }

    /**
     * Null when the row holds no XP total.
     */
    @Nullable
    public PlayerLevelInfo getLevelInfo() {
        // readRow leaves a key unset when its column is missing or null, so this tests whether the
        // row had an XP total. A stored 0 still counts as present.
        if (!values.containsKey("current_xp_total")) {
            return null;
        }
        // The current level's number comes from levelProfile and its XP bounds come from the row.
        // The next level's number is cast down from a long. Any missing bound reads as 0.
        return new PlayerLevelInfo(getXpTotal(), number("last_level_up_timestamp"),
                new PlayerLevel(levelProfile.getLevel(), number("current_level_min_xp"), number("current_level_max_xp")),
                new PlayerLevel((int) number("next_level"), number("next_level_min_xp"), number("next_level_max_xp")));
    }

    @Nullable
    public Player getPlayerLevelProfile() {
        return levelProfile;
    }

    /**
     * Cast from the stored long to int.
     */
    public int getRank() {
        return (int) number("rank");
    }

    /**
     * True only when the column held exactly 1.
     */
    public boolean isMuted() {
        return flag("is_muted");
    }

    public boolean isVerified() {
        return flag("is_verified");
    }

    public boolean isProfileVisible() {
        return flag("is_profile_visible");
    }

    @Nullable
    public PlayerSettings getSettings() {
        return settings;
    }

    @NonNull
    public Player2 freeze() {
        return this;
    }

    /**
     * sameValues first rejects null and any other class, so the casts below only run on a
     * PlayerEntity.
     */
    public boolean equals(@Nullable Object obj) {
        return sameValues(obj) && settings.equals(((PlayerEntity) obj).settings)
                && levelProfile.equals(((PlayerEntity) obj).levelProfile);
    }

    /**
     * Hashes the same three parts that equals compares.
     */
    public int hashCode() {
        return Objects.hashCode(values, settings, levelProfile);
    }

    public void writeToParcel(@NonNull Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Ids 1, 2 and 3 must match the branches in CREATOR.
        SafeParcelWriter.writeParcelable(parcel, 1, values, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 2, settings, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 3, levelProfile, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
