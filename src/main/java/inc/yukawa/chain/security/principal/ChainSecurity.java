package inc.yukawa.chain.security.principal;

import inc.yukawa.chain.base.core.error.AuthorizationError;

/**
 * Security check run before a call.
 */
public interface ChainSecurity {
    /**
     * Returns the parameters the call goes on with, or throws when the caller may not make it.
     */
    Object[] checkCall(String callName, Object[] paras, ChainPrincipal principal) throws AuthorizationError;
}
