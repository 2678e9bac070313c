/*
 * Stamps ownership on the call's first parameter. After the principal check from PrincipalAtomic,
 * it obtains the Owner of paras[0] through getOwned. It then sets that owner's user to the
 * caller's id and its groups to the configured set. A call whose first parameter yields no owner
 * is denied. Subclasses change how the owner is found by overriding getOwned and how it is filled
 * by overriding limitOwner.
 */
package inc.yukawa.chain.security.atomic;

import inc.yukawa.chain.base.core.domain.access.Owned;
import inc.yukawa.chain.base.core.domain.access.Owner;
import inc.yukawa.chain.base.core.error.AuthorizationError;
import inc.yukawa.chain.security.principal.ChainPrincipal;

import java.util.Arrays;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Chain owner limit.
 */
public class ChainOwnerLimit extends PrincipalAtomic {
    private static final Logger log = LoggerFactory.getLogger(ChainOwnerLimit.class);

    /**
     * Handed to Owner.setGroups on every call, null included.
     */
    private Set<String> groups;

    @Override
    public Object[] checkCall(String callName, Object[] paras, ChainPrincipal principal) throws AuthorizationError {
        Object result[] = super.checkCall(callName, paras, principal);
        // Runs after the principal check, so a null principal is denied before any parameter is
        // read.
        final Owner owner = getOwned(principal, paras);
        if (owner == null) {
            log.warn("checkCall: {} is not owned {}", callName, paras);
            // Arrays.asList makes the message show the parameter values rather than the array
            // identity.
            throw createError(principal, callName + " - is not owned " + Arrays.asList(paras));
        }
        limitOwner(principal, owner, groups);
        return result;
    }

    /**
     * Get Owned object from paras.
     * defaults to @param paras[0] if Owned instance.
     *
     * @param paras
     * @return
     */
    protected Owner getOwned(ChainPrincipal principal, Object[] paras) throws AuthorizationError {
        // Null or empty paras throw here rather than being denied with an AtomicError.
        final Object para = paras[0];
        if (para instanceof Owned) {
            Owned owned = (Owned) para;
            // An Owned without an owner gets a blank Owner that limitOwner then fills, so only a
            // non-Owned first parameter yields null.
            if (owned.getOwner() == null)
                owned.setOwner(new Owner());
            return owned.getOwner();
        }
        return null;
    }

    protected void limitOwner(ChainPrincipal principal, Owner owner, Set<String> groups) {
        owner.setUser(principal.getUserId());
        owner.setGroups(groups);
    }

    public Set<String> getGroups() {
        return groups;
    }

    public void setGroups(Set<String> groups) {
        this.groups = groups;
    }
}
