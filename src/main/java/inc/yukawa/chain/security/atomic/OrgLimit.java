/*
 * Confines the Organized parameter at paraIndex to the caller's organization: a missing org id is
 * filled with the caller's, and a different one is denied. The role check from RolesAtomic runs
 * only when roles are configured. The parameter slot is reassigned with the same object.
 */
package inc.yukawa.chain.security.atomic;

import inc.yukawa.chain.base.core.domain.organization.Organized;
import inc.yukawa.chain.security.principal.ChainPrincipal;

/**
 * Limit to the caller's organization.
 */
public class OrgLimit extends RolesAtomic {

    private int paraIndex = 0;

    @Override
    public Object[] checkCall(String callName, Object[] paras, ChainPrincipal principal) {
        // With null or empty roles, the superclass check is skipped entirely, and its returned
        // array is ignored either way.
        if (super.getRoles() != null && !super.getRoles().isEmpty())
            super.checkCall(callName, paras, principal);
        // A value that is not Organized throws ClassCastException here.
        paras[paraIndex] = limitOrganized(principal, (Organized) paras[paraIndex]);
        return paras;
    }

    /**
     * Example: with caller org A, an org id of null becomes A, A passes and B is denied.
     * Comparison uses equals on the parameter's id, so a null caller org denies any id that is
     * set.
     */
    protected <ORG extends Organized> ORG limitOrganized(ChainPrincipal principal, ORG organized) {
        final String callerOrg = principal.getOrgId();
        if (organized.getOrgId() == null) {
            organized.setOrgId(callerOrg);
        } else if (!organized.getOrgId().equals(callerOrg)) {
            throw createError(principal, "orgId=" + organized.getOrgId());
        }
        return organized;
    }


    public int getParaIndex() {
        return paraIndex;
    }

    public void setParaIndex(int paraIndex) {
        this.paraIndex = paraIndex;
    }
}
