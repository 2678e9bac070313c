/*
 * Dispatches a call to one of several atomics chosen by a key that a subclass derives from the
 * parameters and principal. A null key, or a key with no entry in the map, falls back to
 * defaultAtomic. That field starts as an ErrorAtomic, so unmapped keys are denied by default. The
 * chosen atomic's returned array is discarded and the original paras returned, so only in-place
 * changes survive.
 */
package inc.yukawa.chain.security.atomic;

import inc.yukawa.chain.base.core.error.AuthorizationError;
import inc.yukawa.chain.security.error.AtomicError;
import inc.yukawa.chain.security.principal.ChainPrincipal;

import java.util.Map;

public abstract class MapperAtomicBase extends AtomicBase {

    private AtomicSecurity defaultAtomic = new ErrorAtomic();
    /**
     * Looked up with Map.get, so matching follows the key type's equals and hashCode. A null map
     * throws once a non-null key is looked up.
     */
    private Map<Object, AtomicSecurity> atomicMap;

    protected MapperAtomicBase() {
    }

    protected MapperAtomicBase(Map<Object, AtomicSecurity> atomicMap) {
        this.atomicMap = atomicMap;
    }

    @Override
    public Object[] checkCall(String callName, Object[] paras, ChainPrincipal principal) {
        Object key = extractKey(paras, principal);
        AtomicSecurity atomic = null;
        // A null key never reaches the map, so it always selects the default atomic.
        if (key!=null)
            atomic = findAtomic(key, principal);
        if (atomic == null)
            atomic = getDefaultAtomic();
        atomic.checkCall(callName, paras, principal);
        return paras;
    }

    /**
     * Overridable to choose by other rules, such as per principal; returning null selects the
     * default.
     */
    protected AtomicSecurity findAtomic(Object key, ChainPrincipal principal) throws AtomicError {
        return getAtomicMap().get(key);
    }

    protected abstract Object extractKey(Object[] paras, ChainPrincipal principal) throws AuthorizationError;

    public Map<Object, AtomicSecurity> getAtomicMap() {
        return atomicMap;
    }

    public void setAtomicMap(Map<Object, AtomicSecurity> atomicMap) {
        this.atomicMap = atomicMap;
    }

    public AtomicSecurity getDefaultAtomic() {
        return defaultAtomic;
    }

    /**
     * Setting null makes unmatched keys throw NullPointerException instead of being denied.
     */
    public void setDefaultAtomic(AtomicSecurity defaultAtomic) {
        this.defaultAtomic = defaultAtomic;
    }
}
