/*
 * Enforces that a bean property on one call parameter holds a value derived from the caller. After
 * the parent principal check, getLimitValue resolves the configured value, which is either one of
 * the %…% placeholders filled from the principal or the clock, or the literal string itself.
 * checkCall wraps that value in prefix and suffix, compares it with the property's current value
 * and writes it back through commons-beanutils. A mismatch or any bean access failure becomes the
 * error that createError builds.
 */
package inc.yukawa.chain.security.atomic;

import inc.yukawa.chain.security.principal.ChainPrincipal;

import org.apache.commons.beanutils.BeanUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PropertyLimit extends PrincipalAtomic {
    private static final Logger log = LoggerFactory.getLogger(PropertyLimit.class);

    /**
     * Placeholder values that getLimitValue replaces with caller data; any other configured value
     * is used as a literal.
     */
    protected static final String VAL_CALLER_ID = "%CALLER_ID%";
    protected static final String VAL_CALLER_LANG = "%CALLER_LANG%";
    protected static final String VAL_CALLER_ORG = "%CALLER_ORG%";
    protected static final String VAL_CALLER_ORGS = "%CALLER_ORGS%";
    protected static final String VAL_SYS_MILLIS = "%SYS_MILLIS%";
    protected static final String VAL_USER_ID = "%USER_ID%";

    private String prefix = "", suffix = "";
    private String property = "userId";
    /**
     * By default the property named userId is forced to the caller's user id.
     */
    private String value = VAL_CALLER_ID;

    private int paraIndex = 0;
    /**
     * When true, an existing non-null property value must already equal prefix + value + suffix.
     */
    private boolean checkOldValue = true;
    /**
     * When true, the property is written only if it is currently null, so an existing value that
     * passed the old-value check is kept.
     */
    private boolean optional = false;

    @Override
    public String toString() {
        return "PropertyLimit{" + property + "}";
    }

    @Override
    public Object[] checkCall(String callName, Object[] paras, ChainPrincipal principal) {
        Object[] result = super.checkCall(callName, paras, principal);
        // With no parameters there is nothing to limit, so the parent's result is returned as is.
        if (paras == null)
            return result;
        // paraIndex must lie within paras; an out-of-range index fails here, before the try block,
        // so createError does not wrap it.
        Object para = paras[paraIndex];
        try {
            final Object value = getLimitValue(paras, principal);

            // BeanUtils.getProperty returns the value as a String, so the comparison is
            // string-based: prefix "u-", caller id 42 and suffix "" give "u-42", and an existing
            // "u-7" is rejected.
            String oldValue = BeanUtils.getProperty(para, property);
            if (checkOldValue && oldValue != null && !oldValue.equals(prefix + value + suffix))
                throw createError(principal, property + "=" + oldValue);
            // Written unless optional is set; when optional, only a missing (null) value is filled
            // in.
            if (!optional || oldValue == null)
                BeanUtils.setProperty(para, property, prefix + value + suffix);
        } catch (Exception beanEx) {

            // Bean access failures, such as an unknown property or a failed conversion, are logged
            // with their stack trace and reported through createError with the exception message.
            log.warn(beanEx.getClass().getSimpleName() + " : " + beanEx, beanEx);
            throw createError(principal, beanEx.getMessage());
        }
        return paras;
    }


    /**
     * Maps the configured value to the actual limit value. CALLER_ORGS yields whatever getOrgIds
     * returns, CALLER_LANG throws, and USER_ID reads the principal detail named userId instead of
     * getUserId.
     */
    protected Object getLimitValue(Object[] paras, ChainPrincipal principal) {
        if (VAL_CALLER_ID.equals(value))
            return principal.getUserId();
        if (VAL_CALLER_ORG.equals(value))
            return principal.getOrgId();
        if (VAL_CALLER_ORGS.equals(value))
            return principal.getOrgIds();
        // A decimal timestamp string, fresh on each call, so a stored old value fails the
        // old-value check unless checkOldValue is off.
        if (VAL_SYS_MILLIS.equals(value))
            return "" + System.currentTimeMillis();
        if (VAL_CALLER_LANG.equals(value))
            throw new UnsupportedOperationException("principal.getLimitValue " + VAL_CALLER_LANG);
        if (VAL_USER_ID.equals(value)) {
            return principal.getDetail("userId");
        }
        return value;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public int getParaIndex() {
        return paraIndex;
    }

    public void setParaIndex(int paraIndex) {
        this.paraIndex = paraIndex;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isCheckOldValue() {
        return checkOldValue;
    }

    public void setCheckOldValue(boolean checkOldValue) {
        this.checkOldValue = checkOldValue;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getSuffix() {
        return suffix;
    }
	
   public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public boolean isOptional() {
		return optional;
	}

	public void setOptional(boolean optional) {
		this.optional = optional;
	}
}
