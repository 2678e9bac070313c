/*
 * Limits resource access to a per-user subfolder by adding folder + "/" + the caller's user id to
 * the ResourceFilter from the first parameter. A folder check such as ResourceLimitCheck can then
 * enforce it.
 */
package inc.yukawa.chain.security.atomic;

import inc.yukawa.chain.base.core.filter.ResourceFilter;
import inc.yukawa.chain.security.principal.ChainPrincipal;

public class UserFolderLimit extends FolderLimit {
    public UserFolderLimit() {
    }

    public UserFolderLimit(String folder) {
        super(folder);
    }

    @Override
    public Object[] checkCall(String callName, Object[] paras, ChainPrincipal principal) {
        if (principal == null)
            raiseError(principal);
        else {
            ResourceFilter filter = extractFilter(paras);
            // For example, folder "home" and user id "bob" add "home/bob". With no parameters the
            // name goes to a fresh filter that is not returned.
            filter.addFolderName(getFolder() + "/" + principal.getUserId());
        }
        return paras;
    }
}
