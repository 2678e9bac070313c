// Stand-in for the base library (inc.yukawa.chain.base.core), which no registry serves:
// only the members that Security calls.
package inc.yukawa.chain.base.core.domain.access;

public class ChainOwnerFilter {
    private String userId;

    public ChainOwnerFilter(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
