/*
 * Runs the role check from RolesAtomic, then accepts a string key at paraIndex only if it contains
 * no separator, or starts with the caller's org id followed by the separator; anything else is
 * denied. For example, with org id org1 and separator -, x passes, org1-x passes and org2-x is
 * denied. Null paras pass once the role check has passed. The key is read from the array the
 * superclass returned.
 */
package inc.yukawa.chain.security.atomic;

import inc.yukawa.chain.security.principal.ChainPrincipal;

/**
 * Require OrgId prefix.
 */
public class OptionalOrgIdPrefix extends RolesAtomic {

    private String separator = "-";

    private int paraIndex = 0;

    @Override
    public Object[] checkCall(String callName, Object[] paras, ChainPrincipal principal) {
        final Object result[] = super.checkCall(callName, paras, principal);
        if (paras == null) {
            return result;
        }
        // A null or non-string value at paraIndex, or empty paras, falls through to the denial; a
        // paraIndex beyond the array length throws ArrayIndexOutOfBoundsException.
        if (paras.length > 0 && result[paraIndex] instanceof String) {
            final String key = (String) result[paraIndex];
            if (key != null) {
                if (!key.contains(separator))
                    return result;
                // String concatenation turns a null org id into the prefix null followed by the
                // separator.
                final String prefix = principal.getOrgId() + separator;
                if (key.startsWith(prefix))
                    return result;
            }
        }
        throw createError(principal, "invalid paras");
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append("{");
        if(getRoles()!=null)
            sb.append(", roles=").append(getRoles());
        sb.append(", paraIndex=").append(paraIndex);
        if (separator != null) {
            sb.append(", separator='").append(separator).append('\'');
        }
        sb.append('}');
        // Every part is appended with a leading ", ", and this removes the one right after the
        // brace; for example, Name{, paraIndex=0} becomes Name{paraIndex=0}.
        return sb.toString().replaceFirst("\\{, ", "{");
    }

    public String getSeparator() {
        return separator;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }

    public int getParaIndex() {
        return paraIndex;
    }

    public void setParaIndex(int paraIndex) {
        this.paraIndex = paraIndex;
    }

}
