/*
 * Delegates the check to the atomic mapped to a role the principal holds. Roles are tried in the
 * order of atomicRoles if it is set, otherwise in the role map's key order. The first held role
 * with a non-null map entry decides, and its result is returned. If no role matches, or the
 * principal or role list is null, defaultAtomic is applied; without a default the parameters pass
 * through unchanged.
 */
package inc.yukawa.chain.security.atomic;

import inc.yukawa.chain.base.core.error.AuthorizationError;
import inc.yukawa.chain.security.principal.ChainPrincipal;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RoleMapAtomic extends AtomicBase {
    private static final Logger log = LoggerFactory.getLogger(RoleMapAtomic.class);

    /**
     * Optional ordered list of roles to try; listed roles that have no map entry are skipped.
     */
    private List<String> myAtomicRoles;
    private Map<String, AtomicSecurity> myRoleMap;
    /**
     * Fallback used when no held role maps to an atomic; if it is null, the call is let through.
     */
    private AtomicSecurity defaultAtomic;

    public RoleMapAtomic() {
    }

    //Checks with the atomic of the first matching role that has one, else with the given default.
    protected Object[] checkCall(String callName, Object[] paras, ChainPrincipal principal, Iterable<String> roles, AtomicSecurity defaultAtomic) {
        // Empty statement: a null principal or role list skips the loop and falls through to the
        // default.
        if (principal == null || roles == null)
            ;
        else for (String role : roles) {
            // Held roles without a map entry are skipped, so a later role can still match. For
            // example, with roles [admin, user], a principal holding both and a map that has only
            // user, the user atomic is used.
            if (principal.inRole(role)) {
                //Let the matching AtomicSecurity do the check...
                AtomicSecurity sec = getRoleMap().get(role);
                log.debug("checkCall[{}] {} {}", role, principal, sec);
                if (sec != null)
                    return sec.checkCall(callName, paras, principal);
            }
        }

        //Nothing found....
        log.trace("No Role matched using default {} for {}", defaultAtomic, principal);
        if (defaultAtomic != null)
            return defaultAtomic.checkCall(callName, paras, principal);
        return paras;
    }

    @Override
    public Object[] checkCall(String callName, Object[] paras, ChainPrincipal principal) {
        // The role map is looked up whenever a held role is found, so it must be non-null even
        // when atomicRoles is set.
        return checkCall(callName, paras, principal,
                getAtomicRoles() != null ? getAtomicRoles() : getRoleMap().keySet(),
                getDefaultAtomic());
    }

    /**
     * Uses AtomicSecurity.check rather than checkCall. Without atomicRoles it applies every mapped
     * atomic whose role the principal holds, and applies the default only for a null principal.
     * With atomicRoles it applies the first listed role that has an entry, without testing whether
     * the principal holds that role.
     */
    public void check_OLD(Object[] paras, ChainPrincipal principal) throws AuthorizationError {
        if (myAtomicRoles == null || myAtomicRoles.isEmpty()) {
            if (principal != null) {
                for (Map.Entry<String, AtomicSecurity> entry : getRoleMap().entrySet()) {
                    if (principal.inRole(entry.getKey())) {
                        log.debug("Checking " + entry.getValue());
                        entry.getValue().check(paras, principal);
                    }
                }
            } else if (defaultAtomic != null) {
                defaultAtomic.check(paras, principal);
            }
        } else {
            for (String role : getAtomicRoles()) {
                AtomicSecurity sec = getRoleMap().get(role);
                if (sec != null) {
                    sec.check(paras, principal);
                    log.debug("Checking {} {} {}", principal, role, sec);
                    return;
                }
            }
        }
    }

    public List<String> getAtomicRoles() {
        return myAtomicRoles;
    }

    public void setAtomicRoles(List<String> value) {
        myAtomicRoles = value;
    }

    public Map<String, AtomicSecurity> getRoleMap() {
        return myRoleMap;
    }

    public void setRoleMap(Map<String, AtomicSecurity> value) {
        myRoleMap = value;
    }

    public AtomicSecurity getDefaultAtomic() {
        return defaultAtomic;
    }

    public void setDefaultAtomic(AtomicSecurity defaultAtomic) {
        this.defaultAtomic = defaultAtomic;
    }

    @Override
    public String toString() {
        return "RoleMapAtomic{" +
                "roles=" + (getAtomicRoles() != null ? getAtomicRoles() : getRoleMap().keySet()) +
                ", map=" + myRoleMap.size() +
                ", default=" + defaultAtomic +
                '}';
    }
}
