/*
 * Owner limit whose lookup requires paras[0] to be an Owned. When that object has no owner, it
 * must also be a ChainEntityOwned, which is given a new Owner built from the caller's user id
 * before the inherited limitOwner fills it.
 */
package inc.yukawa.chain.security.atomic;

import inc.yukawa.chain.base.core.domain.access.Owned;
import inc.yukawa.chain.base.core.domain.access.Owner;
import inc.yukawa.chain.base.core.domain.entity.ChainEntityOwned;
import inc.yukawa.chain.base.core.error.AuthorizationError;
import inc.yukawa.chain.security.principal.ChainPrincipal;

/**
 * Chain owned Class limit.
 */
public class ChainOwnedLimit extends ChainOwnerLimit {

    @Override
    protected Owner getOwned(ChainPrincipal principal, Object[] paras) throws AuthorizationError {
        try {
            Owned owned = (Owned) paras[0];
            if (owned.getOwner()!=null)
                return owned.getOwner();
            ChainEntityOwned entity = (ChainEntityOwned) owned;
            entity.setOwner(new Owner(principal.getUserId()));
            return entity.getOwner();
        } catch (Exception e) {
            throw createError(principal, e.getMessage());
        }
    }
}
