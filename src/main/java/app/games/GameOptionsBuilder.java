package app.games;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class GameOptionsBuilder {
    private static final AtomicInteger idCounter = new AtomicInteger(0);
    /**
     * This default applies unless setFlags runs, which always replaces it with a different fixed
     * value.
     */
    int flags = 4368;
    GoogleSignInAccount account = null;
    @Nullable
    String accountName = null;
    final ArrayList scopes = new ArrayList<>();
    g2.c0_2 sessionOptions = g2.c0_2.d;

    /**
     * The token argument is ignored, and ClientBuilder passes null here.
     */
    GameOptionsBuilder(OptionsToken token) {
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
        // The result of checkNotNull is stored, not the raw argument.
        this.sessionOptions = com.google.android.gms.common.internal.Preconditions.checkNotNull(sessionOptions);
        return this;
    }

    public final GameOptionsBuilder setAccount(@NonNull GoogleSignInAccount account) {
        this.account = account;
        return this;
    }

    /**
     * Each call creates a new ClientOptions from the current fields, and all other arguments are
     * constants.
     */
    public final ClientOptions build() {
        ArrayList scopeList = this.scopes;
        return new ClientOptions(false, true, 17, false, this.flags, null, scopeList, false, false, false, this.account, null, 0, 9, this.accountName, this.sessionOptions, null);
    }
}
