/*
 * Restricts a resource query to the configured folder by adding that folder name to the
 * ResourceFilter in paras[0]. It can optionally drop the folders the caller already gave.
 */
package inc.yukawa.chain.security.atomic;

import inc.yukawa.chain.base.core.filter.ResourceFilter;
import inc.yukawa.chain.security.principal.ChainPrincipal;

import java.util.ArrayList;

/**
 * Folder limit.
 */
public class FolderLimit extends AtomicBase {
    private String folder;

    /**
     * When true, the caller's folder list is replaced by a new list that ends up holding only the
     * configured folder; otherwise the folder is added to the existing names.
     */
    protected boolean clearFolders = false;

    public FolderLimit() {
    }

    public FolderLimit(String folder) {
        this.folder = folder;
    }

    @Override
    public Object[] checkCall(String callName, Object[] paras, ChainPrincipal principal) {
        final ResourceFilter filter = extractFilter(paras);
        if(clearFolders){
            filter.setFolderNames(new ArrayList<>());
        }
        filter.addFolderName(folder);
        return paras;
    }

    protected ResourceFilter extractFilter(Object[] paras) {
        // With no parameters, a new filter is built and changed, but it is not placed in paras, so
        // the returned array stays as passed.
        if (paras == null || paras.length==0)
            return new ResourceFilter();
        // A first parameter that is not a ResourceFilter throws ClassCastException, and a null one
        // throws when the filter is used.
        return ((ResourceFilter) paras[0]);
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public boolean isClearFolders() {
        return clearFolders;
    }

    public void setClearFolders(boolean clearFolders) {
        this.clearFolders = clearFolders;
    }
}
