/*
 * Contract for one security check on a call. By default checkCall forwards to the deprecated
 * check, which does nothing, and returns paras unchanged.
 */
package inc.yukawa.chain.security.atomic;

import inc.yukawa.chain.base.core.error.AuthorizationError;
import inc.yukawa.chain.security.principal.ChainPrincipal;

/**
 * Atomic check.
 */
public interface AtomicSecurity {
    /**
     * Name of the bean ChainSecurityAtomicIoc falls back to when no bean matches the call name.
     */
    String DEFAULT_ATOMIC_NAME = "defaultAtomic";

    default Object[] checkCall(final String callName, final Object[] paras, final ChainPrincipal principal) {
        check(paras, principal);
        return paras;
    }

    @Deprecated
    default void check(Object paras[], ChainPrincipal principal) throws AuthorizationError {

    }
}
