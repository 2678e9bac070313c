/*
 * Chooses the atomic for a call by its resource path. The path comes from the first parameter,
 * either a ResourceFilter or a plain String. It is matched by prefix against the keys of the
 * atomic map, and the first key that is a prefix selects the atomic.
 */
package inc.yukawa.chain.security.atomic;

import inc.yukawa.chain.base.core.error.AuthorizationError;
import inc.yukawa.chain.base.core.filter.ResourceFilter;
import inc.yukawa.chain.security.error.AtomicError;
import inc.yukawa.chain.security.principal.ChainPrincipal;

import java.util.Map;

public class ResourceMapAtomic extends MapperAtomicBase {
    public ResourceMapAtomic() {
    }

    public ResourceMapAtomic(Map<Object, AtomicSecurity> atomicMap) {
        super(atomicMap);
    }

    @Override
    protected Object extractKey(Object[] paras, ChainPrincipal principal) throws AuthorizationError {
        return extractPath(paras);
    }

    @Override
    protected AtomicSecurity findAtomic(Object key, ChainPrincipal principal) throws AtomicError {
        String keyPath = key.toString();
        if(keyPath.contains(".."))
            raiseError(principal, "Invalid path");

        // Keys are compared through toString in the map's iteration order, so with overlapping
        // keys such as "a" and "a/b" the result depends on that order. Null means no key matched.
        for (Object o : getAtomicMap().keySet())
            if (keyPath.startsWith(o.toString()))
                return getAtomicMap().get(o);
        return null;
    }

    protected String extractPath(Object[] paras) {
        if (paras[0] instanceof ResourceFilter)
            return ((ResourceFilter)paras[0]).getPath();
        // Any other first parameter is cast to String, so a different type fails with
        // ClassCastException.
        return (String)paras[0];
    }
}
