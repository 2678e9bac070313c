/*
 * Denies a call when a named bean property of the parameter at the inherited paraIndex is
 * non-null. The property is read through Commons BeanUtils. Otherwise the call is handed on to the
 * superclass check.
 */
package inc.yukawa.chain.security.atomic;

import inc.yukawa.chain.security.principal.ChainPrincipal;

import org.apache.commons.beanutils.BeanUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Forbidden Property Class limit.
 */
public class ForbiddenPropertyLimit extends PropertyLimit {
    private static final Logger log = LoggerFactory.getLogger(ForbiddenPropertyLimit.class);

    private String forbiddenProperty;

    public ForbiddenPropertyLimit() {

    }

    @Override
    public String toString() {
        return "ForbiddenPropertyLimit{" +
                "" + forbiddenProperty +
                '}';
    }

    @Override
    public Object[] checkCall(String callName, Object[] paras, ChainPrincipal principal) {
        Object para = paras[getParaIndex()];
        try {
            // BeanUtils returns the value as a string; a missing property or accessor throws, and
            // the catch turns that into a denial.
            final String forbiddenPropertyValue = BeanUtils.getProperty(para, forbiddenProperty);
            if (forbiddenPropertyValue != null) {
                log.warn("{} trying to set forbidden property {}", principal.getUserId(), forbiddenProperty);
                // The AtomicError thrown here is itself caught below, logged with its stack trace
                // and replaced by a new error carrying its message.
                raiseError(principal);
            }
        } catch (Exception beanEx) {
            log.warn(beanEx.getClass().getSimpleName() + " : " + beanEx, beanEx);
            throw createError(principal, beanEx.getMessage());
        }
        // The superclass checks run only once the forbidden property is found unset.
        return super.checkCall(callName, paras, principal);
    }

    public String getForbiddenProperty() {
        return forbiddenProperty;
    }

    public void setForbiddenProperty(String forbiddenProperty) {
        this.forbiddenProperty = forbiddenProperty;
    }
}
