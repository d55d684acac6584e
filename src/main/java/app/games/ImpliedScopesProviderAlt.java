/*
 * Same as ImpliedScopesProvider, except that the single implied scope is
 * ImpliedScopes.SECONDARY_SCOPE; the options argument is ignored.
 */
package app.games;

import java.util.Collections;
import java.util.List;

final class ImpliedScopesProviderAlt extends ClientBuilder {
    ImpliedScopesProviderAlt() {
    }

    @Override
    public final List getImpliedScopes(Object options) {
        return Collections.singletonList(ImpliedScopes.SECONDARY_SCOPE);
    }
}
