// Stand-in for the base library (inc.yukawa.chain.base.core), which no registry serves:
// only the members that Security calls.
package inc.yukawa.chain.base.core.domain.change;

public interface Created {
    Change getCreated();

    void setCreated(Change created);
}
