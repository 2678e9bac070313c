/*
 * Denies every call by throwing the AtomicError from raiseError; MapperAtomicBase starts with it
 * as its default.
 */
package inc.yukawa.chain.security.atomic;

import inc.yukawa.chain.security.principal.ChainPrincipal;

/**
 * Error - Atomic.
 */
public class ErrorAtomic extends AtomicBase implements AtomicSecurity {

    @Override
    public Object[] checkCall(final String callName, final Object[] paras, final ChainPrincipal principal) {
        raiseError(principal);
        return paras;
    }
}
