/*
 * Rejects a resource path that is null, contains "..", or does not begin with startsWith when that
 * prefix is set.
 */
package inc.yukawa.chain.security.atomic;

import inc.yukawa.chain.security.error.AtomicError;
import inc.yukawa.chain.security.principal.ChainPrincipal;

public class ResourceNameCheck extends ResourcePathAtomicBase {
    /**
     * Optional prefix; null turns off the prefix test, but null paths and ".." are still rejected.
     */
    private String startsWith;

    public ResourceNameCheck() {
    }

    public ResourceNameCheck(String startsWith) {
        this.startsWith = startsWith;
    }

    @Override
    protected void checkPath(String callName, String path, ChainPrincipal principal) throws AtomicError {
        // The else chain stops at the first failing test, so each path reports a single reason.
        if (path == null)
            raiseError(principal, "No path");
        else if (path.contains(".."))
            raiseError(principal, "Invalid path");
        else if (startsWith != null) {
            if (!path.startsWith(startsWith))
                raiseError(principal, "Invalid path");
        }
    }

    public String getStartsWith() {
        return startsWith;
    }

    public void setStartsWith(String startsWith) {
        this.startsWith = startsWith;
    }

    @Override
    public String toString() {
        return "ResouceNameCheck{start='" + startsWith + "'}";
    }
}
