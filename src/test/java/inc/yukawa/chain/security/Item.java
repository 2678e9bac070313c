/*
 * A domain object implementing owned, changed, created and organized, so atomics that stamp owner,
 * change, creation and organization all find their setters on one type. Every field starts null,
 * and the tests rely on that to tell filled values from kept ones.
 */
package inc.yukawa.chain.security;

import inc.yukawa.chain.base.core.domain.change.Change;
import inc.yukawa.chain.base.core.domain.change.Changed;
import inc.yukawa.chain.base.core.domain.change.Created;
import inc.yukawa.chain.base.core.domain.entity.ChainEntityOwned;
import inc.yukawa.chain.base.core.domain.organization.Organized;

/**
 * A caller's domain object, as the example and the tests pass it to checked calls.
 */
public class Item extends ChainEntityOwned implements Changed, Created, Organized {
    /**
     * Belongs to no implemented interface; tests read it after property atomics set it.
     */
    private String userId;
    private String orgId;
    private Change change;
    /**
     * Set by the first stamping call and kept on later ones.
     */
    private Change created;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String getOrgId() {
        return orgId;
    }

    @Override
    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    @Override
    public Change getChange() {
        return change;
    }

    @Override
    public void setChange(Change change) {
        this.change = change;
    }

    @Override
    public Change getCreated() {
        return created;
    }

    @Override
    public void setCreated(Change created) {
        this.created = created;
    }

    @Override
    public String toString() {
        // Prints the owner as its user followed by its groups, or null when unowned; Example shows
        // this through Arrays.toString.
        return "Item{userId=" + userId + ", orgId=" + orgId + ", owner=" +
                (getOwner() != null ? getOwner().getUser() + getOwner().getGroups() : null) + '}';
    }
}
