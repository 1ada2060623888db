/*
 * Pairs the areas from one backend answer with the newest changedTs among them, keeping the list
 * as given; the getter returns the same stamp as the public field.
 */
package tariff;

import java.util.ArrayList;

/**
 * The tariff areas that the backend sent, with the newest change time among them (null
 * when there are none).
 */
public class AreaList {

    public final String latestChangedTs;
    public final ArrayList<AreaItem> items;

    public AreaList(String latestChangedTs, ArrayList<AreaItem> items) {
        this.latestChangedTs = latestChangedTs;
        this.items = items;
    }

    public String getLatestChangedTs() {
        return latestChangedTs;
    }
}
