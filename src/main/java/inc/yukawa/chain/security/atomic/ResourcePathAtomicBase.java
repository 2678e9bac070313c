/*
 * Base for checks on a resource path. checkCall takes the ResourceFilter from the first parameter,
 * reads its path, hands it to the subclass's checkPath and returns the parameters unchanged.
 */
package inc.yukawa.chain.security.atomic;

import inc.yukawa.chain.base.core.error.AuthorizationError;
import inc.yukawa.chain.base.core.filter.ResourceFilter;
import inc.yukawa.chain.security.principal.ChainPrincipal;

public abstract class ResourcePathAtomicBase extends AtomicBase {
    protected abstract void checkPath(String callName, String path, ChainPrincipal principal) throws AuthorizationError;

    @Override
    public Object[] checkCall(String callName, Object[] paras, ChainPrincipal principal) {
        String path = extractPath(paras);
        checkPath(callName, path, principal);
        return paras;
    }

    protected String extractPath(Object[] paras) {
        return extractFilter(paras).getPath();
    }

    protected ResourceFilter extractFilter(Object[] paras) {
        // With no parameters a new, empty filter is used, so checkPath gets the path of a fresh
        // ResourceFilter; a first parameter that is not a filter fails the cast.
        if (paras == null || paras.length == 0)
            return new ResourceFilter();
        return (ResourceFilter)paras[0];
    }
}
