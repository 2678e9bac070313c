/*
 * Performs no check: every call is accepted and its parameters are returned unchanged.
 */
package inc.yukawa.chain.security.atomic;

import inc.yukawa.chain.security.principal.ChainPrincipal;

public class UncheckedAtomic extends AtomicBase {

    public UncheckedAtomic() {
    }

    @Override
    public Object[] checkCall(String callName, Object[] paras, ChainPrincipal principal) {
        return paras;
    }
}
