package organisationlist;

import java.util.ArrayList;

/**
 * The organisations that the backend sent, with the newest change time among them (null
 * when there are none).
 */
public class OrganisationList {

    public final String latestChangedTs;
    public final ArrayList items;

    public OrganisationList(String latestChangedTs, ArrayList items) {
        this.latestChangedTs = latestChangedTs;
        this.items = items;
    }

    public String getLatestChangedTs() {
        return latestChangedTs;
    }
}
