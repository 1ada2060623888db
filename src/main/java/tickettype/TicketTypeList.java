/*
 * Builds a ticket type list from the raw backend text: JsonArrayParser splits the array, each
 * object becomes a TicketType, non-object elements are skipped, and the greatest changedTs seen is
 * kept beside the items. The raw payload is handed to ApiResponse as well.
 */
package tickettype;

import org.json.JSONObject;

import java.util.ArrayList;

import app.data.ApiResponse;
import data.JsonArrayParser;

/**
 * The ticket types that the backend sent, with the newest change time among them (null when
 * there are none).
 */
public class TicketTypeList extends ApiResponse {

    public final ArrayList<TicketType> items;
    public final String latestChangedTs;

    public TicketTypeList(String payload, String latestChangedTs, ArrayList<TicketType> items) {
        super(payload);
        this.latestChangedTs = latestChangedTs;
        this.items = items;
    }

    /**
     * Reads the backend's JSON array of ticket types; null when the payload is no JSON array.
     */
    public static TicketTypeList parse(String payload) {
        ArrayList<JSONObject> objects = JsonArrayParser.parse(payload);
        // A payload that is no JSON array, such as the code line "401 " from an error page, gives
        // null rather than an empty list, so an unreadable answer stays apart from an empty table.
        if (objects == null) {
            return null;
        }
        ArrayList<TicketType> items = new ArrayList<>();
        String latestChangedTs = null;
        for (JSONObject object : objects) {
            // Null entries stand for non-object elements and are skipped, so items can be shorter
            // than the array.
            if (object != null) {
                TicketType type = new TicketType(object);
                // Stamps are compared as strings, so the lexically greatest wins: with stamps
                // ending in T07:00 and T08:00 the second is kept whatever their order. An empty
                // array leaves the stamp null.
                if (latestChangedTs == null || latestChangedTs.compareTo(type.changedTs) < 0) {
                    latestChangedTs = type.changedTs;
                }
                items.add(type);
            }
        }
        return new TicketTypeList(payload, latestChangedTs, items);
    }

    public String getLatestChangedTs() {
        return latestChangedTs;
    }
}
