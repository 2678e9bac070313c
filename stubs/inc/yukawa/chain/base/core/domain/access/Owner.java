// Stand-in for the base library (inc.yukawa.chain.base.core), which no registry serves:
// only the members that Security calls.
package inc.yukawa.chain.base.core.domain.access;

import java.util.Set;

public class Owner {
    private String user;
    private Set<String> groups;

    public Owner() {
    }

    public Owner(String user) {
        this.user = user;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public Set<String> getGroups() {
        return groups;
    }

    public void setGroups(Set<String> groups) {
        this.groups = groups;
    }
}
