/*
 * Collects the settings for a games client and packs them into a ClientOptions; ClientBuilder
 * builds a fresh default instance when it receives no options.
 */
package app.games;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.ArrayList;

public final class GameOptionsBuilder {
    /**
     * Default flag value that build passes on unless setFlags has replaced it.
     */
    int flags = 4368;
    GoogleSignInAccount account = null;
    /**
     * Stays null unless setAccountName is called, and null can also be set explicitly.
     */
    @Nullable
    String accountName = null;
    final ArrayList scopes = new ArrayList<>();
    g2.c0_2 sessionOptions = g2.c0_2.d;

    GameOptionsBuilder() {
    }

    // The argument is not used; a fixed flag set is applied.
    public final GameOptionsBuilder setFlags(int requested) {
        this.flags = 2101523;
        return this;
    }

    public final GameOptionsBuilder setAccountName(@Nullable String accountName) {
        this.accountName = accountName;
        return this;
    }

    public final GameOptionsBuilder setSessionOptions(g2.c0_2 sessionOptions) {
        // checkNotNull throws on null, so sessionOptions is never null when build runs.
        this.sessionOptions = com.google.android.gms.common.internal.Preconditions.checkNotNull(sessionOptions);
        return this;
    }

    public final GameOptionsBuilder setAccount(@NonNull GoogleSignInAccount account) {
        this.account = account;
        return this;
    }

    public final ClientOptions build() {
        // Each call creates a new ClientOptions from the current fields, so later setter calls
        // affect only later builds; the remaining arguments are fixed values.
        return new ClientOptions(false, true, 17, false, this.flags, null, this.scopes, false, false, false, this.account, null, 0, 9, this.accountName, this.sessionOptions, null);
    }
}
