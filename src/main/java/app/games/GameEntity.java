/*
 * Freezes one row of a DataHolder into a ContentValues map and answers every Game getter from that
 * map by column name. The public constructor hands the TEXT and NUMBERS lists to
 * RowEntity.readRow, which copies only the columns the row actually holds. The map is also the
 * whole parcel form: writeToParcel stores it as field 1, and CREATOR reads it back and skips any
 * other id. Equality and hash depend on the map alone. A column the row lacked reads back as null
 * text, 0 for a number and false for a flag.
 */
package app.games;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * The game of one row, frozen. Parcel id 1 holds its column values.
 */
public final class GameEntity extends RowEntity implements Game {
    /**
     * Read with getString. The names double as the map keys the getters look up, so renaming one
     * here needs the same change in its getter.
     */
    private static final String[] TEXT = {"external_game_id", "display_name", "game_description", "developer_name",
            "secondary_category", "theme_color", "play_style", "slug", "game_icon_image_url", "game_hi_res_image_url",
            "featured_image_url"};
    /**
     * Read with getLong. The flag columns among these count as true only when stored as 1, so
     * installed=1 gives true and installed=2 gives false.
     */
    private static final String[] NUMBERS = {"achievement_total_count", "primary_category", "data_enabled", "featured",
            "installed", "muted", "paid", "real_time_support", "turn_based_support", "play_enabled_game", "iap_supported"};

    @NonNull
    public static final Parcelable.Creator<GameEntity> CREATOR = new Parcelable.Creator<GameEntity>() {
        public GameEntity createFromParcel(Parcel parcel) {
            // Returns the end offset of this object, and the loop below reads tagged fields up to
            // it.
            int end = SafeParcelReader.validateObjectHeader(parcel);
            // Starts out empty, so a parcel without field 1 still yields an entity whose getters
            // all return their defaults.
            ContentValues values = new ContentValues();
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                // Field 1 is the only id this class knows. Any other id is skipped so that reading
                // can continue.
                if (SafeParcelReader.getFieldId(header) == 1) {
                    values = SafeParcelReader.createParcelable(parcel, header, ContentValues.CREATOR);
                } else {
                    SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new GameEntity(values);
        }

        public GameEntity[] newArray(int size) {
            return new GameEntity[size];
        }
    };

    /**
     * Keeps the given map as the entity's state. Both CREATOR and the public constructor end here.
     */
    GameEntity(ContentValues values) {
        super(values);
    }

    /**
     * Passes no prefix, so the holder's column names must match the TEXT and NUMBERS entries
     * exactly.
     */
    public GameEntity(@NonNull DataHolder dataHolder, int row) {
        this(readRow(dataHolder, row, null, TEXT, NUMBERS));
    }

    public String getApplicationId() {
        return text("external_game_id");
    }

    public String getTitle() {
        return text("display_name");
    }

    public String getDescription() {
        return text("game_description");
    }

    public String getDeveloperName() {
        return text("developer_name");
    }

    /**
     * The value is stored as a long, and the cast keeps only its low 32 bits.
     */
    public int getPrimaryCategory() {
        return (int) number("primary_category");
    }

    public String getSecondaryCategory() {
        return text("secondary_category");
    }

    public String getThemeColor() {
        return text("theme_color");
    }

    public String getPlayStyle() {
        return text("play_style");
    }

    public String getSlug() {
        return text("slug");
    }

    public int getAchievementTotalCount() {
        return (int) number("achievement_total_count");
    }

    public String getIconImageUrl() {
        return text("game_icon_image_url");
    }

    /**
     * Parses the same column that getIconImageUrl returns. It is null when the row had no such
     * column.
     */
    public Uri getIconImageUri() {
        return uri("game_icon_image_url");
    }

    public String getHiResImageUrl() {
        return text("game_hi_res_image_url");
    }

    public Uri getHiResImageUri() {
        return uri("game_hi_res_image_url");
    }

    public String getFeaturedImageUrl() {
        return text("featured_image_url");
    }

    public Uri getFeaturedImageUri() {
        return uri("featured_image_url");
    }

    public boolean isDataEnabled() {
        return flag("data_enabled");
    }

    public boolean isFeatured() {
        return flag("featured");
    }

    public boolean isInstalled() {
        return flag("installed");
    }

    public boolean isMuted() {
        return flag("muted");
    }

    public boolean isPaid() {
        return flag("paid");
    }

    public boolean isRealTimeEnabled() {
        return flag("real_time_support");
    }

    public boolean isTurnBased() {
        return flag("turn_based_support");
    }

    public boolean isPlayEnabled() {
        return flag("play_enabled_game");
    }

    public boolean isIapSupported() {
        return flag("iap_supported");
    }

    /**
     * The map is already a snapshot, so freezing returns this same object.
     */
    @NonNull
    public Game freeze() {
        return this;
    }

    /**
     * sameValues requires the exact same runtime class, so this never equals another Game
     * implementation, even one holding the same data.
     */
    public boolean equals(@Nullable Object obj) {
        return sameValues(obj);
    }

    /**
     * Hashes only the map, which is what equals compares, so the two stay consistent.
     */
    public int hashCode() {
        return values.hashCode();
    }

    public void writeToParcel(@NonNull Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Id 1 here must match the id that CREATOR reads back.
        SafeParcelWriter.writeParcelable(parcel, 1, values, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
