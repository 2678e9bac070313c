/*
 * Checks a resource path against the folders that another atomic, limit, allows. checkPath runs
 * limit on an empty ResourceFilter so that limit can record folder names on it, then requires the
 * path to lie inside one of them. If the filter ends up with no folder list, the path is not
 * checked.
 */
package inc.yukawa.chain.security.atomic;

import inc.yukawa.chain.base.core.error.AuthorizationError;
import inc.yukawa.chain.base.core.filter.ResourceFilter;
import inc.yukawa.chain.security.error.AtomicError;
import inc.yukawa.chain.security.principal.ChainPrincipal;

import java.util.List;

public class ResourceLimitCheck extends ResourcePathAtomicBase {
    /**
     * Must be set before use; whatever it records on the fresh ResourceFilter decides the folder
     * check.
     */
    protected AtomicSecurity limit;

    @Override
    protected void checkPath(String callName, String path, ChainPrincipal principal) throws AuthorizationError {
        ResourceFilter limitFilter = new ResourceFilter();
        limit.checkCall(callName, new Object[]{limitFilter}, principal);

        if (limitFilter.getFolderNames() != null) {
            checkFolderNames(path, limitFilter.getFolderNames(), principal);
        }
    }

    //The path must lie in one of the allowed folders and must not contain "..".
    protected void checkFolderNames(String path, List<String> folderNames, ChainPrincipal principal) throws AtomicError {
        if (path != null && !path.contains("..")) {
            for (String folderName : folderNames) {
                if (folderName != null && isInFolder(path, folderName))
                    return;
            }
        }
        raiseError(principal, path);
    }

    /**
     * Matches whole path segments: for folder "docs", the paths "docs" and "docs/a" match but
     * "docsx" does not. A folder ending in "/" matches any path with that prefix.
     */
    private static boolean isInFolder(String path, String folderName) {
        if (!path.startsWith(folderName))
            return false;
        return path.length() == folderName.length()
                || folderName.endsWith("/")
                || path.charAt(folderName.length()) == '/';
    }

    public AtomicSecurity getLimit() {
        return limit;
    }

    public void setLimit(AtomicSecurity limit) {
        this.limit = limit;
    }
}
