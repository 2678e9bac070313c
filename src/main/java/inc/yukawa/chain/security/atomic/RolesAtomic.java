/*
 * Grants the call if the principal holds any of the listed roles, after the parent principal
 * check. An empty list, which is the default, grants nothing and reaches raiseError.
 */
package inc.yukawa.chain.security.atomic;

import inc.yukawa.chain.security.principal.ChainPrincipal;

import java.util.ArrayList;
import java.util.List;

public class RolesAtomic extends PrincipalAtomic {
    private List<String> myRoles;

    public RolesAtomic() {
        // Starts with an empty, mutable list, so roles can be added through getRoles.
        setRoles(new ArrayList<String>());
    }

    @Override
    public Object[] checkCall(String callName, Object[] paras, ChainPrincipal principal) {
        Object[] result = super.checkCall(callName, paras, principal);
        for (String role : getRoles()) {
            if (principal.inRole(role))
                return result;
        }
        raiseError(principal);
        return null;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "{" + getRoles() + "}";
    }

    public List<String> getRoles() {
        return myRoles;
    }

    public void setRoles(List<String> value) {
        myRoles = value;
    }
}
