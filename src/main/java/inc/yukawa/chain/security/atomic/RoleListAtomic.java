/*
 * Checks the principal against a list of roles in one of two modes. With checkAnd the principal
 * must hold every role; otherwise any one role is enough. The parent principal check runs first,
 * and its result is returned.
 */
package inc.yukawa.chain.security.atomic;

import inc.yukawa.chain.base.core.error.AuthorizationError;
import inc.yukawa.chain.security.principal.ChainPrincipal;

public class RoleListAtomic extends PrincipalAtomic {
    private Iterable<String> roles;
    /**
     * False by default, so the any-role mode applies unless it is set.
     */
    private boolean checkAnd;

    public RoleListAtomic() {
    }

    public RoleListAtomic(Iterable<String> roles) {
        this.roles = roles;
    }

    @Override
    public Object[] checkCall(String callName, Object[] paras, ChainPrincipal principal) throws AuthorizationError {
        Object[] result = super.checkCall(callName, paras, principal);
        if (isCheckAnd())
            checkAnd(paras, principal);
        else checkOr(paras, principal);
        return result;
    }

    /**
     * Calls raiseError for the first role the principal lacks; an empty role list passes.
     */
    private void checkAnd(Object[] paras, ChainPrincipal principal) throws AuthorizationError {
        for (String role : getRoles())
            if (!principal.inRole(role))
                raiseError(principal);
    }

    /**
     * An empty role list matches nothing and reaches raiseError.
     */
    private void checkOr(Object[] paras, ChainPrincipal principal) throws AuthorizationError {
        for (String role : getRoles())
            if (principal.inRole(role))
                return;
        raiseError(principal);
    }

    @Override
    public String toString() {
        return "RoleListAtomic{" + roles + "}";
    }

    public Iterable<String> getRoles() {
        return roles;
    }

    public void setRoles(Iterable<String> roles) {
        this.roles = roles;
    }

    public boolean isCheckAnd() {
        return checkAnd;
    }

    public void setCheckAnd(boolean checkAnd) {
        this.checkAnd = checkAnd;
    }
}
