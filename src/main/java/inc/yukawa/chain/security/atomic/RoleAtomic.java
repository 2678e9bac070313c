/*
 * Grants the call only if the principal holds the single configured role, after the parent
 * principal check.
 */
package inc.yukawa.chain.security.atomic;

import inc.yukawa.chain.security.principal.ChainPrincipal;

public class RoleAtomic extends PrincipalAtomic {
    private String role;

    public RoleAtomic() {
    }

    public RoleAtomic(String role) {
        this.role = role;
    }

    @Override
    public Object[] checkCall(String callName, Object[] paras, ChainPrincipal principal) {
        Object[] result = super.checkCall(callName, paras, principal);
        // When the role matches, the parent's result is returned, not paras.
        if (!principal.inRole(getRole()))
            raiseError(principal);
        return result;
    }

    @Override
    public String toString() {
        return "RoleAtomic{" + role + "}";
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
