package player;

import androidx.annotation.Nullable;

/**
 * Names of the player columns that the player refs read, each under an optional prefix.
 */
public final class PlayerColumns {
    public final String level;
    public final String profileVisibility;
    public final String avatarUrl;
    public final String bannerUrl;
    public final String nickname;

    public PlayerColumns(@Nullable String prefix) {
        String p = prefix == null ? "" : prefix;
        this.level = p + "level";
        this.profileVisibility = p + "profile_visibility";
        this.avatarUrl = p + "avatar_url";
        this.bannerUrl = p + "banner_url";
        this.nickname = p + "nickname";
    }
}
