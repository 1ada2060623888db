/*
 * Pairs the price levels from one backend answer with the newest changedTs among them, keeping the
 * list as given; the getter returns the same stamp as the public field.
 */
package tariff;

import java.util.ArrayList;

/**
 * The price levels that the backend sent, with the newest change time among them (null
 * when there are none).
 */
public class PriceLevelList {

    public final String latestChangedTs;
    public final ArrayList<PriceLevelItem> items;

    public PriceLevelList(String latestChangedTs, ArrayList<PriceLevelItem> items) {
        this.latestChangedTs = latestChangedTs;
        this.items = items;
    }

    public String getLatestChangedTs() {
        return latestChangedTs;
    }
}
