/*
 * Combines several atomics by running each on the same call in list order; the first one that
 * throws stops the chain and denies the call.
 */
package inc.yukawa.chain.security.atomic;

import inc.yukawa.chain.security.principal.ChainPrincipal;

import java.util.List;

/**
 * Chain List Atomic.
 */
public class AtomicList extends AtomicBase {
    private List<AtomicSecurity> atomics;

    public AtomicList() {
    }

    public AtomicList(List<AtomicSecurity> atomics){
        this.atomics = atomics;
    }

    @Override
    public Object[] checkCall(final String callName, final Object[] paras, final ChainPrincipal principal) {
        // A null list, as the no-argument constructor leaves it, throws NullPointerException,
        // while an empty list allows the call. Arrays returned by members are discarded, so only
        // in-place changes to the parameter objects carry through.
        for (AtomicSecurity atomic: atomics) {
            atomic.checkCall(callName,paras,principal);
        }
        return paras;
    }

    @Override
    public String toString() {
        return "AtomicList{" +
                ""+atomics+
                '}';
    }

    public List<AtomicSecurity> getAtomics() {
        return atomics;
    }

    public void setAtomics(List<AtomicSecurity> atomics) {
        this.atomics = atomics;
    }
}
