/*
 * Runs the role check from RolesAtomic, then rewrites the string key at paraIndex so it carries
 * the caller's org id and the separator as a prefix. A key is never rejected for its content; the
 * call is denied only when the value there is not a string. The rewritten key goes into the array
 * the superclass returned, and that array is what checkCall returns. Null paras are passed through
 * without prefixing.
 */
package inc.yukawa.chain.security.atomic;

import inc.yukawa.chain.security.principal.ChainPrincipal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Require OrgId prefix.
 */
public class OrgPrefixLimit extends RolesAtomic {
    private static final Logger log = LoggerFactory.getLogger(OrgPrefixLimit.class);

    private int paraIndex = 0;

    private String separator = "-";

    /**
     * When true, the prefix is added even if it is already there, so with org id org1 the key
     * org1-a becomes org1-org1-a.
     */
    private boolean forcePrepend = false;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append("{");
        if(getRoles()!=null)
            sb.append(", roles=").append(getRoles());
        sb.append(", paraIndex=").append(paraIndex);
        if (separator != null) {
            sb.append(", separator='").append(separator).append('\'');
        }
        sb.append(", forcePrepend=").append(forcePrepend);
        sb.append('}');
        // Every part is appended with a leading ", ", and this removes the one right after the
        // brace.
        return sb.toString().replaceFirst("\\{, ", "{");
    }

    @Override
    public Object[] checkCall(String callName, Object[] paras, ChainPrincipal principal) {
        final Object result[] = super.checkCall(callName, paras, principal);
        if (paras == null) {
            return result;
        }
        // Empty paras, a null value or a non-string value all fall through to the denial; a
        // paraIndex beyond the array length throws ArrayIndexOutOfBoundsException.
        if (paras.length > 0 && result[paraIndex] instanceof String) {
            final String key = (String) result[paraIndex];
            if (key != null) {
                result[paraIndex] = prefixOrg(key, principal);
                log.debug("checkCall: key = {}", result[paraIndex]);
                return result;
            }
        }
        throw createError(principal, "invalid paras");
    }

    private String prefixOrg(String key, ChainPrincipal principal) {
        final String prefix = principal.getOrgId() + separator;
        // With org id org1 and separator -, a becomes org1-a, and org1-a stays as it is unless
        // forcePrepend is set. A null org id gives the prefix null-.
        if (forcePrepend || !key.startsWith(prefix)) {
            return prefix + key;
        }
        return key;
    }

    public int getParaIndex() {
        return paraIndex;
    }

    public void setParaIndex(int paraIndex) {
        this.paraIndex = paraIndex;
    }

    public String getSeparator() {
        return separator;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }

    public boolean isForcePrepend() {
        return forcePrepend;
    }

    public void setForcePrepend(boolean forcePrepend) {
        this.forcePrepend = forcePrepend;
    }

}
