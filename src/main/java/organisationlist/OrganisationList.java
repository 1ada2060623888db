/*
 * Pairs the organisations from one backend answer with the newest changedTs among them; both are
 * stored as given, and the list is not copied.
 */
package organisationlist;

import java.util.ArrayList;
import organisation.OrganisationInfo;

/**
 * The organisations that the backend sent, with the newest change time among them (null
 * when there are none).
 */
public class OrganisationList {

    public final String latestChangedTs;
    public final ArrayList<OrganisationInfo> items;

    public OrganisationList(String latestChangedTs, ArrayList<OrganisationInfo> items) {
        this.latestChangedTs = latestChangedTs;
        this.items = items;
    }

    public String getLatestChangedTs() {
        return latestChangedTs;
    }
}
