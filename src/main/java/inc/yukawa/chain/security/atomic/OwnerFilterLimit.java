/*
 * Limits a query to the caller's records by setting the owner filter of paras[0] to the caller's
 * user id, creating the filter when absent. It first requires a principal that has a user id. With
 * null or empty paras, it builds a one-element array holding an anonymous ChainOwnerFiltered and
 * returns that, so callers must use the returned array.
 */
package inc.yukawa.chain.security.atomic;

import inc.yukawa.chain.base.core.domain.access.ChainOwnerFilter;
import inc.yukawa.chain.base.core.domain.access.ChainOwnerFiltered;
import inc.yukawa.chain.security.principal.ChainPrincipal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Owner Filter Class limit.
 */
public class OwnerFilterLimit extends PrincipalAtomic {
    private static final Logger log = LoggerFactory.getLogger(OwnerFilterLimit.class);

    public OwnerFilterLimit() {

    }

    @Override
    public Object[] checkCall(String callName, Object[] paras, ChainPrincipal principal) {
        super.checkCall(callName, paras, principal);

        // Without this, the filter's user id would be set to null.
        if (principal.getUserId() == null) {
            raiseError(principal);
        }

        // The new array replaces only the local reference, so the caller sees it only through the
        // return value.
        if (paras == null || paras.length==0){
            log.warn("TEMP FIX : for paras {}", paras);
            paras = new Object[1];
            paras[0] = new ChainOwnerFiltered() {
                private ChainOwnerFilter filter;
                @Override
                public ChainOwnerFilter getOwner() {
                    return filter;
                }

                @Override
                public void setOwner(ChainOwnerFilter owner) {
                    this.filter = owner;
                }
            };
        }

        // A first element that is not a ChainOwnerFiltered throws ClassCastException.
        final ChainOwnerFiltered filter = (ChainOwnerFiltered) paras[0];
        limitOwner(principal, filter);

        return paras;
    }

    protected void limitOwner(ChainPrincipal principal, ChainOwnerFiltered filter) {
        // An existing filter keeps its other settings; only its user id is overwritten.
        if (filter.getOwner() == null)
            filter.setOwner(new ChainOwnerFilter(principal.getUserId()));
        else
            filter.getOwner().setUserId(principal.getUserId());
    }

}
