/*
 * Holds two scope constants built from the library's games scope names.
 */
package app.games;

import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.Scope;

final class ImpliedScopes {
    static final Scope PRIMARY_SCOPE = new Scope(Scopes.GAMES_LITE);
    static final Scope SECONDARY_SCOPE = new Scope(Scopes.GAMES);
}
