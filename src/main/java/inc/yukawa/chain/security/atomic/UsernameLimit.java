/*
 * Requires the caller to have a non-empty user id and the parameter at paraIndex to be a String
 * equal to it, so a call can name only the caller's own user.
 */
package inc.yukawa.chain.security.atomic;

import inc.yukawa.chain.security.principal.ChainPrincipal;

public class UsernameLimit extends PrincipalAtomic {
    private int paraIndex = 0;

    @Override
    public Object[] checkCall(String callName, Object[] paras, ChainPrincipal principal) {
        super.checkCall(callName, paras, principal);
        String userId = principal.getUserId();
        if(userId == null || userId.isEmpty()) {
            raiseError(principal);
        }

        // Null parameters, an index past the end, a non-String value or a different id each lead
        // to raiseError with "invalid paras".
        if(paras == null || paras.length <= paraIndex || !(paras[paraIndex] instanceof String) || !paras[paraIndex].equals(userId)) {
            raiseError(principal, "invalid paras");
        }

        return paras;
    }

    public int getParaIndex() {
        return paraIndex;
    }

    public void setParaIndex(int paraIndex) {
        this.paraIndex = paraIndex;
    }
}
