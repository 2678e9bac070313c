package inc.yukawa.chain.security.principal;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The caller of a checked call: user, organizations, roles and further details.
 */
public class ChainPrincipal {

    private final String myUserId;
    private final String myOrgId;
    private final List<String> myOrgIds;
    private final Set<String> myRoles;
    private final Map<String, Object> myDetails;

    public ChainPrincipal(String userId, String orgId, List<String> orgIds, Collection<String> roles, Map<String, Object> details) {
        myUserId = userId;
        myOrgId = orgId;
        myOrgIds = orgIds;
        myRoles = new HashSet<>(roles);
        myDetails = details;
    }

    /**
     * True when the caller holds the role.
     */
    public boolean inRole(String role) {
        return myRoles.contains(role);
    }

    /**
     * The details value under the key, null when absent.
     */
    public Object getDetail(String key) {
        return myDetails.get(key);
    }

    public String getUserId() {
        return myUserId;
    }

    public String getOrgId() {
        return myOrgId;
    }

    public List<String> getOrgIds() {
        return myOrgIds;
    }

    @Override
    public String toString() {
        return "ChainPrincipal{" +
                "userId=" + myUserId +
                ", orgId=" + myOrgId +
                ", orgIds=" + myOrgIds +
                ", roles=" + myRoles +
                '}';
    }
}
