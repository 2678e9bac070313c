// Stand-in for the base library (inc.yukawa.chain.base.core), which no registry serves:
// only the members that Security calls.
package inc.yukawa.chain.base.core.domain.change;

import java.util.Date;

public class Change {
    private final String user;
    private final Date date;

    public Change(String user, Date date) {
        this.user = user;
        this.date = date;
    }

    public String getUser() {
        return user;
    }

    public Date getDate() {
        return date;
    }
}
