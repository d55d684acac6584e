/*
 * ClientBuilder variant whose implied scope list holds just ImpliedScopes.PRIMARY_SCOPE, whatever
 * options are passed.
 */
package app.games;

import java.util.Collections;
import java.util.List;

final class ImpliedScopesProvider extends ClientBuilder {
    ImpliedScopesProvider() {
    }

    @Override
    public final List getImpliedScopes(Object options) {
        return Collections.singletonList(ImpliedScopes.PRIMARY_SCOPE);
    }
}
