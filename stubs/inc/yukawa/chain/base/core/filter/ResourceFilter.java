// Stand-in for the base library (inc.yukawa.chain.base.core), which no registry serves:
// only the members that Security calls.
package inc.yukawa.chain.base.core.filter;

import java.util.ArrayList;
import java.util.List;

public class ResourceFilter {
    private String path;
    /**
     * Null until a folder is set or added.
     */
    private List<String> folderNames;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public List<String> getFolderNames() {
        return folderNames;
    }

    public void setFolderNames(List<String> folderNames) {
        this.folderNames = folderNames;
    }

    public void addFolderName(String folderName) {
        if (folderNames == null)
            folderNames = new ArrayList<>();
        folderNames.add(folderName);
    }
}
