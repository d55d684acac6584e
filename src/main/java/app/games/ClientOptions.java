package app.games;

import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.ArrayList;

/**
 * The options a games client is built with. Only the values GameOptionsBuilder sets are kept; the
 * others are fixed by build().
 */
public final class ClientOptions {
    final int flags;
    final ArrayList scopes;
    @Nullable
    final GoogleSignInAccount account;
    @Nullable
    final String accountName;
    final g2.c0_2 sessionOptions;

    ClientOptions(boolean headless, boolean showConnectingPopup, int connectingPopupGravity, boolean retryingSignIn,
            int flags, String forceResolveAccountKey, ArrayList scopes, boolean requireGooglePlus,
            boolean unauthenticated, boolean skipWelcomePopup, GoogleSignInAccount account,
            String realClientPackageName, int apiVersion, int sdkVariant, String accountName,
            g2.c0_2 sessionOptions, Object extras) {
        this.flags = flags;
        this.scopes = scopes;
        this.account = account;
        this.accountName = accountName;
        this.sessionOptions = sessionOptions;
    }
}
