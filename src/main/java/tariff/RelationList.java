/*
 * Pairs the relations from one backend answer with the newest changedTs among them, keeping the
 * list as given; the getter returns the same stamp as the public field.
 */
package tariff;

import java.util.ArrayList;

/**
 * The relations that the backend sent, with the newest change time among them (null
 * when there are none).
 */
public class RelationList {

    public final String latestChangedTs;
    public final ArrayList<RelationItem> items;

    public RelationList(String latestChangedTs, ArrayList<RelationItem> items) {
        this.latestChangedTs = latestChangedTs;
        this.items = items;
    }

    public String getLatestChangedTs() {
        return latestChangedTs;
    }
}
