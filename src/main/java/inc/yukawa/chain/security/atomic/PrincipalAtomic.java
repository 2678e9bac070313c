/*
 * Denies calls that have no principal and otherwise returns the parameters unchanged. Subclasses
 * call it first as their identity check.
 */
package inc.yukawa.chain.security.atomic;

import inc.yukawa.chain.security.principal.ChainPrincipal;

/**
 * Security Atomic - Validate Principal Identity.
 */
public class PrincipalAtomic extends AtomicBase {

    @Override
    public Object[] checkCall(String callName, Object[] paras, ChainPrincipal principal) {
        if (principal == null)
            raiseError(principal);
        return paras;
    }
}
