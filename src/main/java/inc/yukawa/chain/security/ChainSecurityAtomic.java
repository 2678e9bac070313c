/*
 * Authorizes a named call by first letting principals in the configured super-user or module-admin
 * role through unchecked, then delegating to an AtomicSecurity that a subclass resolves from the
 * call name. The array the atomic returns becomes the result, so atomics can rewrite parameters.
 * An AtomicError from the atomic is tagged with the call and module names and rethrown as Spring's
 * AccessDeniedException; other exceptions propagate unchanged. The role names, module name and
 * trace flag are plain properties set after construction, and trace only gates logging.
 */
package inc.yukawa.chain.security;

import inc.yukawa.chain.base.core.error.AuthorizationError;
import inc.yukawa.chain.security.atomic.AtomicSecurity;
import inc.yukawa.chain.security.error.AtomicError;
import inc.yukawa.chain.security.principal.ChainPrincipal;
import inc.yukawa.chain.security.principal.ChainSecurity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.access.AccessDeniedException;

/**
 * ChainSecurityAtomic.
 */
public abstract class ChainSecurityAtomic implements ChainSecurity {

    /**
     * Subclasses that declare their own static field of this name hide this one.
     */
    protected static Logger log = LoggerFactory.getLogger(ChainSecurityAtomic.class);

    private String myModuleReg;
    private String myModuleAdmin;
    private String mySuperUser;
    private boolean myTrace;

    protected abstract AtomicSecurity getAtomic(String callName);

    @Override
    public Object[] checkCall(String callName, Object[] paras, ChainPrincipal principal) throws AuthorizationError {
        if (principal != null) {
            // A null role name disables that bypass; the super-user check runs first, so a
            // principal in both roles is logged under the super-user role.
            if (getSuperUser() != null && principal.inRole(getSuperUser())) {
                if (isTrace())
                    log.debug("checkCall: {}:{} skipped in role {}", getModuleReg(), callName, getSuperUser());
                return paras;
            }
            if (getModuleAdmin() != null && principal.inRole(getModuleAdmin())) {
                if (isTrace())
                    log.debug("checkCall: {}:{} skipped in role {}", getModuleReg(), callName, getModuleAdmin());
                return paras;
            }
        }
        // Reached for a null principal too, so the atomic decides how an anonymous call is
        // treated.
        final AtomicSecurity atomic = getAtomic(callName);
        if (isTrace())
            log.debug("checkCall: " + getModuleReg() +':'+callName + "\n\t usr: " + principal + "\n\t atr: " + atomic);
        try {
            return atomic.checkCall(callName, paras, principal);
        } catch (AtomicError error) {
            // The error is annotated before wrapping so the cause of the AccessDeniedException
            // carries the request and module names.
            error.setRequestName(callName);
            error.setModuleName(getModuleReg());
            if (isTrace())
                log.warn("checkCall: {}:{} failed - msg: {}", getModuleReg(), callName, error.getMessage());
            throw new AccessDeniedException(error.getMessage(), error);
        }
    }

    public String getModuleReg() {
        return myModuleReg;
    }

    public void setModuleReg(String value) {
        myModuleReg = value;
    }

    public String getModuleAdmin() {
        return myModuleAdmin;
    }

    public void setModuleAdmin(String value) {
        myModuleAdmin = value;
    }

    public String getSuperUser() {
        return mySuperUser;
    }

    public void setSuperUser(String value) {
        mySuperUser = value;
    }

    public boolean isTrace() {
        return myTrace;
    }

    public void setTrace(boolean value) {
        myTrace = value;
    }
}
