// Stand-in for the base library (inc.yukawa.chain.base.core), which no registry serves:
// only the members that Security calls.
package inc.yukawa.chain.base.core.domain.entity;

import inc.yukawa.chain.base.core.domain.access.Owned;
import inc.yukawa.chain.base.core.domain.access.Owner;

public class ChainEntityOwned implements Owned {
    private Owner owner;

    @Override
    public Owner getOwner() {
        return owner;
    }

    @Override
    public void setOwner(Owner owner) {
        this.owner = owner;
    }
}
