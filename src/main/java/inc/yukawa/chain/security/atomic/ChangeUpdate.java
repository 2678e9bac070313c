/*
 * Records audit stamps on the first parameter. A Changed always gets a fresh Change with the
 * caller's user id and the current time. A Created with no creation stamp gets one with the same
 * user and instant. It raises no AtomicError of its own and returns paras unchanged.
 */
package inc.yukawa.chain.security.atomic;

import inc.yukawa.chain.base.core.domain.change.Change;
import inc.yukawa.chain.base.core.domain.change.Changed;
import inc.yukawa.chain.base.core.domain.change.Created;
import inc.yukawa.chain.security.principal.ChainPrincipal;

import java.util.Date;

public class ChangeUpdate extends PrincipalAtomic {

    /**
     * When false, creation stamps are never touched; when true, an existing creation stamp is
     * still kept.
     */
    private boolean updateCreated = true;

    @Override
    public Object[] checkCall(final String callName, final Object[] paras, final ChainPrincipal principal) {
        final Object para = paras[0];
        // One instant is shared, so a new object's change and creation stamps match exactly.
        Date now = new Date();
        if (para instanceof Changed) {
            final Changed changed = (Changed) para;
            changed.setChange(new Change(principal.getUserId(), now));
        }
        if (updateCreated && para instanceof Created) {
            final Created created = (Created) para;
            if (created.getCreated() == null)
                created.setCreated(new Change(principal.getUserId(), now));
        }
        return paras;
    }

    public boolean isUpdateCreated() {
        return updateCreated;
    }

    public void setUpdateCreated(boolean updateCreated) {
        this.updateCreated = updateCreated;
    }
}
